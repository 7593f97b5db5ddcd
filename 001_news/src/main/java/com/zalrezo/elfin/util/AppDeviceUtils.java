/*
 * Package and display helpers: the app's own version name, and dip-to-pixel conversion.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppDeviceUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package lookup fails.
            return "";
        }
    }

    public static int getDipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds: 10 dip at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

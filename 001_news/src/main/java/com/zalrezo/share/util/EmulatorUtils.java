/*
 * Decides from the static Build fields alone whether the app runs on an emulator. Any one of eight
 * fingerprint, model, manufacturer, hardware or product matches is enough.
 */
package com.zalrezo.share.util;

import android.content.Context;
import android.os.Build;

public class EmulatorUtils {

    /**
     * 根据 Build 信息判断是否运行在模拟器上
     */
    public static boolean isEmulator(Context context) {
        // The checks are case-sensitive and joined by ||, so evaluation stops at the first match.
        // SplashAdTest sets a fingerprint starting with "generic" to take this path.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }
}

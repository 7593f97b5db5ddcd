/*
 * Shows a string resource as a long toast in the given context.
 */
package com.zalrezo.share.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToastLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}

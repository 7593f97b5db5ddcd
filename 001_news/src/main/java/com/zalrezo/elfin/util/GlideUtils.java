/*
 * Context check run before Glide loads.
 */
package com.zalrezo.elfin.util;

import android.app.Activity;
import android.content.Context;

public class GlideUtils {

    /**
     * Glide 不能用于正在关闭或已销毁的 Activity
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Non-activity contexts, such as the application context, pass whenever they are non-null.
        return context != null;
    }
}

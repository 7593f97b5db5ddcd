/*
 * Launch helpers for the app's screens; each builds an explicit intent for its target activity and
 * starts it from the given context.
 */
package com.zalrezo.elfin.util;

import android.content.Context;
import android.content.Intent;

import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.news.FengLingAdWebViewActivity;
import com.zalrezo.elfin.activity.news.FullScreenTwoAdActivity;

public class IntentUtils {

    public static void toCallFullscreenTwoAdActivity(Context context) {
        // Starts the activity with no extras.
        context.startActivity(new Intent(context, FullScreenTwoAdActivity.class));
    }

    public static void toCallElfinFreeActivity(Context context) {
        context.startActivity(new Intent(context, ElfinFreeActivity.class));
    }

    /**
     * The extra keys are constants of the web view activity, so sender and receiver share them;
     * type carries values such as NO_JUMP_ACTION.
     */
    public static void toCallFengLingAdWebViewActivity(Context context, String webViewUrl, int type) {
        Intent intent = new Intent(context, FengLingAdWebViewActivity.class);
        intent.putExtra(FengLingAdWebViewActivity.WEB_VIEW_URL, webViewUrl);
        intent.putExtra(FengLingAdWebViewActivity.TYPE, type);
        context.startActivity(intent);
    }
}

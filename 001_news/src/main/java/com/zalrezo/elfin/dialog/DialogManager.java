/*
 * Singleton helper for alert dialogs. showMessageDialog only builds a dialog from a layout and
 * theme and leaves showing it to the caller. displayDialogMessage shows a non-cancelable message
 * whose single button routes to the listener's closeApp or pass, depending on the status it was
 * given.
 */
package com.zalrezo.elfin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.listener.BaseTextViewKnownListener;

public class DialogManager {
    /**
     * Status value that makes the button close the app; every other status, such as 1 or 2,
     * continues.
     */
    private static final int APP_CLOSED = 0;
    private static final DialogManager sInstance = new DialogManager();

    public static DialogManager getInstance() {
        return sInstance;
    }

    /**
     * 创建使用指定布局与主题的对话框，由调用者显示
     */
    public AlertDialog showMessageDialog(Context context, int layoutId, int themeId) {
        return new AlertDialog.Builder(context, themeId).setView(layoutId).create();
    }

    /**
     * 显示提示信息，点击“知道了”后：status 为 0 时关闭应用，否则继续
     */
    public void displayDialogMessage(final int status, String message, Context context,
                                     final BaseTextViewKnownListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.known, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With setCancelable(false), back and outside taps do nothing, so the
                        // listener is reached only through this button, once per click.
                        if (status == APP_CLOSED) {
                            listener.closeApp();
                        } else {
                            listener.pass();
                        }
                    }
                })
                .show();
    }
}

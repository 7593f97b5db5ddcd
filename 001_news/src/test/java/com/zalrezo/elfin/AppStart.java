/*
 * Drives one launch under Robolectric and writes a plain-text dump to standard output without
 * asserting anything. The start method does the launch and the polling, and the recursive print
 * renders each view tree.
 */
package com.zalrezo.elfin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import standin.web.WebStandIn;

/**
 * Starts the app as its host would (run by the README's start command, not as a test): grants the
 * manifest's permissions, starts the launcher activity, runs the main looper through the start and
 * prints the screen, any open dialog and the activity started next.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Created over a fresh temp folder before the launch and stopped as the last step of
        // start.
        WebStandIn web = new WebStandIn(Files.createTempDirectory("web").toFile());
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // The permissions are granted before the activity is built, so permission checks during
        // its creation already see them.
        shadowOf(app).grantPermissions(pm.getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is resolved by name from the launch intent, so the run follows
        // whichever activity the manifest marks as launcher. setup() takes it through create,
        // start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Polls at most 500 rounds of idle plus a 20 ms sleep, about 10 seconds, and stops early
        // once any dialog exists. The sleep lets background threads post their results for the
        // next idle.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, so only a showing
        // one is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        // Prints none, the short class name, or the whole intent when it has no component, as with
        // an implicit action intent.
        System.out.println("== started next: " + (next == null ? "none" : next.getComponent() == null ? next : next.getComponent().getShortClassName()));
        web.stop();
    }

    /**
     * Walks the tree depth first and skips any view that is not VISIBLE together with its subtree.
     * Containers without an app id are not printed but their children are, and the indent never
     * grows.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Ids whose top byte is 0x7f belong to the app's own package, so only those get their
        // entry name looked up. NO_ID is -1, and -1 >>> 24 gives 0xff, so it is skipped.
        boolean appId = view.getId() >>> 24 == 0x7f;
        String id = appId ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        // Buttons and edit fields extend TextView, so their text is shown too.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (appId || !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}

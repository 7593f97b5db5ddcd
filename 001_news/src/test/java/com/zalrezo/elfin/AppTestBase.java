/*
 * Shared base for the splash and full-screen tests. Before each test it writes a 4x4 PNG named
 * ad.png into a temp folder, wraps that folder in a WebStandIn, resets MqServer and prepares
 * ParamsWrap. Activities are opened through start so that closeWorld can end them. The helpers
 * script backend answers (paid, ad), advance the main looper (idle, await) and read outcomes from
 * dialogs, started intents and the request lists kept by MqServer and the web object.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zalrezo.elfin.activity.news.SplashActivity;
import com.zalrezo.elfin.entity.ParamsWrap;
import com.zalrezo.mq.server.MqServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.web.WebStandIn;

/** Shared set-up: the web stand-in with an ad image, a fresh backend, and activities closed after. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every ad() entry uses this as its ImageUrl, and so do the tests that queue native ads, so
     * all ads point at the same image.
     */
    protected static final String IMAGE_URL = "http://ads.test/ad.png";
    protected Application app;
    protected WebStandIn web;
    protected File webFolder;
    /** The intent that awaitNextActivity found. */
    protected Intent started;
    /**
     * Holds every controller created by start, in start order, so that closeWorld and backTo can
     * reach them.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUpWorld() throws Exception {
        app = RuntimeEnvironment.getApplication();
        webFolder = Files.createTempDirectory("web").toFile();
        // A new TYPE_INT_RGB image is all black, which gives the folder a valid PNG file named
        // ad.png.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", new File(webFolder, "ad.png"));
        web = new WebStandIn(webFolder);
        // MqServer's state is static, so without this reset, answers and recorded requests would
        // carry over from an earlier test.
        MqServer.reset();
        ParamsWrap.getParamsWrap().crateCollect();
        ParamsWrap.getParamsWrap().isFreeAd = false;
    }

    @After
    public void closeWorld() {
        for (ActivityController<?> controller : mControllers) {
            try {
                // A controller the test has already closed throws here. Catching the exception
                // keeps the rest of the controllers and web.stop() running.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already closed by the test
            }
        }
        // The web object is stopped last, after all activities have been destroyed.
        web.stop();
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // Registering the controller lets closeWorld end the activity even when the test fails
        // partway through.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        mControllers.add(controller);
        return controller.get();
    }

    protected SplashActivity startSplash() {
        // Grants the eight permissions before the splash is built. The refusal tests in
        // SplashStartTest call start directly instead and answer the permission request
        // themselves.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS);
        return start(SplashActivity.class, null);
    }

    /** Brings the activity back to the front, as after a page that it opened is closed. */
    protected void backTo(Activity activity) {
        for (ActivityController<?> controller : mControllers) {
            if (controller.get() == activity) {
                // Every registered controller holding this activity goes through pause and stop,
                // then restart, start and resume.
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** Sets the backend's service pack paid, with these AdList entries. */
    protected static void paid(JSONObject... ads) {
        // Dotted paths name nested fields in the APP_STARTUP answer. Called with no arguments, the
        // AdList becomes an empty JSON array.
        MqServer.set(MqServer.APP_STARTUP, "Data.AuthorInfo.ServicePackStatus", 1);
        MqServer.set(MqServer.APP_STARTUP, "Data.AuthorInfo.AdList", new JSONArray(java.util.Arrays.asList(ads)));
    }

    protected static JSONObject ad(int adSource, int position, long id) throws Exception {
        return new JSONObject().put("AdSource", adSource).put("Position", position).put("IsDisplay", true)
                .put("AdKey", "key" + id).put("Id", id).put("ImageUrl", IMAGE_URL).put("LinkUrl", "http://link.test/" + id);
    }

    /** Lets time pass on the main looper in steps of 100 ms, so that delays posted meanwhile are kept. */
    protected static void idle(long millis) {
        // For millis 250 the steps are 100, 100 and 50 ms. When millis is 0 or less, nothing runs.
        for (long passed = 0; passed < millis; passed += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - passed)));
        }
    }

    /** Runs the main looper until the condition holds, with a bounded number of rounds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of idle plus a 20 ms sleep, roughly 10 seconds. The sleep gives
        // other threads time to post work, which the next idle then runs.
        for (int round = 0; round < 500 && !condition.getAsBoolean(); round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked again after the loop, so a timeout fails the test here with
        // this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected AlertDialog awaitDialog() throws InterruptedException {
        // getLatestAlertDialog keeps the most recently created dialog, so a dialog from an earlier
        // step that is still showing also satisfies this wait.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert dialog exists yet. When a dialog has no message,
        // String.valueOf turns it into the text "null".
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps the dialog's button; AlertDialog hands the tap on through the main looper. */
    protected static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the posted click message, so the button's handler has finished by the time
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The class name (or else the action) of the next activity started. */
    protected String awaitNextActivity() throws InterruptedException {
        Intent next = null;
        // Each call takes one intent off the app's queue of started activities, so consecutive
        // calls see successive starts.
        for (int round = 0; round < 500 && (next = shadowOf(app).getNextStartedActivity()) == null; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no activity started", next);
        started = next;
        // Short class names are relative to the package, as in ".activity.ElfinFreeActivity".
        // Intents without a component, such as a settings screen or a tel: view, return their
        // action instead.
        return next.getComponent() != null ? next.getComponent().getShortClassName() : next.getAction();
    }

    protected static boolean requested(String part) {
        // Iterates REQUESTS while holding the MqServer class lock. A substring match anywhere in a
        // recorded request counts as a hit.
        synchronized (MqServer.class) {
            for (String request : MqServer.REQUESTS) {
                if (request.contains(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean fetched(String part) {
        // Applies the same substring match to the requests the web object recorded, with parts
        // such as "/v1/rta" or "/imp?t=1".
        for (String request : web.requests) {
            if (request.contains(part)) {
                return true;
            }
        }
        return false;
    }
}

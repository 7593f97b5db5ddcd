/*
 * Covers SplashActivity's start before any ad: the services it starts, the dot animation, the
 * permission request and its refusal dialog, the no-network dialog, and its handling of the
 * CHECK_TEMPLATE and APP_STARTUP answers scripted with MqServer.set. With MqServer's default
 * answers the start ends at the service pack dialog that
 * unpaidServicePackStopsServicesAndFinishesAll checks. Within one test, set values build on each
 * other until MqServer.reset is called.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalrezo.elfin.activity.news.SplashActivity;
import com.zalrezo.elfin.entity.ParamsWrap;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.mq.server.MqServer;
import com.zalrezo.mq.service.IpcService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Start and permissions, no network, template check, start-up check. */
public class SplashStartTest extends AppTestBase {

    @Test
    public void startWithPermissionsRunsEngineAndCyclesDots() throws Exception {
        SplashActivity splash = startSplash();
        // getNextStartedService takes services off the queue in start order, so IpcService must
        // start before PhoneStateService.
        assertEquals(IpcService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(PhoneStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        LinearLayout dots = splash.findViewById(R.id.id_ll_dot);
        // There are six dots. After 100 ms, the drawable from dot 0 has moved to dot 1, one step
        // of the cycle.
        assertEquals(6, dots.getChildCount());
        Object blue = ((ImageView) dots.getChildAt(0)).getDrawable();
        idle(100);
        assertSame(blue, ((ImageView) dots.getChildAt(1)).getDrawable());
        assertNotSame(blue, ((ImageView) dots.getChildAt(0)).getDrawable());
    }

    /** Answers the splash's permission request with the fourth permission refused. */
    private static String[] refuseOne(SplashActivity splash) {
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so only index 3 is
        // refused.
        int[] results = new int[asked.length];
        results[3] = PackageManager.PERMISSION_DENIED;
        splash.onRequestPermissionsResult(1, asked, results);
        return asked;
    }

    @Test
    public void refusedPermissionOpensAppDetails() throws Exception {
        // Because it is built without granted permissions, the splash asks for all eight
        // permissions itself.
        SplashActivity splash = start(SplashActivity.class, null);
        String[] asked = refuseOne(splash);
        assertEquals(8, asked.length);
        // The positive button opens the app details settings, and no backend request has been sent
        // yet.
        clickPositive(awaitDialog());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, awaitNextActivity());
        assertTrue(MqServer.REQUESTS.isEmpty());
        // After the permissions are granted and the splash comes back, the start proceeds as far
        // as the template check.
        shadowOf(app).grantPermissions(asked);
        backTo(splash);
        await(() -> requested(MqServer.CHECK_TEMPLATE));
    }

    @Test
    public void refusedPermissionDialogCancelledClosesSplash() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        refuseOne(splash);
        AlertDialog dialog = awaitDialog();
        // The dialog cannot be cancelled, so only its buttons close it, and the negative button
        // finishes the splash.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkDialogRetriesAndOpensSettings() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored, and clearing it makes the device
        // look offline.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        startSplash();
        AlertDialog dialog = awaitDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        // The setting button opens data roaming settings. With the network restored, reset
        // dismisses the dialog and the start reaches the template check.
        dialog.findViewById(R.id.id_tv_setting).performClick();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, awaitNextActivity());
        shadowOf(manager).setActiveNetworkInfo(network);
        dialog.findViewById(R.id.id_tv_reset).performClick();
        assertFalse(dialog.isShowing());
        await(() -> requested(MqServer.CHECK_TEMPLATE));
    }

    @Test
    public void templateStatusOneHandsHeartbeatAndAsksStartup() throws Exception {
        MqServer.set(MqServer.CHECK_TEMPLATE, "Data.HeartbeatIntervalSecond", 45);
        startSplash();
        await(() -> requested(MqServer.APP_STARTUP));
        // The interval of 45 reaches MqRunner unchanged, the invalid count is 3, and the start
        // continues to APP_STARTUP.
        assertEquals(45, MqRunner.getInstance().heartBeatInterval);
        assertEquals(3, MqRunner.getInstance().heartBeatInvalidTimes);
    }

    @Test
    public void templateStatusZeroClosesAndTwoGoesOn() throws Exception {
        // Status 0 shows the Remark in a dialog, and its positive button ends the splash before
        // any APP_STARTUP request.
        MqServer.set(MqServer.CHECK_TEMPLATE, "Data.Status", 0);
        MqServer.set(MqServer.CHECK_TEMPLATE, "Data.Remark", "template closed");
        SplashActivity splash = startSplash();
        AlertDialog dialog = awaitDialog();
        assertEquals("template closed", shadowOf(dialog).getMessage().toString());
        clickPositive(dialog);
        assertTrue(splash.isFinishing());
        assertFalse(requested(MqServer.APP_STARTUP));

        // The earlier Remark is still set. With status 2 a dialog still appears, but its positive
        // button lets the start continue.
        MqServer.set(MqServer.CHECK_TEMPLATE, "Data.Status", 2);
        startSplash();
        clickPositive(awaitDialog());
        await(() -> requested(MqServer.APP_STARTUP));
    }

    @Test
    public void badTemplateAnswersShowTheirDialogOrToast() throws Exception {
        // A ClientTimestamp of 1 leads to the check_sign_fail dialog.
        MqServer.set(MqServer.CHECK_TEMPLATE, "Data.ClientTimestamp", 1);
        startSplash();
        assertEquals(app.getString(R.string.check_sign_fail), shadowOf(awaitDialog()).getMessage().toString());

        MqServer.reset();
        MqServer.set(MqServer.CHECK_TEMPLATE, "Code", 1100);
        MqServer.set(MqServer.CHECK_TEMPLATE, "Message", "account locked");
        startSplash();
        // The first splash's dialog may still be the latest one, so awaitDialog could return it at
        // once. Polling the message waits for the new dialog.
        await(() -> "account locked".equals(dialogMessage()));

        // After this set the start shows response_data_null as a toast. Since the reset, no run
        // has made an APP_STARTUP request.
        MqServer.set(MqServer.CHECK_TEMPLATE, "", "");
        startSplash();
        await(() -> app.getString(R.string.response_data_null).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(requested(MqServer.APP_STARTUP));
    }

    @Test
    public void unpaidServicePackStopsServicesAndFinishesAll() throws Exception {
        SplashActivity splash = startSplash();
        AlertDialog dialog = awaitDialog();
        assertEquals("服务包未开通，请开通后使用", shadowOf(dialog).getMessage().toString());
        clickPositive(dialog);
        // Services are stopped in reverse start order, PhoneStateService before IpcService. The
        // splash finishes and no ad statistics are sent.
        assertEquals(PhoneStateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(IpcService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(requested(MqServer.AD_STATISTICS));
    }

    @Test
    public void paidServicePackKeepsValuesAndRunsAdChain() throws Exception {
        // Startup values land in ParamsWrap: DailyTryTimes and the Id of the first AdList entry.
        // The single position 2 entry sends the splash on to FullScreenTwoAdActivity after the
        // /v1/rta attempt.
        paid(ad(1, 2, 9));
        MqServer.set(MqServer.APP_STARTUP, "Data.AppInfo.DailyTryTimes", 7);
        startSplash();
        assertEquals(".activity.news.FullScreenTwoAdActivity", awaitNextActivity());
        assertEquals(7, ParamsWrap.getParamsWrap().dailyTryTimes);
        assertEquals(9, ParamsWrap.getParamsWrap().mAdInfos.get(0).Id);
        assertTrue(fetched("/v1/rta"));
    }

    @Test
    public void freeAdOpensElfinFreeAndWarningGoesOn() throws Exception {
        paid();
        // IsFreeAd true skips the ad chain and goes straight to ElfinFreeActivity without fetching
        // /v1/rta.
        MqServer.set(MqServer.APP_STARTUP, "Data.AuthorInfo.IsFreeAd", true);
        startSplash();
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());
        assertFalse(fetched("/v1/rta"));

        // IsFreeAd is still true from the first part. Status 2 shows its prompt first and then
        // continues to ElfinFreeActivity.
        MqServer.set(MqServer.APP_STARTUP, "Data.AuthorInfo.ServicePackStatus", 2);
        MqServer.set(MqServer.APP_STARTUP, "Data.AuthorInfo.ServicePackPrompt", "expires soon");
        startSplash();
        AlertDialog dialog = awaitDialog();
        assertEquals("expires soon", shadowOf(dialog).getMessage().toString());
        clickPositive(dialog);
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());
    }
}

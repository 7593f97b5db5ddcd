/*
 * Follows SplashActivity's ad chain once the service pack is paid, and checks the ad mark, the
 * close view and countdown timing, the exposure and click reports, the tracking fetches and which
 * activity comes next. When the source 2 native ad shows, no /v1/rta request is made. When no
 * native ad and no web ad is queued, the source 1 entry is shown instead. On an emulator the
 * /v1/rta step is skipped.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.zalrezo.elfin.activity.news.FengLingAdWebViewActivity;
import com.zalrezo.elfin.activity.news.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

/** The splash ad chain and its clicks. */
public class SplashAdTest extends AppTestBase {
    /**
     * %d fills actionName and %s fills clickUrl. The tracking URLs carry __NAME__ macros, and a
     * test expects no fetched request to still contain "__" or "CLICK".
     */
    static final String FENG_LING_AD = "{\"imgs\":{\"src\":\"" + IMAGE_URL + "\"},\"webTracks\":{"
            + "\"imptrackUrls\":\"http://track.test/imp?t=__EVENT_TIME__\","
            + "\"ctrackUrls\":\"http://track.test/click?t=__EVENT_TIME__&dx=__CLICK_DOWN_X__&dy=__CLICK_DOWN_Y__"
            + "&ux=__CLICK_UP_X__&uy=__CLICK_UP_Y__\",\"dstrackUrls\":\"http://track.test/ds?t=__EVENT_TIME__\","
            + "\"istrackUrls\":\"http://track.test/is?t=__EVENT_TIME__\"},\"actionName\":%d,\"clickUrl\":\"%s\"}";

    private View awaitAd(SplashActivity splash) throws InterruptedException {
        // Declared final so the lambda can capture it. A VISIBLE image means the chain has shown
        // some ad.
        final View image = splash.findViewById(R.id.iv_splash_ad_fullscreen);
        await(() -> image.getVisibility() == View.VISIBLE);
        return image;
    }

    @Test
    public void iflytekAdShowsAndMovesOnAfterEightSeconds() throws Exception {
        paid(ad(2, 1, 1));
        NativeDataRef ifly = new NativeDataRef(IMAGE_URL, "讯飞", 0);
        IFLYNativeAd.queueAd(ifly);
        SplashActivity splash = startSplash();
        awaitAd(splash);
        assertEquals(1, ifly.exposures);
        // The mark view shows the label given to NativeDataRef, followed by a space and a fixed
        // word.
        assertEquals("讯飞 广告", ((android.widget.TextView) splash.findViewById(R.id.tv_splash_ad_mark)).getText().toString());
        View close = splash.findViewById(R.id.tv_close_ad);
        // The close view starts out GONE and is VISIBLE after 300 ms.
        assertEquals(View.GONE, close.getVisibility());
        idle(300);
        assertEquals(View.VISIBLE, close.getVisibility());
        await(() -> requested("\"AdSource\":2,\"Action\":2,\"AdId\":1"));
        // Because the native ad was shown, the /v1/rta fetch is never made.
        assertFalse(fetched("/v1/rta"));
        // At 7.3 s the splash is still open and at 8.3 s it has moved on, so the switch falls
        // between those two times.
        idle(7000);
        assertFalse(splash.isFinishing());
        idle(1000);
        assertEquals(".activity.news.FullScreenTwoAdActivity", awaitNextActivity());
    }

    @Test
    public void iflytekTapClicksAndActionThreeMovesOn() throws Exception {
        paid(ad(2, 1, 1));
        // With 3 as the last NativeDataRef argument, a tap counts one click and the splash moves
        // on within 300 ms.
        NativeDataRef ifly = new NativeDataRef(IMAGE_URL, "", 3);
        IFLYNativeAd.queueAd(ifly);
        SplashActivity splash = startSplash();
        awaitAd(splash).performClick();
        assertEquals(1, ifly.clicks);
        idle(300);
        assertEquals(".activity.news.FullScreenTwoAdActivity", awaitNextActivity());
    }

    @Test
    public void iflytekTapThatOpensNothingMovesOn() throws Exception {
        paid(ad(2, 1, 1));
        IFLYNativeAd.queueAd(new NativeDataRef(IMAGE_URL, "", 0) {
            @Override
            public boolean onClick(View view) {
                return false;
            }
        });
        // Even when the tap opens nothing, the splash continues to FullScreenTwoAdActivity.
        awaitAd(startSplash()).performClick();
        idle(300);
        assertEquals(".activity.news.FullScreenTwoAdActivity", awaitNextActivity());
    }

    @Test
    public void fengLingAdReportsWithMacrosAndOpensLandingPage() throws Exception {
        // With an empty AdList, the queued web ad is the only one available.
        paid();
        web.queueAd(String.format(FENG_LING_AD, 1, "http://landing.test/page"));
        SplashActivity splash = startSplash();
        View image = awaitAd(splash);
        String first = web.requests.get(0);
        assertTrue(first, first.contains("/dyndns/getip"));
        assertTrue(web.requests.get(1), web.requests.get(1).matches("POST http://api-cn.felink.com/v1/rta .*\"ip\":\"127.0.0.1\".*"));
        // The impression is tracked on display and the click on tap. The loop checks that every
        // recorded URL had its macros filled.
        await(() -> fetched("/imp?t=1"));
        image.performClick();
        await(() -> fetched("/click?"));
        for (String request : web.requests) {
            assertFalse(request, request.contains("__") || request.contains("CLICK"));
        }
        assertEquals(".activity.news.FengLingAdWebViewActivity", awaitNextActivity());
        assertEquals("http://landing.test/page", started.getStringExtra(FengLingAdWebViewActivity.WEB_VIEW_URL));
        // actionName 1 opens the clickUrl with TYPE 1 and finishes the splash.
        assertEquals(1, started.getIntExtra(FengLingAdWebViewActivity.TYPE, -1));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedAdsFallThroughToBackgroundAdWhoseTapOpensItsLink() throws Exception {
        paid(ad(2, 1, 1), ad(1, 1, 7));
        SplashActivity splash = startSplash();
        View image = awaitAd(splash);
        // Neither a native ad nor a web ad is queued, so after /v1/rta is tried, the source 1
        // entry with id 7 is shown.
        assertTrue(fetched("/v1/rta"));
        await(() -> requested("\"AdSource\":1,\"Action\":2,\"AdId\":7"));
        image.performClick();
        await(() -> requested("\"AdSource\":1,\"Action\":3,\"AdId\":7"));
        assertEquals(".activity.news.FengLingAdWebViewActivity", awaitNextActivity());
        assertEquals("http://link.test/7", started.getStringExtra(FengLingAdWebViewActivity.WEB_VIEW_URL));
        // A background ad opens its LinkUrl with TYPE 0. Returning to the splash continues to the
        // next screen.
        assertEquals(0, started.getIntExtra(FengLingAdWebViewActivity.TYPE, -1));
        backTo(splash);
        assertEquals(".activity.news.FullScreenTwoAdActivity", awaitNextActivity());
    }

    @Test
    public void emulatorSkipsFengLingAndCloseViewCountsAsTapBeforeFourTicks() throws Exception {
        // This fingerprint starts with "generic", so EmulatorUtils.isEmulator returns true and
        // /v1/rta is never fetched.
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15/test-keys");
        paid(ad(1, 1, 8));
        SplashActivity splash = startSplash();
        awaitAd(splash);
        idle(3000);
        // Tapping close at 3 s, before four ticks, is reported as a click (Action 3) and opens the
        // landing page.
        splash.findViewById(R.id.tv_close_ad).performClick();
        await(() -> requested("\"AdSource\":1,\"Action\":3,\"AdId\":8"));
        assertEquals(".activity.news.FengLingAdWebViewActivity", awaitNextActivity());
        assertFalse(fetched("/v1/rta"));

        // The AdList set by paid() is still in place. Tapping close at 4 s only moves on and
        // finishes the splash.
        splash = startSplash();
        awaitAd(splash);
        idle(4000);
        splash.findViewById(R.id.tv_close_ad).performClick();
        assertEquals(".activity.news.FullScreenTwoAdActivity", awaitNextActivity());
        assertTrue(splash.isFinishing());
    }
}

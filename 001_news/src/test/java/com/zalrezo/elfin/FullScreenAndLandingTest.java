/*
 * Exercises FullScreenTwoAdActivity, which shows one ad and then starts ElfinFreeActivity, and
 * FengLingAdWebViewActivity, the landing page whose back action depends on its TYPE extra. Ads go
 * straight into ParamsWrap.mAdInfos through adInfo, and native ads are queued on IFLYNativeAd
 * before the activity starts. Outcomes are read from the reported MqServer requests, the countdown
 * text on the close view, the WebView shadow and the next started activity.
 */
package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.zalrezo.elfin.activity.news.FengLingAdWebViewActivity;
import com.zalrezo.elfin.activity.news.FullScreenTwoAdActivity;
import com.zalrezo.elfin.entity.ParamsWrap;
import com.zalrezo.mq.server.MqServer;
import com.zalrezo.share.bean.response.AdInfo;
import com.zalrezo.share.util.GsonExUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The second full-screen ad and the ad landing page. */
public class FullScreenAndLandingTest extends AppTestBase {

    private static void adInfo(int adSource, long id) throws Exception {
        // Sends an ad() entry at position 2 through GsonExUtil into AdInfo and appends it,
        // bypassing the backend answer.
        ParamsWrap.getParamsWrap().mAdInfos.add((AdInfo) GsonExUtil.parsData(ad(adSource, 2, id).toString(), AdInfo.class));
    }

    private FengLingAdWebViewActivity landing(int type) {
        // The landing page always gets the same http URL. backFollowsTheType shows that type 1
        // goes back to FullScreenTwoAdActivity, type 2 to ElfinFreeActivity, and type 0 only
        // finishes.
        return start(FengLingAdWebViewActivity.class, new Intent()
                .putExtra(FengLingAdWebViewActivity.WEB_VIEW_URL, "http://landing.test/a").putExtra(FengLingAdWebViewActivity.TYPE, type));
    }

    @Test
    public void iflytekAdCountsDownToElfinFree() throws Exception {
        adInfo(2, 2);
        NativeDataRef ifly = new NativeDataRef(IMAGE_URL, "讯飞", 0);
        IFLYNativeAd.queueAd(ifly);
        FullScreenTwoAdActivity activity = start(FullScreenTwoAdActivity.class, null);
        // Waits for exactly one exposure. The report must then carry AdSource 2, Action 2 and AdId
        // 2 in that order, because the match is on the exact substring.
        await(() -> ifly.exposures == 1);
        await(() -> requested("\"AdSource\":2,\"Action\":2,\"AdId\":2"));
        TextView close = activity.findViewById(R.id.tv_close_ad);
        // After 1 s the close view shows countdown_time with 4, and 3 s later with 1, so the count
        // drops by one each second.
        idle(1000);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(app.getString(R.string.countdown_time, 4), close.getText().toString());
        idle(3000);
        assertEquals(app.getString(R.string.countdown_time, 1), close.getText().toString());
        // onKeyDown returning true means the back key is consumed. One second later,
        // ElfinFreeActivity is started.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(1000);
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());
    }

    @Test
    public void iflytekAdWhoseClickOpensNothingMovesOn() throws Exception {
        adInfo(2, 2);
        NativeDataRef ifly = new NativeDataRef(IMAGE_URL, "讯飞", 0) {
            @Override
            public boolean onClick(View view) {
                // A click that returns false opens nothing, and the test expects the activity to
                // move on anyway.
                return false;
            }
        };
        IFLYNativeAd.queueAd(ifly);
        FullScreenTwoAdActivity activity = start(FullScreenTwoAdActivity.class, null);
        await(() -> ifly.exposures == 1);
        activity.findViewById(R.id.iv_splash_ad_fullscreen).performClick();
        idle(1000);
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());
    }

    @Test
    public void backgroundAdCloseBeforeThreeTicksIsTapAfterMovesOn() throws Exception {
        adInfo(1, 5);
        FullScreenTwoAdActivity activity = start(FullScreenTwoAdActivity.class, null);
        // A source 1 ad is shown with no native ad involved. Action 2 is reported on display and
        // Action 3 after a tap.
        await(() -> requested("\"AdSource\":1,\"Action\":2,\"AdId\":5"));
        idle(2000);
        // Tapping close at 2 s, before three countdown ticks, is reported as a click and opens the
        // landing page. Coming back then leads to ElfinFreeActivity.
        activity.findViewById(R.id.tv_close_ad).performClick();
        await(() -> requested("\"AdSource\":1,\"Action\":3,\"AdId\":5"));
        assertEquals(".activity.news.FengLingAdWebViewActivity", awaitNextActivity());
        backTo(activity);
        idle(200);
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());

        // Only MqServer is reset, so mAdInfos still holds the id 5 entry and the second activity
        // shows the same ad.
        MqServer.reset();
        activity = start(FullScreenTwoAdActivity.class, null);
        await(() -> requested("\"Action\":2"));
        idle(3000);
        // Tapping close at 3 s only moves on, and no Action 3 is recorded.
        activity.findViewById(R.id.tv_close_ad).performClick();
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());
        assertFalse(requested("\"Action\":3"));
    }

    @Test
    public void noAdGoesToElfinFree() throws Exception {
        // With no ad added and none queued, the activity goes straight to ElfinFreeActivity.
        start(FullScreenTwoAdActivity.class, null);
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());
    }

    @Test
    public void landingPageLoadsFollowsProgressAndKeepsHttpLinksInside() throws Exception {
        FengLingAdWebViewActivity activity = landing(1);
        WebView webView = activity.findViewById(R.id.wv_content);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://landing.test/a", shadow.getLastLoadedUrl());
        // The WebView loads the URL from the extra and never allows mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        ProgressBar progressBar = activity.findViewById(R.id.progressBar);
        // A progress value below 100 shows on the visible bar, and 100 sets the bar to GONE.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(40, progressBar.getProgress());
        assertEquals(View.VISIBLE, progressBar.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progressBar.getVisibility());

        // An https link returns true and loads in the same WebView without starting any activity.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "https://landing.test/b"));
        assertEquals("https://landing.test/b", shadow.getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A non-http scheme is handed on as an ACTION_VIEW intent that carries the URI as its
        // data.
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086");
        assertEquals(Intent.ACTION_VIEW, awaitNextActivity());
        assertEquals(Uri.parse("tel:10086"), started.getData());
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP. It leaves the WebView INVISIBLE, which
        // keeps its layout space.
        shadow.getWebViewClient().onReceivedError(webView, -2, "host lookup", "https://landing.test/b");
        assertEquals(View.INVISIBLE, webView.getVisibility());
    }

    @Test
    public void backFollowsTheType() throws Exception {
        landing(1).onBackPressed();
        assertEquals(".activity.news.FullScreenTwoAdActivity", awaitNextActivity());
        landing(2).findViewById(R.id.iv_header_left).performClick();
        assertEquals(".activity.ElfinFreeActivity", awaitNextActivity());
        // Each landing() call registers a new controller, so closeWorld also ends all three pages.
        FengLingAdWebViewActivity activity = landing(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void urlHelpersAnswerForAnyCaller() {
        assertTrue(FengLingAdWebViewActivity.isHttpUrl("https://a.test"));
        assertFalse(FengLingAdWebViewActivity.isHttpUrl(null));
        assertTrue(FengLingAdWebViewActivity.isDeepLink("market://details?id=a"));
        // isDeepLink is true for null as well as for non-http schemes, while isHttpUrl is false
        // for null.
        assertTrue(FengLingAdWebViewActivity.isDeepLink(null));
        assertFalse(FengLingAdWebViewActivity.isDeepLink("http://a.test"));
        // deviceCanHandleIntent is true for the app's own activity and false for an action that no
        // activity declares.
        assertTrue(FengLingAdWebViewActivity.deviceCanHandleIntent(app, new Intent(app, FullScreenTwoAdActivity.class)));
        assertFalse(FengLingAdWebViewActivity.deviceCanHandleIntent(app, new Intent("no.such.ACTION")));
    }
}

package com.zalrezo.elfin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.zalrezo.elfin.activity.news.SplashActivity;
import com.zalrezo.elfin.entity.FengLingAdReportInfo;

import org.junit.Test;
import org.litepal.LitePal;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** FengLing tracking through download, install and restart. */
public class TrackingTest extends AppTestBase {

    /**
     * Rows are filtered only by ad position, so each test relies on there being at most one such
     * row.
     */
    private static List<FengLingAdReportInfo> rows() {
        return LitePal.where("adPid = ?", "101207").find(FengLingAdReportInfo.class);
    }

    private long fetches(String part) {
        // Matches part anywhere in the recorded request line, so "/ds" also counts a request for
        // "/ds?t=1".
        return web.requests.stream().filter(request -> request.contains(part)).count();
    }

    private void installed(String packageName) {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
        // Running the main looper's queued work delivers the broadcast before the caller checks
        // the rows.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadAndInstallReportTheirTracks() throws Exception {
        Files.copy(new File("target/elfin.ap_").toPath(), new File(webFolder, "app.apk").toPath());
        paid();
        web.queueAd(String.format(SplashAdTest.FENG_LING_AD, 12, "http://ads.test/app.apk"));
        SplashActivity splash = startSplash();
        final android.view.View image = splash.findViewById(R.id.iv_splash_ad_fullscreen);
        await(() -> image.getVisibility() == android.view.View.VISIBLE);
        image.performClick();
        // The row keeps the placeholder as given; it is filled in only when the URL is fetched, as
        // the later check for /is?t=1 shows.
        assertEquals("http://track.test/is?t=__EVENT_TIME__", rows().get(0).getIstrackUrl());
        assertEquals(Intent.ACTION_VIEW, awaitNextActivity());
        assertEquals("application/vnd.android.package-archive", started.getType());
        FengLingAdReportInfo row = rows().get(0);
        assertEquals(1, row.getState());
        assertEquals("com.zalrezo.elfin", row.getApkPageName());
        assertEquals(1, row.getPostDstrackUrlState());
        await(() -> fetches("/ds?t=1") == 1);

        // An unrelated package must leave the row in place.
        installed("com.other.app");
        assertEquals(1, rows().size());
        installed("com.zalrezo.elfin");
        assertTrue(rows().isEmpty());
        await(() -> fetches("/is?t=1") == 1);
    }

    @Test
    public void restartReportsWhatIsStillOwed() throws Exception {
        // The seeded row comes from no click in this run, so any track fetched here is sent by
        // splash start-up alone.
        new FengLingAdReportInfo("101207", "", "", "http://track.test/ds", "http://track.test/is",
                "com.other.app", 1, 0, 0).save();
        startSplash();
        await(() -> fetches("/ds") == 1);
        assertEquals(1, rows().get(0).getPostDstrackUrlState());
        assertEquals(1, rows().get(0).getState());

        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = "com.other.app";
        shadowOf(app.getPackageManager()).installPackage(packageInfo);
        startSplash();
        assertEquals(2, rows().get(0).getState());

        startSplash();
        // The third start sends the install track still owed and deletes the row, while the
        // download track stays at one fetch.
        await(() -> fetches("/is") == 1);
        assertTrue(rows().isEmpty());
        assertEquals(1, fetches("/ds"));
    }
}

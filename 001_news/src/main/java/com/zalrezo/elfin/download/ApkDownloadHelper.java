/*
 * Downloads an ad's APK on the shared worker pool into the app cache, then finishes on the main
 * thread. It reads the archive's package name, marks the matching LitePal report record as
 * downloaded, posts an AdEvent on EventBus and launches the system installer through a
 * FileProvider URI. Each helper instance is bound to one ad pid, which names both the cached file
 * and the record it updates.
 */
package com.zalrezo.elfin.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.zalrezo.elfin.entity.AdEvent;
import com.zalrezo.elfin.entity.FengLingAdReportInfo;
import com.zalrezo.elfin.util.CollectionUtils;
import com.zalrezo.elfin.util.LogUtils;
import com.zalrezo.elfin.util.NetworkUtils;
import com.zalrezo.feedback.lib.executor.ThreadPoolProxyFactory;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 广告APK下载：下载完成后更新上报记录，发送 AdEvent，并打开安装界面
 */
public class ApkDownloadHelper {
    private static final String TAG = "ApkDownloadHelper";

    private final Context mContext;
    private final String  mAdPid;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ApkDownloadHelper(Context context, String adPid) {
        // Application context is kept because the download outlives any activity that started it.
        mContext = context.getApplicationContext();
        mAdPid = adPid;
    }

    public void downloadAPK(final String url) {
        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
            @Override
            public void run() {
                // One file per ad pid: downloading the same ad again overwrites the earlier file.
                final File apkFile = new File(mContext.getCacheDir(), "ad_" + mAdPid + ".apk");
                try {
                    FileOutputStream out = new FileOutputStream(apkFile);
                    try {
                        // httpRequest reads the whole body into memory before this write; a status
                        // of 300 or above throws IOException and lands in the catch below.
                        out.write(NetworkUtils.httpRequest(url, null));
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtils.i(TAG, "downloadAPK --> fail: " + e.getMessage());
                    // On failure nothing else happens: no record update, no event, no install
                    // prompt.
                    return;
                }
                // The record update, EventBus post and startActivity all run on the main thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadSuccess(apkFile);
                    }
                });
            }
        });
    }

    private void onDownloadSuccess(File apkFile) {
        // Null when the file cannot be parsed as an APK; the record is then still marked
        // downloaded but keeps its old package name.
        PackageInfo packageInfo = mContext.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
        // Only the first record with this pid is updated; with no record, the event and installer
        // still go ahead.
        List<FengLingAdReportInfo> reportInfos = LitePal.where("adPid = ?", mAdPid).find(FengLingAdReportInfo.class);
        if (CollectionUtils.isNotEmpty(reportInfos)) {
            FengLingAdReportInfo reportInfo = reportInfos.get(0);
            reportInfo.setState(1);
            if (packageInfo != null) {
                reportInfo.setApkPageName(packageInfo.packageName);
            }
            reportInfo.save();
        }
        EventBus.getDefault().post(new AdEvent());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus .fileprovider and must match the app's declared
        // FileProvider; the installer gets a content URI instead of a file path.
        intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile),
                "application/vnd.android.package-archive");
        // NEW_TASK is needed because an application context starts the activity; the read grant
        // lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}

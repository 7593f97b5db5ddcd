/*
 * Runs ad HTTP calls on the shared three-thread pool and returns results through a Callback on the
 * main thread. getFengLingAdInfo POSTs the public IP and ad type as JSON and parses the reply into
 * FengLingAdInfo; reportLogInfo only GETs a tracking URL. Each path ends in exactly one finish or
 * error, posted through the same main-looper Handler.
 */
package com.zalrezo.elfin.mvp.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zalrezo.elfin.util.LogUtils;
import com.zalrezo.elfin.util.NetworkUtils;
import com.zalrezo.feedback.lib.executor.ThreadPoolProxyFactory;
import com.zalrezo.share.bean.response.FengLingAdInfo;
import com.zalrezo.share.util.GsonExUtil;

import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 蜂灵广告：请求广告信息与上报日志，结果在主线程回调
 */
public class FengLingAdManager {
    private static final String TAG = "FengLingAdManager";

    /** 本机公网IP，请求广告时带上 */
    public static String PUBLIC_INTERNET_IP = "0.0.0.0";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void getFengLingAdInfo(final String tag, final int adType, final Callback<FengLingAdInfo> callback,
                                  Context context, final String url) {
        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = new JSONObject().put("ip", PUBLIC_INTERNET_IP).put("adType", adType).toString();
                    // A non-null body makes httpRequest POST it as JSON; a status of 300 or above
                    // throws and falls to the catch.
                    String answer = new String(NetworkUtils.httpRequest(url, body), Charset.forName("UTF-8"));
                    FengLingAdInfo adInfo = (FengLingAdInfo) GsonExUtil.parsData(answer, FengLingAdInfo.class);
                    // A reply without an imgs object counts as no ad, so finish only receives ads
                    // that have one.
                    if (adInfo == null || adInfo.getImgs() == null) {
                        postError(callback, "no ad");
                    } else {
                        postFinish(callback, adInfo);
                    }
                } catch (Exception e) {
                    // The caller's tag only goes into the log line, to tell requests apart.
                    LogUtils.i(TAG, tag + " getFengLingAdInfo --> " + e.getMessage());
                    // String.valueOf turns a null exception message into "null", so error never
                    // receives null.
                    postError(callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * 上报日志：请求 url
     */
    public void reportLogInfo(Context context, final String url, final Callback<FengLingAdInfo> callback) {
        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null body makes this a GET; the reply content is ignored.
                    NetworkUtils.httpRequest(url, null);
                    // Success passes null, so callers of reportLogInfo must not read the finish
                    // value.
                    postFinish(callback, null);
                } catch (Exception e) {
                    postError(callback, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * Both helpers hop to the main thread; the callback runs even if the requesting screen has
     * gone away since.
     */
    private void postFinish(final Callback<FengLingAdInfo> callback, final FengLingAdInfo adInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.finish(adInfo);
            }
        });
    }

    private void postError(final Callback<FengLingAdInfo> callback, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.error(msg);
            }
        });
    }
}

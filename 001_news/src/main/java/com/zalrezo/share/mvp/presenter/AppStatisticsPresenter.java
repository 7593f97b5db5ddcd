/*
 * Singleton that reports ad display and click actions to the backend over MqRunner and can notify
 * a callback on success. loadAd snapshots the callback and a generation counter on the caller's
 * thread, builds and sends the request on the worker pool, and posts success back to the main
 * thread. The post only fires if onCancel has not raised the generation in between. setCallback
 * returns this so it can be chained into loadAd.
 */
package com.zalrezo.share.mvp.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zalrezo.feedback.lib.executor.ThreadPoolProxyFactory;
import com.zalrezo.mq.sdk.MqRunner;
import com.zalrezo.share.manager.VariableAndConstantsManager;
import com.zalrezo.share.util.GsonExUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告统计：向后台上报广告的显示与点击
 */
public class AppStatisticsPresenter {
    private static final String TAG = "AppStatisticsPresenter";
    private static final String AD_STATISTICS = "AdStatistics";
    private static final AppStatisticsPresenter sInstance = new AppStatisticsPresenter();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCallback mCallback;
    /** 每次取消加一，取消前发出的上报不再回调 */
    private int mGeneration;

    public interface OnCallback {
        void onCallbackSuc(Object obj);
    }

    public static AppStatisticsPresenter getStatisticsPresenter() {
        return sInstance;
    }

    public AppStatisticsPresenter setCallback(OnCallback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * Reports already started keep their own snapshot of the callback and are not stopped by this.
     */
    public void cleanCallback() {
        mCallback = null;
    }

    /** 取消尚未回调的上报结果 */
    public void onCancel() {
        mGeneration++;
        // Drops result posts still queued on the handler; the generation check covers posts that
        // running workers make later.
        mHandler.removeCallbacksAndMessages(null);
        mCallback = null;
    }

    /**
     * @param adSource 广告来源：1 后台配置，2 讯飞
     * @param action   操作：2 显示，3 点击
     * @param adId     广告ID
     */
    public void loadAd(Context context, final int adSource, final int action, final long adId) {
        // Snapshot: a later setCallback or cleanCallback does not change who receives this
        // report's result.
        final OnCallback callback = mCallback;
        final int generation = mGeneration;
        // Built on the calling thread, which also updates the shared request timestamp.
        final String baseRequest = GsonExUtil.class2Data(VariableAndConstantsManager.getInstance().getBaseRequestParams(context));
        ThreadPoolProxyFactory.getNormalThreadPool().executeRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // Example: the base fields plus AdSource 2, Action 3, AdId 15 for a click on
                    // an IFLY ad.
                    String request = new JSONObject(baseRequest).put("AdSource", adSource)
                            .put("Action", action).put("AdId", adId).toString();
                    final String answer = MqRunner.getInstance().sendRequest(AD_STATISTICS, request);
                    // Only a reply with Code 200 reaches the callback; an empty reply is skipped,
                    // and a missing Code or non-JSON reply throws JSONException and is only
                    // logged.
                    if (callback != null && !TextUtils.isEmpty(answer) && new JSONObject(answer).getInt("Code") == 200) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: loadAd captures 4, onCancel then raises mGeneration to
                                // 5, so this stale result is dropped.
                                if (generation == mGeneration) {
                                    callback.onCallbackSuc(answer);
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "loadAd --> " + e.getMessage());
                }
            }
        });
    }
}

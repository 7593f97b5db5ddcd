/*
 * Stand-in for the iFlytek ad SDK's native ad (the SDK is not on Maven Central and its ad service
 * can't be reached here). loadAd() answers on the main thread with the next ad that a caller
 * queued through queueAd, or with onAdFailed when none is queued.
 */
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.voiceads.config.AdError;
import com.iflytek.voiceads.conn.NativeDataRef;
import com.iflytek.voiceads.listener.IFLYNativeListener;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class IFLYNativeAd {
    private static final Queue<NativeDataRef> sQueuedAds = new ConcurrentLinkedQueue<>();

    private final IFLYNativeListener mListener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        mListener = listener;
    }

    /** Queues the ad that the next loadAd() of any ad unit answers with. */
    public static void queueAd(NativeDataRef ad) {
        sQueuedAds.add(ad);
    }

    /** The stand-in's ads do not depend on parameters, so they are not kept. */
    public void setParameter(String key, String value) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeDataRef ad = sQueuedAds.poll();
                if (ad != null) {
                    mListener.onAdLoaded(ad);
                } else {
                    mListener.onAdFailed(new AdError("no ad", "no ad is queued for this ad unit"));
                }
            }
        });
    }
}

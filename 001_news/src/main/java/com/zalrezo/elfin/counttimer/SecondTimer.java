/*
 * Abstract countdown driven by a main-looper Handler. start posts a tick runnable one second
 * later, and each run decrements the remaining count and reschedules itself until it reaches zero.
 * Subclasses receive onTick and onFinish on the main thread.
 */
package com.zalrezo.elfin.counttimer;

import android.os.Handler;
import android.os.Looper;

/**
 * 秒计时器：每秒在主线程回调一次 onTick(剩余秒数)，计时结束回调 onFinish()
 */
public abstract class SecondTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mSeconds;
    private int mSecondsLeft;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrement first: with 3 seconds, runs report onTick(2) and onTick(1), then the third
            // run calls onFinish, so onTick never sees 0 and the span is 3 seconds; with 1 or
            // less, the first run finishes.
            mSecondsLeft--;
            if (mSecondsLeft > 0) {
                onTick(mSecondsLeft);
                mHandler.postDelayed(this, 1000);
            } else {
                onFinish();
            }
        }
    };

    /**
     * @param seconds 计时器时间(秒)
     */
    public SecondTimer(int seconds) {
        mSeconds = seconds;
    }

    public void start() {
        // Cancel first so a restart never leaves two chains of the same runnable posted.
        cancel();
        mSecondsLeft = mSeconds;
        mHandler.postDelayed(mTickRunnable, 1000);
    }

    public void cancel() {
        mHandler.removeCallbacks(mTickRunnable);
    }

    protected abstract void onTick(int secondsLeft);

    public abstract void onFinish();
}

/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils.cla;

import android.os.Handler;
import android.os.Looper;

/**
 * A stopwatch: from start() it tells its callback the elapsed whole seconds, 0 at once and then
 * once a second, on the main thread, until stop().
 */
public class Calculagraph {

    private static final long SECOND = 1000;

    private final CalculagraphCallBack mCallBack;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mSeconds;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mCallBack != null) {
                mCallBack.onTick(mSeconds);
            }
            mSeconds++;
            mHandler.postDelayed(this, SECOND);
        }
    };

    public Calculagraph(CalculagraphCallBack callBack) {
        mCallBack = callBack;
    }

    /** Starts counting from 0; a running stopwatch starts over. */
    public void start() {
        mHandler.removeCallbacks(mTick);
        mSeconds = 0;
        mRunning = true;
        mHandler.post(mTick);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }
}

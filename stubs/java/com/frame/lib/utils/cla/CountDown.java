/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils.cla;

import android.os.CountDownTimer;

/**
 * A countdown of millisInFuture milliseconds, ticking every countDownInterval milliseconds, that
 * tells its callback when it runs out unless cancelled first.
 */
public class CountDown {

    private final CountDownTimer mTimer;

    public CountDown(int millisInFuture, int countDownInterval, final CountDownCallBack callBack) {
        mTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (callBack != null) {
                    callBack.onFinish();
                }
            }
        };
    }

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
    }
}

/*
 * Shows simulated loading progress. On its own thread it raises a percentage in shrinking steps
 * every 50 ms and posts each value to the callback through a handler on the constructing thread.
 * The loop ends when the value reaches 99 or setTimeOut clears the running flag. Unless the
 * timeout flag has been cleared by then, the callback is told the load timed out.
 */
package com.dramerio.HYPlayer.video;

import android.os.Handler;
import android.os.Message;

import com.dramerio.HYPlayer.view.VideoGLSurfaceCallBack;

/**
 * 加载进度显示线程
 */
public class LoadTimeRunnable implements Runnable {

    private static final long DEFAULT_TIME_PROGRESS = 50;
    private static final int HANDLER_FLAG_UPDATE = 1;
    private static final int HANDLER_FLAG_FINISH = 2;
    private static final int HANDLER_FLAG_OUTTIME = 3;

    private VideoGLSurfaceCallBack mCallBack;
    private volatile boolean mIsRunning = false;
    private volatile boolean mIsTimeOut = false;
    private float mProgress = 0;

    public LoadTimeRunnable(VideoGLSurfaceCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Call this after run has started, because run sets both flags when it begins. (false, false)
     * ends the loop quietly; (true, false) ends it and reports a timeout.
     */
    public void setTimeOut(boolean isTimeOut, boolean isRunning) {
        mIsTimeOut = isTimeOut;
        mIsRunning = isRunning;
    }


    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mHandler.removeMessages(msg.what);
            if (mCallBack != null) {
                switch (msg.what) {
                    case HANDLER_FLAG_UPDATE:
                        mCallBack.onUpdateProgress((int) mProgress);
                        break;
                    case HANDLER_FLAG_OUTTIME:
                        mCallBack.onVideoTimeOut();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void run() {
        mProgress = 0;
        mIsRunning = true;
        mIsTimeOut = true;
        while (mIsRunning) {
            // The value is posted before it is raised, so the first update shows 0.
            mHandler.sendEmptyMessage(HANDLER_FLAG_UPDATE);
            try {
                Thread.sleep(DEFAULT_TIME_PROGRESS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Steps shrink as progress grows. About 39 ticks reach 23, then about 144 more reach
            // 66, 190 reach 85, 120 reach 91 and 800 reach 99. That is roughly 65 seconds in all.
            if (mProgress < 23) {
                mProgress += 0.6;
            } else if (mProgress < 66) {
                mProgress += 0.3;
            } else if (mProgress < 85) {
                mProgress += 0.1;
            } else if (mProgress < 91) {
                mProgress += 0.05;
            } else if (mProgress < 99) {
                mProgress += 0.01;
            }else {
                mProgress += 0.01;
            }

            if (mProgress >= 99) {
                mIsRunning = false;
            }
        }
        if (mIsTimeOut) {
            mHandler.sendEmptyMessage(HANDLER_FLAG_OUTTIME);
        }
    }
}

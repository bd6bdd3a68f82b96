/*
 * Counts down on its own thread in one-second ticks and, when the count runs out, hides one
 * control through the callback on the handler's thread. curCB picks which one: 1 sets the video
 * control GONE, 2 sets the direction control INVISIBLE, and any other value sets the voice control
 * INVISIBLE. The running and cancel flags sit behind separate locks, so another thread can stop
 * the loop or block the hide.
 */
package com.dramerio.HYPlayer.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dramerio.HYPlayer.view.VideoGLSurfaceCallBack;

public class ControlViewRunnable implements Runnable {

    public static final int ACTION_TOOLBAR_CHANGE = 1;
    public static final int ACTION_TOOLBAR_NORMAL = 2;
    public static final int ACTION_TOOLBAR_ALWAYS = 3;
    public static final int ACTION_TOOLBAR_HIDE_ViSABLE = 4;

    private static final long DEFAULT_TIME_CONTROL = 1000;
    private static final int HANDLER_FLAG_CONTROL_HIDE = 1;
    private VideoGLSurfaceCallBack mCallBack;
    private boolean mIsRunning;
    private int mAction;
    private int mControlCount;
    /**
     * Number of ticks before hiding; the three-argument init replaces it for later runs. With the
     * default of 5, the hide comes about five seconds after run starts.
     */
    private int DEFAULT_COUNT_CONTROL = 5;
    private boolean cancel = false;
    private int curCB;

    public ControlViewRunnable(VideoGLSurfaceCallBack callBack, int curCB) {
        mCallBack = callBack;
        mAction = ACTION_TOOLBAR_NORMAL;
        this.curCB = curCB;
    }

    public boolean isRunning() {
        return ismIsRunning();
    }

    /**
     * The loop notices this at its next tick, up to a second later, and the hide is skipped.
     */
    public void cancel() {
        setCancel(true);
        setmIsRunning(false);
    }

    /**
     * run resets mControlCount to 0 when it starts, so the count given here only matters when
     * called mid-run, where 0, for example, restarts the countdown.
     */
    public void init(int action, int controlCount) {
        mAction = action;
        mControlCount = controlCount;
    }

    public void init(int action, int controlCount, int total) {
        mAction = action;
        mControlCount = controlCount;
        DEFAULT_COUNT_CONTROL = total;
    }

    /**
     * A Handler built without a looper binds to the thread that constructs this object, so that
     * thread needs a looper and receives the callback.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Drops any queued duplicate of the same message.
            mHandler.removeMessages(msg.what);
            switch (msg.what) {
                case HANDLER_FLAG_CONTROL_HIDE:
                    if (curCB == 1) {
                        mCallBack.onVideoControl(View.GONE);
                    } else if (curCB == 2) {
                        mCallBack.onVideoDirection(View.INVISIBLE);
                    } else {
                        mCallBack.onVoice(View.INVISIBLE);
                    }


                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void run() {
        setmIsRunning(true);
        mControlCount = 0;
        setCancel(false);
        while (ismIsRunning()) {
            try {
                Thread.sleep(DEFAULT_TIME_CONTROL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mControlCount++;
            if (mControlCount >= DEFAULT_COUNT_CONTROL) {
                mControlCount = 0;
                setmIsRunning(false);
            }
        }

        // Only ACTION_TOOLBAR_NORMAL hides anything; the other actions just let the countdown
        // lapse.
        if (mAction == ACTION_TOOLBAR_NORMAL) {
            if (!isCancel()) {
                mHandler.sendEmptyMessage(HANDLER_FLAG_CONTROL_HIDE);
            }
        }
    }


    private byte[] mCancelLock = {1};
    public boolean isCancel() {
        synchronized (mCancelLock) {
            return cancel;
        }
    }

    public void setCancel(boolean c) {
        synchronized (mCancelLock) {
            cancel = c;
        }
    }


    private byte[] mRunningLock = {1};
    public boolean ismIsRunning() {
        synchronized (mRunningLock) {
            return mIsRunning;
        }
    }

    public void setmIsRunning(boolean c) {
        synchronized (mRunningLock) {
            mIsRunning = c;
        }
    }

}

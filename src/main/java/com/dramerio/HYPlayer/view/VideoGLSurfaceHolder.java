/*
 * Drives a HYPlayer session for one device channel and relays its frames, state codes, speed
 * reports and recording history to a VideoGLSurfaceCallBack. prepare starts the load-timeout
 * runnable and sets the device and token; play or seek then stops any current session and chooses
 * whether incoming frames go to onVideoPlay or onVideoPlayBack. State changes that affect loading
 * are posted through a Handler, so they reach the callback on that Handler's thread, while RGB
 * frames and PCM audio are handled on the thread that delivers them. Audio output and talk-back
 * recording are switched on and off separately from video.
 */
package com.dramerio.HYPlayer.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.anyan.net.sdk.AYNetSDKCallBack;
import com.frame.lib.log.L;
import com.dramerio.HYPlayer.CPCMFrame;
import com.dramerio.HYPlayer.CRGBFrame;
import com.dramerio.HYPlayer.CStateMsg;
import com.dramerio.HYPlayer.HYPlayer;
import com.dramerio.HYPlayer.IHYPlayerListener;
import com.dramerio.HYPlayer.video.AudioRenderer;
import com.dramerio.HYPlayer.video.ControlViewRunnable;
import com.dramerio.HYPlayer.video.LoadTimeRunnable;
import com.dramerio.HYPlayer.video.RecordRenderer;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoGLSurfaceHolder implements IHYPlayerListener,
        AYNetSDKCallBack, RecordRenderer.OnAudioRecordListener {

    /**
     * Message codes for handler; only PLAY and SEEK are also stored in mVideoState.
     */
    private static final int VIDEO_STATE_PLAY = 1;
    private static final int VIDEO_STATE_SEEK = 2;
    private static final int VIDEO_STATE_Speed = 3;
    private static final int VIDEO_STATE_Fail = 4;
    private static final int VIDEO_STATE_NVRHistory = 5;

    private HYPlayer mHyPlayer;
    private AudioRenderer mAudioRenderer;
    private RecordRenderer mRecordRenderer;
    public LoadTimeRunnable mTimeRunnable;
    private ControlViewRunnable mControlRunnable;
    private ControlViewRunnable mDirectionRunnable;
    private ControlViewRunnable mVoiceRunnable;

    private VideoGLSurfaceCallBack mSurfaceCallBack;

    private boolean mIsVideoPlaying;
    private boolean mIsAudioPlaying;
    private final Object mAudioLock = new Object();
    /**
     * Last mode chosen by play or seek; it decides which callback receives frames and what resume
     * restarts.
     */
    private int mVideoState;
    private byte[] data;

    /**
     * Built with the no-argument constructor, so messages are handled on the Looper of the thread
     * that constructs this holder.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case VIDEO_STATE_PLAY:

                    stopLoading();
                    // Signals the start of play with no bitmap; actual frames arrive through
                    // onRecvRGBFrame.
                    mSurfaceCallBack.onVideoPlay(null);
                    break;
                case VIDEO_STATE_SEEK:

                    stopLoading();
                    mSurfaceCallBack.onVideoPlayBack(null, 10);
                    break;
                case VIDEO_STATE_Speed:

                    mSurfaceCallBack.onSpeed((String) msg.obj);
                    break;
                case VIDEO_STATE_Fail:

                    stopLoadingAndFail();
                    break;
                case VIDEO_STATE_NVRHistory:

                    mSurfaceCallBack.onRecvNvrHistory((long[]) msg.obj);

                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Both stop variants pass false as the second argument to setTimeOut and differ only in the
     * first, which stopLoadingAndFail sets to true on failure.
     */
    public void stopLoading() {
        mTimeRunnable.setTimeOut(false, false);
    }

    private void stopLoadingAndFail() {
        mTimeRunnable.setTimeOut(true, false);
    }

    public VideoGLSurfaceHolder(VideoGLSurfaceCallBack mCallBack) {
        mSurfaceCallBack = mCallBack;
        mHyPlayer = new HYPlayer();
        mHyPlayer.setSink(this);

        // All runnables share the same callback; the three ControlViewRunnables differ only in the
        // type value 1, 2 or 3.
        mTimeRunnable = new LoadTimeRunnable(mCallBack);

        mControlRunnable = new ControlViewRunnable(mCallBack, 1);
        mDirectionRunnable = new ControlViewRunnable(mCallBack, 2);
        mVoiceRunnable = new ControlViewRunnable(mCallBack, 3);

        mRecordRenderer = new RecordRenderer(this);
    }

    /**
     * Starts the timeout runnable on a new thread before onVideoPrepare, so the timer runs while
     * the device and token are being set; an IOException from the player is only printed.
     */
    public void prepare(String userName, String deviceID, String deviceToken,
                        final int ChannelIdx, final int Rate) {

        new Thread(mTimeRunnable).start();

        mSurfaceCallBack.onVideoPrepare();

        try {
            mHyPlayer.setDeviceID(deviceID, ChannelIdx, Rate);
            mHyPlayer.setToken(userName, deviceToken);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void play() {
        // 先停止

        stop();
        // Flags are set before mHyPlayer.play, so frames and state 126 arriving during the call
        // are already routed as live play; on IOException the flag is cleared and a failure
        // message is posted.
        mIsVideoPlaying = true;
        mVideoState = VIDEO_STATE_PLAY;

        try {
            mHyPlayer.play();
        } catch (IOException e) {
            e.printStackTrace();
            mIsVideoPlaying = false;
            handler.sendEmptyMessage(VIDEO_STATE_Fail);
        }
    }

    public void seek(long timestamp) {
        // 先停止

        stop();
        mIsVideoPlaying = true;
        mVideoState = VIDEO_STATE_SEEK;
        try {
            mHyPlayer.seek(timestamp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startRecordVideo(String filePath) {

        try {
            mHyPlayer.startRecord(filePath);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void stopRecordVideo() {

        try {
            mHyPlayer.stopRecord();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Restarts whichever mode was active and does nothing if neither play nor seek has run;
     * timestamp is used only for seek.
     */
    public void resume(long timestamp) {
        if (mVideoState == VIDEO_STATE_PLAY) {
            play();
        } else if (mVideoState == VIDEO_STATE_SEEK) {
            seek(timestamp);
        }
    }

    public void stop() {
        // Guarded by mIsVideoPlaying, so calls after the first do nothing; stopping also closes
        // audio and ends the loading timer.
        if (mIsVideoPlaying) {
            mIsVideoPlaying = false;
            try {
                mHyPlayer.stop();
            } catch (IOException e) {

                e.printStackTrace();
            }
            closeAudio();
            stopLoading();
        }
    }

    public void speak(byte[] aacdata) {

        try {
            mHyPlayer.speak(aacdata);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void action(int action) {

        try {
            mHyPlayer.action(action);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends action code 8 only on the closed-to-open change; closeAudio sends 9 on the reverse
     * change.
     */
    public void openAudio() {

        if (!mIsAudioPlaying) {
            mIsAudioPlaying = true;
            action(8);
        }
    }

    public void closeAudio() {

        if (mIsAudioPlaying) {
            // Takes mAudioLock so onRecvPCMFrame cannot feed a renderer while it is being stopped
            // and discarded.
            synchronized (mAudioLock) {
                mIsAudioPlaying = false;
                if (mAudioRenderer != null) {
                    mAudioRenderer.stop();
                    mAudioRenderer = null;
                }
            }
            action(9);
        }
    }

    public void startRecord() {

        // A recording thread is started only when isRealExit reports true.
        if (mRecordRenderer.isRealExit()) {
            new Thread(mRecordRenderer).start();
        }
    }

    public void stopRecord() {

        mRecordRenderer.stopRecord();
    }

    public void cannelRecord() {

        mRecordRenderer.cannelRecord();
    }

    public void history(long start, long end) {
        if (!mIsVideoPlaying) {

        }
    }

    public void showControl(int direction, boolean isStop) {

        mControlRunnable.init(direction, 0);
        // init always updates the values, but a thread starts only when isStop is true and none is
        // running, so calls made while one runs only pass new values through init.
        if (isStop && !mControlRunnable.isRunning()) {
            new Thread(mControlRunnable).start();
        }
    }

    public void showDirection(int direction, boolean isStop) {

        mDirectionRunnable.init(direction, 0, 10);
        if (isStop && !mDirectionRunnable.isRunning()) {
            new Thread(mDirectionRunnable).start();
        }
    }

    public void mVoiceRunnable(int value, boolean isStop) {

        mVoiceRunnable.init(value, 0, 10);
        if (isStop && !mVoiceRunnable.isRunning()) {
            new Thread(mVoiceRunnable).start();
        }
    }

    public void cancelDire() {
        mDirectionRunnable.cancel();
    }

    public void cancelVoice() {
        mVoiceRunnable.cancel();
    }

    @Override
    public void onAudioRecord(byte[] data) {
        if (data != null && data.length != 0) {
            speak(data);
        }
    }

    @Override
    public void onRecvRGBFrame(CRGBFrame frame) {

        data = frame.getRgbFrame();
        int width = frame.getWidth();
        int height = frame.getHeight();

        if (data == null || data.length == 0 || width <= 0 || height <= 0)
            return;

        ByteBuffer frmBuffer = ByteBuffer.wrap(data);
        data = null;
        // An RGB_565 bitmap reads two bytes per pixel, so the frame must hold at least width times
        // height times two bytes, for example 614400 for 640x480; copyPixelsFromBuffer throws if
        // it holds fewer.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        ((Buffer) frmBuffer).rewind();
        bitmap.copyPixelsFromBuffer(frmBuffer);
        ((Buffer) frmBuffer).position(0);
        ((Buffer) frmBuffer).clear();


        // Frames are dropped once stop has cleared mIsVideoPlaying; otherwise the mode picks the
        // live or playback callback, and playback also gets the frame's timestamp.
        if (mVideoState == VIDEO_STATE_PLAY && mIsVideoPlaying) {
            mSurfaceCallBack.onVideoPlay(bitmap);
        } else if (mVideoState == VIDEO_STATE_SEEK && mIsVideoPlaying) {
            mSurfaceCallBack.onVideoPlayBack(bitmap, frame.getTs());
        }
    }

    @Override
    public void OnPlaystateChange(String device_id, int channel_idx, int rate,
                                  int statecode, String msg) {

        L.i("OnPlaystateChange", "OnPlaystateChange: " + statecode + " , " + msg);

        switch (statecode) {
            case 302: // 网速
                if (msg.contains("K")) {

                    Message mess = handler.obtainMessage();
                    mess.what = VIDEO_STATE_Speed;
                    // Keeps the text before the first K, so "128KB/s" is sent as "128".
                    mess.obj = msg.substring(0, msg.indexOf("K"));
                    handler.sendMessage(mess);
                }

                break;
            case 126: // 开始播放
                // The start-of-play code is forwarded only while a session is active, as PLAY or
                // SEEK by the current mode, so a report that arrives after stop is ignored.
                if (mVideoState == VIDEO_STATE_PLAY && mIsVideoPlaying) {

                    handler.sendEmptyMessage(VIDEO_STATE_PLAY);
                } else if (mVideoState == VIDEO_STATE_SEEK && mIsVideoPlaying) {

                    handler.sendEmptyMessage(VIDEO_STATE_SEEK);
                }
                break;

            case 2: // 登录错误（登不上去）
            case 201: // 网络IO错误
            case 401: // 设备无权访问
            case 130: // 指定时间没有录像
            case 112: // 请求处于摄像头繁忙状态
            case 115: // 无网络
            case 102: // 磁盘IO错误
            case 8: // 返回错误
                // All listed error codes share one path that posts a failure and marks loading as
                // failed.
                handler.sendEmptyMessage(VIDEO_STATE_Fail);
                break;

            default:
                break;
        }

    }

    @Override
    public void OnRecvOEMData(byte[] arg0, int arg1) {

    }

    @Override
    public void OnStatusMsg(int code, String msg) {

        if (code == 401) {

            // Calls stopLoadingAndFail directly instead of posting through handler.
            stopLoadingAndFail();
        }
    }

    @Override
    public void OnNvrHistoryList(String device_id, int Channel_id, int rate,
                                 int size, int[] info1, int[] info2) {
        // Interleaves starts and ends as start, end pairs, so info1 [100,300] and info2 [200,400]
        // give [100,200,300,400]; if the lengths differ, the loop stops at the shorter one and the
        // remaining slots stay 0.
        long[] tem = new long[info1.length + info2.length];
        StringBuffer sb = new StringBuffer(tem.length);
        // 按 起始, 结束 成对存放
        for (int i = 0; i < info1.length && i < info2.length; i++) {
            tem[2 * i] = info1[i];
            sb.append(tem[2 * i]);
            tem[2 * i + 1] = info2[i];
            sb.append(tem[2 * i + 1]);
        }
        L.i("OnNvrHistoryList: " + tem.length + ", " + sb.toString());
        Message mess = handler.obtainMessage();
        mess.what = VIDEO_STATE_NVRHistory;
        mess.obj = tem;
        handler.sendMessage(mess);
    }

    @Override
    public void onRecordFail(int type) {
        mSurfaceCallBack.onRecordFail(type);

    }

    @Override
    public void onRecvPCMFrame(CPCMFrame pcmFrame) {

        synchronized (mAudioLock) {
            // Frames that arrive while audio is closed are dropped; the first frame after opening
            // also creates the renderer.
            if (mIsAudioPlaying) {

                // 开启线程播放
                if (mAudioRenderer == null) {
                    mAudioRenderer = new AudioRenderer(pcmFrame);
                }
                mAudioRenderer.updateAudio(pcmFrame);
            }
        }
    }

    @Override
    public void onRecvHistBitMap() {

    }

    @Override
    public void onPlaystateChange(CStateMsg mCStateMsg) {
        // The remaining listener callbacks pass straight through to the surface callback.
        mSurfaceCallBack.onPlaystateChange(mCStateMsg);
    }

    @Override
    public void onVolume(int mVolume) {
        mSurfaceCallBack.onVolume(mVolume);
    }

}

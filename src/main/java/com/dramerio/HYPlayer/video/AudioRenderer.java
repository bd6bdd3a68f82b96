/*
 * Plays decoded PCM frames through a streaming AudioTrack whose rate and channel layout come from
 * the frame given to the constructor. Each frame's bytes are posted to a dedicated handler thread,
 * so AudioTrack.write, which blocks in stream mode, runs there and not on the caller. stop jumps
 * the queue to stop and release the track and end that thread.
 */
package com.dramerio.HYPlayer.video;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;

import com.frame.lib.log.L;
import com.dramerio.HYPlayer.CPCMFrame;

/**
 * 播放视频 音频部分
 */
public class AudioRenderer {

    private int mStreamType = AudioManager.STREAM_MUSIC; //播放类型
    private int mChannelConfig = AudioFormat.CHANNEL_OUT_MONO;//播放配置
    private int nAudioFormat = AudioFormat.ENCODING_PCM_16BIT;//播放格式
    private int mMode = AudioTrack.MODE_STREAM;//播放模式

    private int mBufferSizeInBytes;//最小缓冲区大小

    private AudioTrack mAudioTrack; //实现播放
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    public AudioRenderer(CPCMFrame cpcmFrame) {
        int sampleRateInHz = cpcmFrame.getSamplerate();
        L.d("player", "AudioRenderer sampleRateInHz: " + sampleRateInHz);
        // Rates outside 800..48000 Hz return before the track and handler thread exist, so
        // updateAudio then drops every frame and stop has nothing to end.
        if (sampleRateInHz < 800 || sampleRateInHz > 48000) {
            return;
        }

        // A channel count of 1 maps to mono; any other count is played as stereo.
        mChannelConfig = cpcmFrame.getChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        L.d("player", "AudioRenderer channels: " + cpcmFrame.getChannels());
        // The track buffer is the smallest size the device accepts for this rate, layout and
        // encoding.
        mBufferSizeInBytes = AudioTrack.getMinBufferSize(sampleRateInHz, mChannelConfig, nAudioFormat);
        L.d("player", "AudioRenderer minBufferSize: " + mBufferSizeInBytes);
        mAudioTrack = new AudioTrack(mStreamType, sampleRateInHz, mChannelConfig, nAudioFormat, mBufferSizeInBytes, mMode);
        mAudioTrack.play();

        mHandlerThread = new HandlerThread("AudioRenderer Thread");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public void stop() {
        if (mHandler == null) {
            return;
        }
        // Posting at the front runs the release ahead of any writes still queued. Those writes are
        // then removed and the looper quits, so none of them runs on the released track.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (mAudioTrack != null) {
                    mAudioTrack.stop();
                    mAudioTrack.release();
                }
                mHandler.removeCallbacksAndMessages(null);
                mHandlerThread.getLooper().quit();
            }
        });
    }

    public void updateAudio(final CPCMFrame cpcmFrame) {
        final byte[] datas = cpcmFrame.getPcmData();
        if (datas == null || datas.length == 0) {
            return;
        }

        if (mAudioTrack == null) {
            return;
        }

        // A zero delay queues this write behind earlier ones, so frames play in the order they
        // arrive.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAudioTrack.write(datas, 0, datas.length);
            }
        }, 0);
    }
}

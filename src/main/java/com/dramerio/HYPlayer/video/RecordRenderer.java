/*
 * Records 8 kHz 16-bit microphone PCM on the thread that runs it. Each read is fed to CAACEncoder
 * in 2048-byte pieces and the encoded bytes are gathered. Batches of at least 100000 bytes, plus
 * the tail at the end, go to the listener through a handler on the constructing thread, along with
 * a volume level every tenth read and any failure code. stopRecord ends capture, after which the
 * loop keeps feeding empty input until the encoder returns nothing. cannelRecord only withholds
 * the output.
 */
package com.dramerio.HYPlayer.video;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.Util;
import com.dramerio.library.codec.CAACEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音
 */
@SuppressLint("HandlerLeak")
public class RecordRenderer implements Runnable {

    private static final int SAMPLERATE_IN_HZ = 8000;//8000  采样率
    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;//MIC采样 通道
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_DEFAULT;//默认声道
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;//16 位

    private OnAudioRecordListener mListener;//录音 回调
    private AudioRecord mAudioRecord; //录音对象

    private int mBufferSize;
    /**
     * Size of each piece handed to the encoder.
     */
    private static final int ENCODER_LENGTH = 2048;

    private static final int HANDLER_FLAG_SEND = 1;
    private static final int HANDLER_FLAG_TIMESHORT = 2;
    private static final int HANDLER_FLAG_CANCEL = 3;
    private static final int HANDLER_FLAG_onVolume = 4;
    private volatile boolean mIsRecord = false;
    private volatile boolean mIsCannel = false;//是否取消录音
    /**
     * False only from the recorder check in run until the release at its end, so callers can poll
     * isRealExit to wait for the microphone to be freed.
     */
    private boolean mIsRealExit = true;
    private CAACEncoder mCaacEncoder;
    private byte[] aacData; //acc 数据: the encoder's last output, so the loop drains it after stop

    public RecordRenderer(OnAudioRecordListener listener) {
        mListener = listener;
        mCaacEncoder = new CAACEncoder();
    }

    private void create() {
        try {
            // The device minimum buffer is also the size of every read. A failure here leaves no
            // recorder, which run reports as an empty recording.
            mBufferSize = AudioRecord.getMinBufferSize(SAMPLERATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT);
            mAudioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLERATE_IN_HZ, CHANNEL_CONFIG, AUDIO_FORMAT, mBufferSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRealExit() {
        return mIsRealExit;
    }

    //结束录音 发送
    public void stopRecord() {
        // The loop sees this once its current read returns, and then switches to draining the
        // encoder.
        mIsRecord = false;
    }

    //取消录音
    public void cannelRecord() {
        // This does not end capture by itself; the loop still runs until stopRecord. It stops all
        // further sends and leads to code 2 if nothing had been sent yet.
        mIsCannel = true;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Each send message carries its own batch, so only the other message kinds drop queued
            // duplicates.
            if (msg.what != HANDLER_FLAG_SEND) {
                mHandler.removeMessages(msg.what);
            }
            switch (msg.what) {
                case HANDLER_FLAG_SEND:
                    if (mListener != null) {
                        mListener.onAudioRecord((byte[]) msg.obj);
                    }
                    break;
                case HANDLER_FLAG_TIMESHORT:
                    if (mListener != null) {
                        // Code 1 covers a recorder that could not start and a recording too short
                        // to send; code 2 means the recording was cancelled.
                        mListener.onRecordFail(1);
                    }
                    break;
                case HANDLER_FLAG_CANCEL:
                    if (mListener != null) {
                        mListener.onRecordFail(2);
                    }
                    break;
                case HANDLER_FLAG_onVolume:
                    if (mListener != null) {
                        mListener.onVolume(msg.arg1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }

    @Override
    public void run() {
        create();
        // Without the microphone permission the recorder is made but not initialized.
        if (mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mHandler.sendEmptyMessage(HANDLER_FLAG_TIMESHORT);
            return;
        }
        byte[] result = null;
        // These flags are reset here, so a stopRecord or cannelRecord call made before this point
        // has no effect.
        mIsRecord = true;
        mIsCannel = false;
        mIsRealExit = false;
        byte[] audioData = null; //录音数据
        mAudioRecord.startRecording();
        mCaacEncoder.Init(SAMPLERATE_IN_HZ, 1);
        audioData = new byte[mBufferSize];

        byte[] temByte = null;
        // The buffer is cut into whole 2048-byte pieces plus a remainder. A 5000-byte buffer gives
        // 2 pieces and 904 bytes; a 640-byte buffer gives 0 pieces and 640 bytes.
        int count = audioData.length / ENCODER_LENGTH;
        int remind = audioData.length % ENCODER_LENGTH;
        // Empty input fed to the encoder after stop, to draw out whatever it still holds.
        byte[] washByte = new byte[0];
        boolean sendFlat = false; //发送
        int vi = 0;
        L.i("dramerio", "mBufferSize= " + mBufferSize);
        do {
            if (mIsRecord) {
                mAudioRecord.read(audioData, 0, mBufferSize);
                vi++;
                // Volume is measured on every tenth read as 10·log10 of the mean square sample, so
                // samples all at ±100 give 40.
                if (vi % 10 == 0) {
                    long v = 0;
                    // 将 buffer 内容取出，进行平方和运算
                    short[] sho = Util.getShorts(audioData);
                    int volum = sho.length;
                    for (int i = 0; i < sho.length; i++) {
                        v += sho[i] * sho[i];
                    }

                    // 平方和除以数据总长度，得到音量大小。
                    double volume = 10 * Math.log10(v / (double) volum);
                    Message message = mHandler.obtainMessage();
                    message.what = HANDLER_FLAG_onVolume;
                    message.arg1 = (int) Math.round(volume);
                    mHandler.sendMessage(message);
                }

                int i;
                temByte = new byte[ENCODER_LENGTH];
                for (i = 0; i < count; i++) {
                    System.arraycopy(audioData, i * ENCODER_LENGTH, temByte, 0, ENCODER_LENGTH);
                    result = encoder(result, temByte);
                }
                if (remind > 0) {
                    temByte = new byte[remind];
                    // After the loop, i equals count, so the remainder starts at count × 2048.
                    System.arraycopy(audioData, i * ENCODER_LENGTH, temByte, 0, remind);
                    result = encoder(result, temByte);
                }
            } else {
                // Setting audioData to null means the loop goes on only while the encoder still
                // returns data.
                result = encoder(result, washByte);
                audioData = null;
            }
            // A batch is sent as soon as 100000 encoded bytes have built up. sendFlat then stops a
            // later short or cancelled ending from being reported as a failure.
            if (result != null && result != null && !mIsCannel && result.length >= 100000) {
                Message message = mHandler.obtainMessage();
                message.what = HANDLER_FLAG_SEND;
                message.obj = result;
                writeLogToFile(result);
                mHandler.sendMessage(message);
                result = null;
                sendFlat = true;
            }
        } while (!isEmpty(aacData) || !isEmpty(audioData));

        // The tail is sent if it has 500 bytes or more. A shorter tail or no tail gives code 1,
        // and a cancel gives code 2, but only when no batch was sent earlier; otherwise nothing
        // more is reported.
        if (!mIsCannel && result != null && result.length > 0) {
            if (result.length < 500) {
                if (!sendFlat) {
                    mHandler.sendEmptyMessage(HANDLER_FLAG_TIMESHORT);
                }
            } else {
                Message message = mHandler.obtainMessage();
                message.what = HANDLER_FLAG_SEND;
                message.obj = result;
                writeLogToFile(result);
                mHandler.sendMessage(message);
            }
        } else {
            if (!mIsCannel) {
                if (!sendFlat) {
                    mHandler.sendEmptyMessage(HANDLER_FLAG_TIMESHORT);
                }
            } else {
                if (!sendFlat) {
                    mHandler.sendEmptyMessage(HANDLER_FLAG_CANCEL);
                }
            }
        }

        // mIsRealExit is set last, so a poller sees it only after the recorder and encoder have
        // been released.
        mAudioRecord.stop();
        mAudioRecord.release();
        mCaacEncoder.Close();
        mAudioRecord = null;
        mIsRealExit = true;
    }

    /**
     * Appends each sent batch to a file named sendVoice.acc under the path from F.getLogcatFile(),
     * creating the file first if needed. I/O errors are printed and ignored.
     */
    private static void writeLogToFile(byte[] result) {
        File file = new File(F.getLogcatFile().getPath(), "sendVoice.acc");
        try {

            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fout = new FileOutputStream(file, true);
            byte[] bytes = result;
            fout.write(bytes);
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the encoder's output for temByte (also kept in aacData) to result. An empty result
     * is replaced outright.
     */
    private byte[] encoder(byte[] result, byte[] temByte) {
        // The loop condition also reads this output through aacData. An empty output leaves a
        // non-empty result unchanged.
        aacData = mCaacEncoder.Encoder(temByte);
        if (isEmpty(result)) {
            result = aacData;
        } else if (!isEmpty(aacData)) {
            byte[] tem = new byte[result.length + aacData.length];
            System.arraycopy(result, 0, tem, 0, result.length);
            System.arraycopy(aacData, 0, tem, result.length, aacData.length);
            result = tem;
        }
        return result;
    }

    /**
     * 录音 回调
     */
    public interface OnAudioRecordListener {
        void onAudioRecord(byte[] audioData); //录音过程 数据回调

        void onRecordFail(int type); //录音失败

        void onVolume(int volum);
    }

}

/*
 * Stand-in for the device player SDK (native decoder and device link), which is not served
 * anywhere: the members this app calls, written from their callers. The camera behind it is a
 * plain stand-in too: the player asks the app's server whether the play token is good and the
 * channel online, then makes a moving test picture and a tone itself.
 */
package com.dramerio.HYPlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anyan.net.sdk.AYNetSDKCallBack;
import com.frame.lib.constant.FrameConstant;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

/**
 * A player for one device channel. Set it up with setSink, setDeviceID and setToken, then play()
 * for live or seek(seconds) for the device's recordings; stop() ends either.
 *
 * Each play or seek runs on a worker thread of its own, and everything is reported on it: first
 * the state (STATE_STARTED, or a failure code), then RGB_565 pictures of 320x180 about ten a
 * second, PCM frames of a tone (8000 Hz mono) while audio is on, and the speed (STATE_SPEED,
 * "NNNKB/s", the bytes handed over in the last second) about once a second. Each state goes to
 * IHYPlayerListener.onPlaystateChange first (speed excepted), then to
 * AYNetSDKCallBack.OnPlaystateChange. Pictures start only once the main thread has handled
 * everything posted to it before STATE_STARTED. After stop() returns, nothing more is reported.
 */
public class HYPlayer {

    /** Play started: pictures follow. */
    public static final int STATE_STARTED = 126;
    /** Speed: msg is the bytes of the last second, as "128KB/s". */
    public static final int STATE_SPEED = 302;
    /** The device refused the play token (or it is for another device or channel). */
    public static final int STATE_REFUSED = 401;
    /** The channel is offline. */
    public static final int STATE_OFFLINE = 115;
    /** The server could not be reached or answered nothing readable. */
    public static final int STATE_NETWORK = 201;
    /** The server answered with another error. */
    public static final int STATE_ERROR = 8;
    /** No recording at or after the time asked for, or the recordings have played to the end. */
    public static final int STATE_NO_RECORDING = 130;

    /** action(): start sending sound. */
    public static final int ACTION_AUDIO_ON = 8;
    /** action(): stop sending sound. */
    public static final int ACTION_AUDIO_OFF = 9;

    /** The app's server setting: "https://host/path" goes to "SETTING/host/path". */
    static final String SETTINGS = "dramerio_settings";
    static final String SERVER_KEY = "server_url";
    /** The server's answers: "0" fine, CODE_REFUSED the token is not good for the channel. */
    static final String CODE_OK = "0";
    static final String CODE_REFUSED = "10007";

    private static final String TAG = "HYPlayer";
    private static final String HOST = "device.api.example/";
    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;
    private static final int FRAME_MS = 100;
    private static final int SAMPLE_RATE = 8000;
    private static final int TONE_HZ = 440;
    /** Seconds of recordings asked for at a seek: one day from the time asked for. */
    private static final long PLAYBACK_WINDOW = 24 * 60 * 60;
    /** Larger time stamps are milliseconds, not seconds (year 5138). */
    private static final long MAX_SECONDS = 100000000000L;

    private static String localPath;

    /** Guards the sinks and mSession; held while a callback runs, so stop() waits for it. */
    private final Object mSinkLock = new Object();
    private IHYPlayerListener mPlayerSink;
    private AYNetSDKCallBack mNetSink;
    private Session mSession;

    private String mDeviceId;
    private int mChannel;
    private int mRate;
    private String mToken;
    private volatile boolean mAudioOn;

    private final Object mRecordLock = new Object();
    private DataOutputStream mRecord;

    private int mSpeakCount;
    private long mSpeakBytes;

    /** The folder where the player keeps its local files; it must exist or be creatable. */
    public static void setLocalPath(String path) throws IOException {
        File folder = new File(path);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot use " + path);
        }
        localPath = folder.getAbsolutePath();
    }

    /** The one object told of everything the player reports. */
    public <T extends IHYPlayerListener & AYNetSDKCallBack> void setSink(T sink) {
        synchronized (mSinkLock) {
            mPlayerSink = sink;
            mNetSink = sink;
        }
    }

    /** The device and channel to play, and the stream rate asked for (given back in states). */
    public void setDeviceID(String deviceID, int channelIdx, int rate) throws IOException {
        if (deviceID == null || deviceID.isEmpty()) {
            throw new IOException("no device id");
        }
        mDeviceId = deviceID;
        mChannel = channelIdx;
        mRate = rate;
    }

    /**
     * The device's play token as the store server issued it, and the account it went to (which
     * this stand-in's device does not check: the token is bound to its account already).
     */
    public void setToken(String userName, String deviceToken) throws IOException {
        if (deviceToken == null || deviceToken.isEmpty()) {
            throw new IOException("no device token");
        }
        mToken = deviceToken;
    }

    /** Plays the channel live; a play or seek still running is ended first. */
    public void play() throws IOException {
        start(-1);
    }

    /**
     * Plays the channel's recordings from timestamp, in seconds since 1970 (the unit of
     * CRGBFrame.getTs and of HistoryFinder): from there, or from the next recording after it.
     */
    public void seek(long timestamp) throws IOException {
        if (timestamp < 0 || timestamp > MAX_SECONDS) {
            throw new IOException("seek takes seconds since 1970, not " + timestamp);
        }
        start(timestamp);
    }

    /** Ends the play or seek; nothing more is reported once this returns. */
    public void stop() throws IOException {
        Session session;
        synchronized (mSinkLock) {
            session = mSession;
            mSession = null;
            if (session != null) {
                session.alive = false;
            }
        }
        if (session != null) {
            session.thread.interrupt();
        }
    }

    /** Sends a piece of talk-back (AAC) to the device; only while playing live. */
    public void speak(byte[] aacData) throws IOException {
        if (aacData == null || aacData.length == 0) {
            throw new IOException("nothing to say");
        }
        synchronized (mSinkLock) {
            if (mSession == null || !mSession.live()) {
                throw new IOException("talk-back needs a live play");
            }
            mSpeakCount++;
            mSpeakBytes += aacData.length;
        }
    }

    /** ACTION_AUDIO_ON (8) starts the sound, ACTION_AUDIO_OFF (9) stops it. */
    public void action(int action) throws IOException {
        if (action == ACTION_AUDIO_ON) {
            mAudioOn = true;
        } else if (action == ACTION_AUDIO_OFF) {
            mAudioOn = false;
        } else {
            throw new IOException("unknown action " + action);
        }
    }

    /**
     * Writes the pictures and sound received from now until stopRecord to mp4Path. The file is
     * not an MP4: it is this stand-in's own, GZIP-compressed: "HYREC1", then per picture 'V',
     * ts (long), width, height (short), length (int), RGB_565 bytes, and per sound 'A', ts
     * (long), sample rate (int), channels (byte), length (int), PCM bytes.
     */
    public void startRecord(String mp4Path) throws IOException {
        File file = new File(mp4Path);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                new GZIPOutputStream(new FileOutputStream(file))));
        out.writeBytes("HYREC1");
        DataOutputStream old;
        synchronized (mRecordLock) {
            old = mRecord;
            mRecord = out;
        }
        if (old != null) {
            old.close();
        }
    }

    /** Ends the recording started by startRecord; nothing happens when none runs. */
    public void stopRecord() throws IOException {
        DataOutputStream out;
        synchronized (mRecordLock) {
            out = mRecord;
            mRecord = null;
        }
        if (out != null) {
            out.close();
        }
    }

    /** How many pieces of talk-back speak() has sent. */
    public int getSpeakCount() {
        synchronized (mSinkLock) {
            return mSpeakCount;
        }
    }

    /** How many bytes of talk-back speak() has sent. */
    public long getSpeakBytes() {
        synchronized (mSinkLock) {
            return mSpeakBytes;
        }
    }

    private void start(long seekSeconds) throws IOException {
        if (mDeviceId == null || mToken == null) {
            throw new IOException("setDeviceID and setToken come first");
        }
        Session session = new Session(seekSeconds, mDeviceId, mChannel, mRate, mToken);
        synchronized (mSinkLock) {
            if (mPlayerSink == null) {
                throw new IOException("setSink comes first");
            }
            if (mSession != null) {
                mSession.alive = false;
                mSession.thread.interrupt();
            }
            mSession = session;
        }
        session.thread.start();
    }

    /** Reports a state to both sinks, unless session has been stopped. */
    private boolean state(Session session, int code, String msg) {
        synchronized (mSinkLock) {
            if (!session.alive) {
                return false;
            }
            if (code != STATE_SPEED) {
                mPlayerSink.onPlaystateChange(new CStateMsg(code, msg));
            }
            mNetSink.OnPlaystateChange(session.deviceId, session.channel, session.rate, code, msg);
            return true;
        }
    }

    private boolean picture(Session session, CRGBFrame frame) {
        synchronized (mSinkLock) {
            if (!session.alive) {
                return false;
            }
            mPlayerSink.onRecvRGBFrame(frame);
        }
        synchronized (mRecordLock) {
            if (mRecord != null) {
                try {
                    mRecord.writeByte('V');
                    mRecord.writeLong(frame.getTs());
                    mRecord.writeShort(frame.getWidth());
                    mRecord.writeShort(frame.getHeight());
                    mRecord.writeInt(frame.getRgbFrame().length);
                    mRecord.write(frame.getRgbFrame());
                } catch (IOException e) {
                    Log.w(TAG, "recording failed", e);
                }
            }
        }
        return true;
    }

    private boolean sound(Session session, CPCMFrame frame, long ts) {
        synchronized (mSinkLock) {
            if (!session.alive) {
                return false;
            }
            mPlayerSink.onRecvPCMFrame(frame);
        }
        synchronized (mRecordLock) {
            if (mRecord != null) {
                try {
                    mRecord.writeByte('A');
                    mRecord.writeLong(ts);
                    mRecord.writeInt(frame.getSamplerate());
                    mRecord.writeByte(frame.getChannels());
                    mRecord.writeInt(frame.getPcmData().length);
                    mRecord.write(frame.getPcmData());
                } catch (IOException e) {
                    Log.w(TAG, "recording failed", e);
                }
            }
        }
        return true;
    }

    /**
     * Asks the app's server GET "<server>/device.api.example/<path>?<params>" (the server setting
     * of the app, else the real host) and gives back its JSON answer.
     */
    static JsonObject request(String path, Map<String, String> params) throws IOException {
        String server = "";
        Context context = FrameConstant.appCon;
        if (context != null) {
            server = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE).getString(SERVER_KEY, "");
        }
        StringBuilder url = new StringBuilder(server.isEmpty() ? "https:/" : server.replaceAll("/+$", ""));
        url.append('/').append(HOST).append(path);
        char separator = '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            url.append(separator).append(param.getKey()).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = '&';
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    body.write(buffer, 0, read);
                }
            }
            JsonObject reply = new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
            if (reply == null || !reply.has("code")) {
                throw new IOException("no answer from " + url);
            }
            return reply;
        } catch (RuntimeException e) {
            throw new IOException("unreadable answer from " + url, e);
        } finally {
            connection.disconnect();
        }
    }

    /** The parameters that name a channel and its token to the server. */
    static Map<String, String> channelParams(String deviceId, int channel, String token) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("device_id", deviceId);
        params.put("channel_id", String.valueOf(channel));
        params.put("device_token", token);
        return params;
    }

    /** The "data" of a history answer as flat start, end second pairs, in the order given. */
    static long[] ranges(JsonObject reply) {
        JsonElement data = reply.get("data");
        if (data == null || !data.isJsonArray()) {
            return new long[0];
        }
        JsonArray list = data.getAsJsonArray();
        long[] ranges = new long[list.size() * 2];
        for (int i = 0; i < list.size(); i++) {
            JsonObject range = list.get(i).getAsJsonObject();
            ranges[2 * i] = range.get("start").getAsLong();
            ranges[2 * i + 1] = range.get("end").getAsLong();
        }
        return ranges;
    }

    /** One play or seek: its thread and what it was started with. */
    private class Session implements Runnable {

        final long seekSeconds;
        final String deviceId;
        final int channel;
        final int rate;
        final String token;
        final Thread thread;
        volatile boolean alive = true;

        Session(long seekSeconds, String deviceId, int channel, int rate, String token) {
            this.seekSeconds = seekSeconds;
            this.deviceId = deviceId;
            this.channel = channel;
            this.rate = rate;
            this.token = token;
            thread = new Thread(this, "HYPlayer " + deviceId + "/" + channel);
        }

        boolean live() {
            return seekSeconds < 0;
        }

        @Override
        public void run() {
            try {
                long[] ranges = connect();
                if (ranges != null) {
                    stream(ranges);
                }
            } catch (InterruptedException e) {
                // stopped
            } catch (RuntimeException e) {
                Log.e(TAG, "a callback failed; play of " + deviceId + "/" + channel + " ends", e);
            } finally {
                synchronized (mSinkLock) {
                    alive = false;
                    if (mSession == this) {
                        mSession = null;
                    }
                }
            }
        }

        /**
         * Asks the server whether the token is good and the channel online, and for a seek which
         * recordings follow. Reports STATE_STARTED and gives the recordings to play (empty when
         * live), or reports the failure and gives null.
         */
        private long[] connect() {
            Map<String, String> params = channelParams(deviceId, channel, token);
            try {
                JsonObject reply = request("device/play", params);
                if (!accepted(reply)) {
                    return null;
                }
                JsonElement data = reply.get("data");
                JsonElement online = data != null && data.isJsonObject() ? data.getAsJsonObject().get("online") : null;
                if (online == null || !online.getAsBoolean()) {
                    state(this, STATE_OFFLINE, "channel offline");
                    return null;
                }
                long[] ranges = new long[0];
                if (!live()) {
                    params.put("start", String.valueOf(seekSeconds));
                    params.put("end", String.valueOf(seekSeconds + PLAYBACK_WINDOW));
                    reply = request("device/history", params);
                    if (!accepted(reply)) {
                        return null;
                    }
                    ranges = ranges(reply);
                    if (ranges.length == 0) {
                        state(this, STATE_NO_RECORDING, "no recording from " + seekSeconds);
                        return null;
                    }
                }
                return state(this, STATE_STARTED, live() ? "live" : "playback") ? ranges : null;
            } catch (IOException e) {
                Log.w(TAG, "device link failed", e);
                state(this, STATE_NETWORK, String.valueOf(e.getMessage()));
                return null;
            }
        }

        /** Whether the server said yes; else reports why not and says false. */
        private boolean accepted(JsonObject reply) {
            String code = reply.get("code").getAsString();
            if (CODE_OK.equals(code)) {
                return true;
            }
            String msg = reply.has("msg") ? reply.get("msg").getAsString() : code;
            state(this, CODE_REFUSED.equals(code) ? STATE_REFUSED : STATE_ERROR, msg);
            return false;
        }

        /** Sends pictures, sound and speed until stopped, or until the recordings end. */
        private void stream(long[] ranges) throws InterruptedException {
            awaitMainThread();
            TestPicture picture = new TestPicture(channel, live());
            Tone tone = new Tone();
            int range = 0;
            long positionMs = live() ? 0 : Math.max(seekSeconds, ranges[0]) * 1000;
            long startNanos = System.nanoTime();
            long secondStart = startNanos;
            long bytes = 0;
            for (int tick = 0; alive; tick++) {
                long elapsedMs = (System.nanoTime() - startNanos) / 1000000;
                long ts = live() ? System.currentTimeMillis() / 1000 : positionMs / 1000;
                byte[] rgb = picture.draw(live() ? elapsedMs : positionMs, ts);
                if (!picture(this, new CRGBFrame(rgb, WIDTH, HEIGHT, ts))) {
                    return;
                }
                bytes += rgb.length;
                if (mAudioOn) {
                    byte[] pcm = tone.next(SAMPLE_RATE * FRAME_MS / 1000);
                    if (!sound(this, new CPCMFrame(pcm, SAMPLE_RATE, 1), ts)) {
                        return;
                    }
                    bytes += pcm.length;
                }
                if (tick % 10 == 9) {
                    long now = System.nanoTime();
                    long ms = Math.max(1, (now - secondStart) / 1000000);
                    if (!state(this, STATE_SPEED, bytes * 1000 / 1024 / ms + "KB/s")) {
                        return;
                    }
                    secondStart = now;
                    bytes = 0;
                }
                if (!live()) {
                    positionMs += FRAME_MS;
                    if (positionMs / 1000 >= ranges[2 * range + 1]) {
                        range++;
                        if (2 * range >= ranges.length) {
                            state(this, STATE_NO_RECORDING, "end of recordings");
                            return;
                        }
                        positionMs = Math.max(positionMs, ranges[2 * range] * 1000);
                    }
                }
                long wait = startNanos + (tick + 1) * FRAME_MS * 1000000L - System.nanoTime();
                if (wait > 0) {
                    TimeUnit.NANOSECONDS.sleep(wait);
                }
            }
        }

        /** Waits until the main thread has handled what was posted to it before now. */
        private void awaitMainThread() throws InterruptedException {
            Looper main = Looper.getMainLooper();
            if (main == null) {
                return;
            }
            CountDownLatch handled = new CountDownLatch(1);
            new Handler(main).post(handled::countDown);
            while (alive && !handled.await(FRAME_MS, TimeUnit.MILLISECONDS)) {
                // waits while the main thread is busy
            }
        }
    }

    /**
     * The stand-in camera's picture, RGB_565: a gradient in the channel's colour, a white bar
     * that sweeps across every 10 s, an orange square bouncing about, a yellow strip along the
     * bottom as long as the seconds of the current minute, and a red dot when live (green when
     * playing back).
     */
    private static final class TestPicture {

        private static final int WHITE = rgb565(255, 255, 255);
        private static final int ORANGE = rgb565(255, 140, 0);
        private static final int YELLOW = rgb565(255, 220, 0);
        private static final int RED = rgb565(230, 20, 20);
        private static final int GREEN = rgb565(20, 200, 60);
        private static final int SQUARE = 28;
        private static final int BAR = 12;

        private final byte[] background = new byte[WIDTH * HEIGHT * 2];
        private final boolean live;

        TestPicture(int channel, boolean live) {
            this.live = live;
            int[][] tints = {{40, 90, 200}, {40, 160, 90}, {150, 60, 170}, {180, 110, 40}};
            int[] tint = tints[Math.abs(channel) % tints.length];
            for (int y = 0; y < HEIGHT; y++) {
                for (int x = 0; x < WIDTH; x++) {
                    int shade = 60 + 140 * (x + y) / (WIDTH + HEIGHT);
                    put(background, x, y, rgb565(tint[0] * shade / 200, tint[1] * shade / 200,
                            tint[2] * shade / 200));
                }
            }
        }

        byte[] draw(long ms, long ts) {
            byte[] out = background.clone();
            int barX = (int) ((ms * (WIDTH + BAR) / 10000) % (WIDTH + BAR)) - BAR;
            fill(out, barX, 0, BAR, HEIGHT, WHITE);
            fill(out, bounce(ms / 6, WIDTH - SQUARE), bounce(ms / 9, HEIGHT - SQUARE), SQUARE, SQUARE, ORANGE);
            fill(out, 0, HEIGHT - 5, (int) ((ts % 60 + 1) * WIDTH / 60), 5, YELLOW);
            fill(out, 8, 8, 10, 10, live ? RED : GREEN);
            return out;
        }

        /** Goes 0..max and back as step grows. */
        private static int bounce(long step, int max) {
            int at = (int) (step % (2L * max));
            return at <= max ? at : 2 * max - at;
        }

        private static void fill(byte[] out, int left, int top, int width, int height, int colour) {
            for (int y = Math.max(0, top); y < Math.min(HEIGHT, top + height); y++) {
                for (int x = Math.max(0, left); x < Math.min(WIDTH, left + width); x++) {
                    put(out, x, y, colour);
                }
            }
        }

        private static void put(byte[] out, int x, int y, int colour) {
            int at = (y * WIDTH + x) * 2;
            out[at] = (byte) colour;
            out[at + 1] = (byte) (colour >> 8);
        }

        private static int rgb565(int r, int g, int b) {
            return ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
        }
    }

    /** A steady tone of TONE_HZ, PCM 16 bit little endian at SAMPLE_RATE, without clicks between pieces. */
    private static final class Tone {

        private long sample;

        byte[] next(int samples) {
            byte[] pcm = new byte[samples * 2];
            for (int i = 0; i < samples; i++, sample++) {
                short value = (short) (8000 * Math.sin(2 * Math.PI * TONE_HZ * sample / SAMPLE_RATE));
                pcm[2 * i] = (byte) value;
                pcm[2 * i + 1] = (byte) (value >> 8);
            }
            return pcm;
        }
    }
}

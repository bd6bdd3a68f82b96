/*
 * Stand-in for the device player SDK (native decoder and device link), which is not served
 * anywhere: the finder of a channel's recordings on the device (NVR or SD card), written from
 * its callers. It asks the app's server, which stands in for the device.
 */
package com.dramerio.HYPlayer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

/**
 * Finds the recordings a device holds for one channel in a time range. Set it up with
 * setmListener, setDeviceID and setToken, then queryNvrHistory; the answer comes on the main
 * thread. A refused token or a failed request is only logged: the listener is not called.
 */
public class HistoryFinder {

    /** Told of the recordings found. */
    public interface HistoryFinderListener {

        /**
         * The recordings as flat start, end pairs in seconds since 1970, sorted, clipped to the
         * range asked for; empty when there are none. Called on the main thread.
         */
        void onRecvNvrHistory(long[] time);
    }

    private static final String TAG = "HistoryFinder";

    private HistoryFinderListener mListener;
    private String mDeviceId;
    private int mChannel;
    private String mToken;

    public void setmListener(HistoryFinderListener listener) {
        mListener = listener;
    }

    /** The device and channel to ask about; rate is not needed to find recordings. */
    public void setDeviceID(String deviceId, int channelId, int rate) throws IOException {
        if (deviceId == null || deviceId.isEmpty()) {
            throw new IOException("no device id");
        }
        mDeviceId = deviceId;
        mChannel = channelId;
    }

    /** The device's play token as the store server issued it; account is not checked. */
    public void setToken(String account, String token) throws IOException {
        if (token == null || token.isEmpty()) {
            throw new IOException("no device token");
        }
        mToken = token;
    }

    /** Asks for the recordings between startSec and endSec (seconds since 1970), in the background. */
    public void queryNvrHistory(final long startSec, final long endSec) throws IOException {
        if (mDeviceId == null || mToken == null) {
            throw new IOException("setDeviceID and setToken come first");
        }
        if (endSec < startSec) {
            throw new IOException("range ends before it starts: " + startSec + ".." + endSec);
        }
        final Map<String, String> params = HYPlayer.channelParams(mDeviceId, mChannel, mToken);
        params.put("start", String.valueOf(startSec));
        params.put("end", String.valueOf(endSec));
        final HistoryFinderListener listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject reply = HYPlayer.request("device/history", params);
                    if (!HYPlayer.CODE_OK.equals(reply.get("code").getAsString())) {
                        Log.w(TAG, "history refused: " + reply);
                        return;
                    }
                    final long[] ranges = HYPlayer.ranges(reply);
                    if (listener != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onRecvNvrHistory(ranges);
                            }
                        });
                    }
                } catch (IOException e) {
                    Log.w(TAG, "history of " + params.get("device_id") + " failed", e);
                }
            }
        }, "HistoryFinder " + mDeviceId + "/" + mChannel).start();
    }
}

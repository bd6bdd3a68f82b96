/*
 * Stand-in for the device network SDK ("AYNetSDK") under the player SDK, which is not served
 * anywhere: the link's half of the callbacks, as VideoGLSurfaceHolder overrides them.
 */
package com.anyan.net.sdk;

/**
 * Told of what the device link reports. The player calls these on its own worker thread.
 */
public interface AYNetSDKCallBack {

    /**
     * A state of the link to one channel: 126 play started, 302 speed (msg like "128KB/s"), or a
     * failure: 2, 8, 102, 112, 115, 130, 201, 401 (see HYPlayer's STATE_ constants).
     */
    void OnPlaystateChange(String device_id, int channel_idx, int rate, int statecode, String msg);

    /** Data of the device maker's own; this stand-in sends none. */
    void OnRecvOEMData(byte[] data, int len);

    /** A status message of the link; 401 means no access. This stand-in sends none. */
    void OnStatusMsg(int code, String msg);

    /**
     * Recording ranges of a channel, in seconds: starts[i] to ends[i]. This stand-in sends none
     * (HistoryFinder asks for them instead).
     */
    void OnNvrHistoryList(String device_id, int channel_id, int rate, int size, int[] starts, int[] ends);
}

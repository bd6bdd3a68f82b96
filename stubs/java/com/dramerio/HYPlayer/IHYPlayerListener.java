/*
 * Stand-in for the device player SDK (native decoder and device link), which is not served
 * anywhere: the player's half of the callbacks, as VideoGLSurfaceHolder overrides them.
 */
package com.dramerio.HYPlayer;

/**
 * Told of what the decoder gives: pictures, sound and player states. HYPlayer calls these on its
 * own worker thread.
 */
public interface IHYPlayerListener {

    /** One decoded picture, RGB_565. */
    void onRecvRGBFrame(CRGBFrame frame);

    /** One piece of decoded sound, PCM 16 bit; only while audio is on (HYPlayer.action(8)). */
    void onRecvPCMFrame(CPCMFrame frame);

    /** A recording bitmap of the device's history; this stand-in sends none. */
    void onRecvHistBitMap();

    /** A player state (the same codes as AYNetSDKCallBack.OnPlaystateChange, without speed). */
    void onPlaystateChange(CStateMsg msg);
}

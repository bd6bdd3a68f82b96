/*
 * Stand-in for the device player SDK (native decoder and device link), which is not served
 * anywhere: a decoded picture as its callers use it.
 */
package com.dramerio.HYPlayer;

/**
 * One decoded picture: width * height RGB_565 pixels, two bytes each in the device's (little
 * endian) order, as Bitmap.copyPixelsFromBuffer takes them, and its time stamp in seconds
 * since 1970 (the unit HYPlayer.seek takes).
 */
public class CRGBFrame {

    private final byte[] rgbFrame;
    private final int width;
    private final int height;
    private final long ts;

    public CRGBFrame(byte[] rgbFrame, int width, int height, long ts) {
        this.rgbFrame = rgbFrame;
        this.width = width;
        this.height = height;
        this.ts = ts;
    }

    public byte[] getRgbFrame() {
        return rgbFrame;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Seconds since 1970: the picture's time in the recording, or the device's clock when live. */
    public long getTs() {
        return ts;
    }
}

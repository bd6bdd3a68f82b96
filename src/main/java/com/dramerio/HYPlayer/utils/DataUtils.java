/*
 * Turns raw 16-bit PCM bytes into a loudness figure in decibels. Bytes are paired into shorts
 * using the device's native byte order, and the mean absolute sample is then put on a log scale. A
 * single lazily created instance holds the byte order.
 */
package com.dramerio.HYPlayer.utils;

import java.nio.ByteOrder;

public class DataUtils {
    private static DataUtils instance;
    private boolean mBigEnding;

    private DataUtils() {
        mBigEnding = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    public static DataUtils getInstance() {
        if (instance == null) {
            instance = new DataUtils();
        }
        return instance;
    }

    /**
     * Takes at most two bytes; null or longer input gives 0. On a little-endian device, {0x34,
     * 0x12} becomes 0x1234.
     */
    private short bytes2Short(byte[] b) {
        if (b == null || b.length > 2) {
            return 0;
        }

        short s = 0;
        if (mBigEnding) {
            for (int i = 0; i < b.length; i++) {
                s = (short) ((s << 8) | (b[i] & 0xff));
            }
        } else {
            for (int i = b.length - 1; i >= 0; i--) {
                s = (short) ((s << 8) | (b[i] & 0xff));
            }
        }

        return s;
    }

    private short[] byteArray2ShortArray(byte[] b) {
        // A trailing odd byte is dropped.
        short[] s = new short[b.length / 2];
        for (int i = 0; i < s.length; i++) {
            byte[] temp = new byte[2];
            for (int j = 0; j < 2; j++) {
                temp[j] = b[2 * i + j];
            }
            s[i] = bytes2Short(temp);
        }
        return s;
    }

    //计算分贝
    public double calculateDecibels(byte[] b) {
        short[] s = byteArray2ShortArray(b);
        long plum = 0;
        for (int i = 0; i < s.length; i++) {
            plum += Math.abs(s[i]);
        }

        // This is 20·log10 of the mean absolute amplitude, so samples averaging 100 give 40. Fewer
        // than two input bytes give 0/0, which is NaN, and all-zero samples give negative
        // infinity.
        return 20.0 * Math.log10(plum * 1.0 / s.length);
    }
}

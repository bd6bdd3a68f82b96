/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Small conversions: 16-bit PCM bytes to samples, and a check for a decimal number.
 */
public class Util {

    /** Reads bytes as 16-bit little-endian samples, the PCM layout of AudioRecord; an odd last byte is dropped. */
    public static short[] getShorts(byte[] bytes) {
        if (bytes == null) {
            return new short[0];
        }
        short[] shorts = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes, 0, shorts.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);
        return shorts;
    }

    /** Whether text is a plain decimal number such as "12", "-3.5" or ".25". */
    public static boolean isDouble(String text) {
        return text != null && text.trim().matches("[-+]?(\\d+(\\.\\d*)?|\\.\\d+)");
    }
}

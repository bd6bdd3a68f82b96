package com.dramerio.model.thridpart.utils;

import com.frame.lib.log.L;

/**
 * Debug printing: a line goes to the log only while logging is on.
 */
public class PringLog {

    public static void print(String tag, String msg) {
        L.d(tag, msg);
    }
}

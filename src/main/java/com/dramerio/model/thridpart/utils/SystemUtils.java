package com.dramerio.model.thridpart.utils;

import android.os.Build;

/**
 * Facts about the device's system.
 */
public class SystemUtils {

    /** The Android version, e.g. "9". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}

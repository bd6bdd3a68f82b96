/* Stand-in for Tencent's XG push SDK: the one configuration call the app makes (XGPushConfig.enableDebug); it keeps the debug switch it is told and pushes nothing. */
package com.tencent.android.tpush;

import android.content.Context;

/**
 * The push service's settings. Only the debug switch is kept: enableDebug records it,
 * isEnableDebug reads it back.
 */
public class XGPushConfig {

    private static boolean sDebug;

    private XGPushConfig() {
    }

    /** Turns the push service's debug logging on or off. */
    public static synchronized void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }

    /** The debug switch last given to enableDebug; false until it is called. */
    public static synchronized boolean isEnableDebug(Context context) {
        return sDebug;
    }
}

/*
 * Plain stand-in for the Umeng analytics SDK, an outside service that is not rebuilt here: it keeps
 * the settings the app hands it and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static boolean debugMode;
    private static boolean activityDurationTrack = true;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** The online configuration lives on Umeng's servers; there is none to fetch here. */
    public static void updateOnlineConfig(Context context) {
    }

    public static void openActivityDurationTrack(boolean track) {
        activityDurationTrack = track;
    }
}

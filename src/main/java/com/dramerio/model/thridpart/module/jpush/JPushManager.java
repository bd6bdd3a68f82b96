/*
 * Plain stand-in for the push service set-up: the push SDK and its server are outside services
 * that are not rebuilt here, so init only keeps its settings and no message ever arrives.
 */
package com.dramerio.model.thridpart.module.jpush;

import android.content.Context;

public class JPushManager {

    private static JPushManager instance;
    private Context mContext;
    private boolean mDebug;

    public static synchronized JPushManager getInstance() {
        if (instance == null) {
            instance = new JPushManager();
        }
        return instance;
    }

    public void init(Context context, boolean debug) {
        mContext = context;
        mDebug = debug;
    }
}

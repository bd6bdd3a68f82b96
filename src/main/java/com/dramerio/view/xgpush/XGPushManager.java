/*
 * Wraps Tencent XG push setup behind one lazily created instance; init passes the debug flag to
 * XGPushConfig for the given context.
 */
package com.dramerio.view.xgpush;

import android.content.Context;

import com.tencent.android.tpush.XGPushConfig;

/**
 * 信鸽推送管理类
 */
public class XGPushManager  {
    private static XGPushManager instance;
    public static XGPushManager getInstance() {
        // The instance is created on the first getInstance call and reused afterwards.
        if(instance == null) {
            instance = new XGPushManager();
        }
        return  instance;
    }

    private XGPushManager() {
    }

    /**
     * 初始化推送
     */
    public void init(Context context,boolean isDebug) {
        XGPushConfig.enableDebug(context, isDebug);
    }

    /**
     * 注册推送
     */

    public void registerPush() {
    }

    /**
     * 注销推送
     */
    public void unregisterPush() {}


}

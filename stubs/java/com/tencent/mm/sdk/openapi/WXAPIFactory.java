/*
 * Stand-in for the WeChat Open SDK, an outside service that is not rebuilt here: WeChat counts as
 * installed, and each request sent is checked as the SDK checks it and kept (lastReq), not sent.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    /** The last request sent through any link, and the app id it went under; null before any. */
    public static volatile SendMessageToWX.Req lastReq;
    public static volatile String lastAppId;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    /** Forgets the last request (for tests). */
    public static void reset() {
        lastReq = null;
        lastAppId = null;
    }

    private static class Api implements IWXAPI {

        /** The app id registered; null until registerApp. */
        private String mRegistered;

        @Override
        public boolean registerApp(String appId) {
            if (appId == null) {
                return false;
            }
            // The build's configured id may be empty; the stand-in takes it as given.
            mRegistered = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (mRegistered == null || req == null || !req.checkArgs()) {
                return false;
            }
            lastAppId = mRegistered;
            lastReq = req;
            return true;
        }
    }
}

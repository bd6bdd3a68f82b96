/*
 * Stand-in for the WeChat Open SDK, an outside service that is not rebuilt here: the app's link
 * to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    /** Registers the app's WeChat id; false for none (null). */
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands a request to WeChat; false when the app is not registered or the request is invalid. */
    boolean sendReq(SendMessageToWX.Req req);
}

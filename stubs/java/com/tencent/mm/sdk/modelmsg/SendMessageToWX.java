/*
 * Stand-in for the WeChat Open SDK, an outside service that is not rebuilt here: the request
 * that sends a message to a WeChat chat or to Moments.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    /** A message to send, where (scene), and a transaction string that tells requests apart. */
    public static class Req {

        /** To a chat the user picks. */
        public static final int WXSceneSession = 0;
        /** To the user's Moments. */
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene = WXSceneSession;

        /** Whether the request can be sent: a known scene and a message that can. */
        public boolean checkArgs() {
            return (scene == WXSceneSession || scene == WXSceneTimeline) && message != null && message.checkArgs();
        }
    }
}

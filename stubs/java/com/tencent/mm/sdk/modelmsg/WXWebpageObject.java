/*
 * Stand-in for the WeChat Open SDK, an outside service that is not rebuilt here: a web page to
 * share.
 */
package com.tencent.mm.sdk.modelmsg;

/** A link; it can be sent when its address is given and not over the SDK's length limit. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public static final int LENGTH_LIMIT = 10240;

    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        this.webpageUrl = url;
    }

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && !webpageUrl.isEmpty() && webpageUrl.length() <= LENGTH_LIMIT;
    }
}

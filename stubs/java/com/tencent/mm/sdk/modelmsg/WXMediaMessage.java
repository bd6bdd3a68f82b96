/*
 * Stand-in for the WeChat Open SDK, an outside service that is not rebuilt here: a message to
 * share, with the limits the SDK checks before it hands a message to WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * What is shared: a title, a description, a thumbnail (JPEG bytes) and the object itself (a web
 * page, an image).
 */
public class WXMediaMessage {

    /** The SDK's limits: thumbnail bytes and text lengths. */
    public static final int THUMB_LENGTH_LIMIT = 32 * 1024;
    public static final int TITLE_LENGTH_LIMIT = 512;
    public static final int DESCRIPTION_LENGTH_LIMIT = 1024;

    /** A shareable object; it says whether it can be sent. */
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Whether the message can be sent: an object that can, and text and thumbnail in their limits. */
    public boolean checkArgs() {
        if (mediaObject == null || !mediaObject.checkArgs()) {
            return false;
        }
        if (thumbData != null && thumbData.length > THUMB_LENGTH_LIMIT) {
            return false;
        }
        if (title != null && title.length() > TITLE_LENGTH_LIMIT) {
            return false;
        }
        return description == null || description.length() <= DESCRIPTION_LENGTH_LIMIT;
    }
}

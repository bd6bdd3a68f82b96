/*
 * Stand-in for the WeChat Open SDK, an outside service that is not rebuilt here: an image to
 * share, given as a file path or as bytes.
 */
package com.tencent.mm.sdk.modelmsg;

import java.io.File;

/** An image; it can be sent when it names an existing file or carries bytes (at most 10 MB). */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    public static final int DATA_LENGTH_LIMIT = 10 * 1024 * 1024;

    public String imagePath;
    public byte[] imageData;

    public WXImageObject() {
    }

    public WXImageObject(byte[] imageData) {
        this.imageData = imageData;
    }

    @Override
    public boolean checkArgs() {
        if (imageData != null) {
            return imageData.length > 0 && imageData.length <= DATA_LENGTH_LIMIT;
        }
        if (imagePath == null) {
            return false;
        }
        File file = new File(imagePath);
        return file.isFile() && file.length() > 0 && file.length() <= DATA_LENGTH_LIMIT;
    }
}

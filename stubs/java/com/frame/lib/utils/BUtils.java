/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.frame.lib.log.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: write a bitmap to a file, and read a file back as a small bitmap.
 */
public class BUtils {

    private static final String TAG = "BUtils";

    /**
     * Writes bitmap to path, as JPEG (quality 100) when isJpeg, else as PNG. The bitmap is left as
     * it is. Returns whether the file was written.
     */
    public static boolean storePic(Bitmap bitmap, String path, boolean isJpeg) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(isJpeg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            L.e(TAG, "storePic " + path + ": " + e);
            return false;
        }
    }

    /**
     * Reads the picture at path, sampled down by powers of two so that its longer side is at most
     * about maxSize pixels. Null when the file cannot be decoded.
     */
    public static Bitmap createBitmap(String path, int maxSize) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, maxSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** The largest power of two that keeps the longer side at maxSize or above. */
    static int sampleSize(int width, int height, int maxSize) {
        int longer = Math.max(width, height);
        int sample = 1;
        if (maxSize <= 0) {
            return sample;
        }
        while (longer / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }
}

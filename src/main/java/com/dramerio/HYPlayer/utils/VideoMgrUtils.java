/*
 * Hands a local path to HYPlayer.setLocalPath, taken either from a File's absolute path or from a
 * string. An IOException is printed and not rethrown, so callers get no sign of failure.
 */
package com.dramerio.HYPlayer.utils;

import com.dramerio.HYPlayer.HYPlayer;

import java.io.File;
import java.io.IOException;

public class VideoMgrUtils {

    private static VideoMgrUtils instance;

    private VideoMgrUtils() {

    }

    public static VideoMgrUtils getInstance() {
        if (instance == null) {
            instance = new VideoMgrUtils();
        }
        return instance;
    }

    public void init(File file) {
        try {
            HYPlayer.setLocalPath(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void init(String filePath) {
        try {
            HYPlayer.setLocalPath(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Stand-in for the device player SDK (native decoder and device link), which is not served
 * anywhere: the members this app calls, written from their callers.
 */
package com.dramerio.HYPlayer;

import java.io.File;
import java.io.IOException;

public class HYPlayer {

    private static String localPath;

    /** The folder where the player keeps its local files; it must exist or be creatable. */
    public static void setLocalPath(String path) throws IOException {
        File folder = new File(path);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot use " + path);
        }
        localPath = folder.getAbsolutePath();
    }
}

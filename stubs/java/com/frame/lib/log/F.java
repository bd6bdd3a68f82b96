/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The app's folders: one boot folder with image, video, logcat, screenshot and IM folders in it.
 * The boot folder lies on external storage when it is mounted, else in the app's own files.
 */
public class F {

    private static File bootDirectory;

    public static void initBootDirectory(Context context, String name) {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(null) : null;
        if (root == null) {
            root = context.getFilesDir();
        }
        bootDirectory = new File(root, name);
        bootDirectory.mkdirs();
    }

    private static File folder(String name) {
        File file = new File(bootDirectory, name);
        file.mkdirs();
        return file;
    }

    public static File getImageFile() {
        return folder("image");
    }

    public static File getVideoFile() {
        return folder("video");
    }

    /** Each user's recordings lie in a folder of their own under the video folder. */
    public static String getVideoFile(String userID) {
        File file = new File(getVideoFile(), String.valueOf(userID));
        file.mkdirs();
        return file.getAbsolutePath();
    }

    public static File getLogcatFile() {
        return folder("logcat");
    }

    public static String getScreenShotFile() {
        return folder("screenshot").getAbsolutePath();
    }

    public static File getIMFile() {
        return folder("im");
    }

    public static File createNewFile(File folder, String name) {
        return createNewFile(folder.getAbsolutePath(), name);
    }

    /** Creates the file if it is not there yet; null when it cannot be made. */
    public static File createNewFile(String folder, String name) {
        File dir = new File(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            L.e("F", "createNewFile: " + e);
            return null;
        }
        return file;
    }

    /** Size of a file or of everything under a folder, in bytes. */
    public static float calculateFileSize(File file) {
        return bytes(file);
    }

    public static float calculateFileSize(String path) {
        return calculateFileSize(new File(path));
    }

    private static long bytes(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += bytes(child);
            }
        }
        return sum;
    }

    /** Deletes what a folder holds, keeping the folder itself; a plain file is deleted. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
                child.delete();
            }
        }
        if (file.isFile()) {
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }
}

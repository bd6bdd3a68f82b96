/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.log;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logcat wrapper. With debug on, lines go to logcat; with writing on, they are also appended to
 * a day's file in F's logcat folder.
 */
public class L {

    private static final String TAG = "dramerio";
    private static boolean mIsDebug = true;
    private static boolean mIsWriteToFile = false;

    public static void initLogcatAndWriteToFile(boolean isDebug, boolean isWriteToFile) {
        mIsDebug = isDebug;
        mIsWriteToFile = isWriteToFile;
    }

    public static boolean ismIsDebug() {
        return mIsDebug;
    }

    public static void d(String tag, String msg) {
        if (mIsDebug) {
            Log.d(tag, String.valueOf(msg));
        }
        write("D", tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (mIsDebug) {
            Log.i(tag, String.valueOf(msg));
        }
        write("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (mIsDebug) {
            Log.e(tag, String.valueOf(msg));
        }
        write("E", tag, msg);
    }

    private static synchronized void write(String level, String tag, String msg) {
        if (!mIsWriteToFile) {
            return;
        }
        try {
            Date now = new Date();
            File file = new File(F.getLogcatFile(),
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now) + ".log");
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now)
                        + " " + level + "/" + tag + ": " + msg + "\n");
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "log file not written: " + e);
        }
    }
}

/*
 * Stand-in for the com.frame.lib utility library, which no registry serves: the members this app
 * calls, written from their callers.
 */
package com.frame.lib.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.io.File;
import java.util.List;

/**
 * File and foreground helpers.
 */
public class FUtils {

    /**
     * Whether activity is the screen in front: the top of the running task when the system tells
     * it, else whether packageName's process is in the foreground and activity is neither
     * finishing nor null.
     */
    @SuppressWarnings("deprecation")
    public static boolean isTopActivity(Activity activity, String packageName) {
        if (activity == null || packageName == null || activity.isFinishing()) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            ComponentName top = tasks.get(0).topActivity;
            return packageName.equals(top.getPackageName())
                    && activity.getClass().getName().equals(top.getClassName());
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (packageName.equals(process.processName)) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /** Deletes the file at path; a folder goes with everything in it. */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}

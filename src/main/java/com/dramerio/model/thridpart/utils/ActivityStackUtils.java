package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open, in the order they were created; BaseActivity adds and removes itself.
 */
public class ActivityStackUtils {

    private static ActivityStackUtils instance;
    private final List<Activity> mActivities = new ArrayList<Activity>();

    public static synchronized ActivityStackUtils getInstance() {
        if (instance == null) {
            instance = new ActivityStackUtils();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** Closes every open screen; with isExit the process ends too. */
    public void finishAllActivity(Context context, boolean isExit) {
        List<Activity> activities;
        synchronized (this) {
            activities = new ArrayList<Activity>(mActivities);
            mActivities.clear();
        }
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        if (isExit) {
            Process.killProcess(Process.myPid());
        }
    }
}

package com.dramerio.model.thridpart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.dramerio.model.thridpart.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are open, in the order they were created; BaseActivity adds and removes itself.
 * It also keeps which of the screens that show pushed alarms (event centre, guard list, guard
 * pictures) is in front.
 */
public class ActivityStackUtils {

    private static ActivityStackUtils instance;
    private final List<Activity> mActivities = new ArrayList<Activity>();
    private volatile boolean mIsEventCenter;
    private volatile boolean mIsGuardList;
    private volatile boolean mIsGuardPics;

    public static synchronized ActivityStackUtils getInstance() {
        if (instance == null) {
            instance = new ActivityStackUtils();
        }
        return instance;
    }

    /** Limits intent to this app's own screens, so that its action resolves to none of another app. */
    public static Intent setPackageName(Intent intent, Context context) {
        intent.setPackage(context.getPackageName());
        return intent;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /** The screen opened last of those still open, or null when none is. */
    public synchronized BaseActivity topActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (activity instanceof BaseActivity && !activity.isFinishing()) {
                return (BaseActivity) activity;
            }
        }
        return null;
    }

    /** Whether a screen of the app is open; topActivity() is then not null. */
    public boolean hasActivityRunning() {
        return topActivity() != null;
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

    public void setIsEventCenter(boolean isEventCenter) {
        mIsEventCenter = isEventCenter;
    }


    public void setIsGuardList(boolean isGuardList) {
        mIsGuardList = isGuardList;
    }


    public void setmIsGuardPics(boolean isGuardPics) {
        mIsGuardPics = isGuardPics;
    }

}

package dramerio.library.model.im.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells whether the application is in the foreground: at least one of its activities is
 * started. Counts from init on; a later init with another application follows that one instead.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    private static Foreground instance;

    private Application mApp;
    private int mStarted;

    /** Starts following app's activities (again only if app is a different application). */
    public static synchronized Foreground init(Application app) {
        if (instance == null) {
            instance = new Foreground();
        }
        if (instance.mApp != app) {
            if (instance.mApp != null) {
                instance.mApp.unregisterActivityLifecycleCallbacks(instance);
            }
            instance.mApp = app;
            instance.mStarted = 0;
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** True while an activity of the followed application is started; false before init. */
    public static synchronized boolean isForeground() {
        return instance != null && instance.mStarted > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (Foreground.class) {
            mStarted++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (Foreground.class) {
            if (mStarted > 0) {
                mStarted--;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

package com.dramerio.model.thridpart.view.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for screens drawn under a see-through status bar.
 */
public class StatusBarUtil {

    /**
     * Makes the status bar see-through and lets the screen's content reach the top edge under
     * it (Android 4.4 and later; earlier versions keep their bar).
     */
    public static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Sets view's padding to left, top, right and bottom pixels, with the status bar's height
     * added to the top where translucentStatusBar puts the screen under the bar (Android 4.4 and
     * later), so a bar at the top of such a screen keeps its content below the status bar.
     */
    public static void setViewPadingTop(Activity activity, View view, int left, int top, int right, int bottom) {
        int statusBar = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? getStatusBarHeight(activity) : 0;
        view.setPadding(left, top + statusBar, right, bottom);
    }

    /** Height of the system's status bar in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

/*
 * Singleton that caches the status bar and title bar heights and uses them to stretch a GridView
 * over the screen space left above a bottom layout.
 */
package com.dramerio.model.patrolsysplan.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dramerio.model.patrolsysplan.R;

import java.lang.reflect.Field;

public class MeasureViewUtils {
    private static MeasureViewUtils instance;
    private Context mContext;

    private int mStatusBarHeight;

    private int mTitleBarHeight;

    private MeasureViewUtils(Context context) {
        mContext = context;

        try {
            // Looks up the platform's internal status_bar_height resource id by reflection; if any
            // step fails, mStatusBarHeight stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            Object obj = c.newInstance();
            String h = field.get(obj).toString();
            int id = Integer.parseInt(h);
            mStatusBarHeight = context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleBarHeight = mContext.getResources().getDimensionPixelSize(R.dimen.titlebar_height);
    }

    /**
     * Only the context from the first call is kept; later calls ignore their argument and return
     * the cached instance.
     */
    public static MeasureViewUtils getInstance(Context context) {
        if(MeasureViewUtils.instance == null) {
            MeasureViewUtils.instance = new MeasureViewUtils(context);
        }
        return MeasureViewUtils.instance;
    }

    public void measureGridViewHeight(int screenHeightVaule, LinearLayout addPicsLayout, GridView gv) {
        int bottomLayoutHeight = addPicsLayout.getHeight();
        // Example: screen 1920, status bar 72, title bar 144 and bottom layout 200 gives
        // 1920-72-144-200 = 1504.
        int gridviewHeight = screenHeightVaule - mStatusBarHeight - mTitleBarHeight - bottomLayoutHeight;
        // The grid is only ever enlarged to fill the space, never shrunk when it is already
        // taller.
        if(gv.getHeight() < gridviewHeight) {
            ViewGroup.LayoutParams layoutParams = gv.getLayoutParams();
            layoutParams.height = gridviewHeight;
            gv.setLayoutParams(layoutParams);
        }
    }
}

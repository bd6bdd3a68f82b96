package com.dramerio.play.support;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen's density.
 */
public class DPUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

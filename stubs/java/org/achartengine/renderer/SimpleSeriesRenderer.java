/*
 * Stands in for AChartEngine (org.achartengine), the chart library, which no registry serves:
 * only what the app uses, in its plainest working form.
 */
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * How one series (for a pie: one slice) is drawn: its colour.
 */
public class SimpleSeriesRenderer {

    private int mColor = Color.BLUE;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }
}

/*
 * Stands in for AChartEngine (org.achartengine), the chart library, which no registry serves:
 * only what the app uses, in its plainest working form.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * How a chart is drawn: its title, legend, labels, margins, start angle, and one
 * SimpleSeriesRenderer per series (slice i takes renderer i).
 *
 * This stand-in's chart view neither zooms, pans nor takes clicks on its elements; the settings
 * for them are kept but change nothing.
 */
public class DefaultRenderer {

    private String mChartTitle = "";
    private float mChartTitleTextSize = 15;
    private boolean mShowLegend = true;
    private float mLegendTextSize = 12;
    private boolean mShowLabels = true;
    private float mLabelsTextSize = 10;
    private int mLabelsColor = Color.LTGRAY;
    private boolean mDisplayValues;
    private float mStartAngle;
    /** top, left, bottom, right, in pixels. */
    private int[] mMargins = new int[]{20, 30, 10, 20};
    private boolean mZoomEnabled = true;
    private boolean mZoomButtonsVisible;
    private boolean mPanEnabled = true;
    private boolean mClickEnabled;
    private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public String getChartTitle() {
        return mChartTitle;
    }

    public void setChartTitle(String title) {
        mChartTitle = title;
    }

    public float getChartTitleTextSize() {
        return mChartTitleTextSize;
    }

    public void setChartTitleTextSize(float size) {
        mChartTitleTextSize = size;
    }

    public boolean isShowLegend() {
        return mShowLegend;
    }

    public void setShowLegend(boolean showLegend) {
        mShowLegend = showLegend;
    }

    public float getLegendTextSize() {
        return mLegendTextSize;
    }

    public void setLegendTextSize(float size) {
        mLegendTextSize = size;
    }

    public boolean isShowLabels() {
        return mShowLabels;
    }

    /** Labels: each slice's category, written beside it. */
    public void setShowLabels(boolean showLabels) {
        mShowLabels = showLabels;
    }

    public float getLabelsTextSize() {
        return mLabelsTextSize;
    }

    public void setLabelsTextSize(float size) {
        mLabelsTextSize = size;
    }

    public int getLabelsColor() {
        return mLabelsColor;
    }

    public void setLabelsColor(int color) {
        mLabelsColor = color;
    }

    public boolean isDisplayValues() {
        return mDisplayValues;
    }

    /** With labels shown, each label also gives its slice's value. */
    public void setDisplayValues(boolean displayValues) {
        mDisplayValues = displayValues;
    }

    public float getStartAngle() {
        return mStartAngle;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setStartAngle(float startAngle) {
        mStartAngle = startAngle;
    }

    public int[] getMargins() {
        return mMargins;
    }

    /** top, left, bottom, right, in pixels. */
    public void setMargins(int[] margins) {
        mMargins = margins;
    }

    public void setZoomEnabled(boolean enabled) {
        mZoomEnabled = enabled;
    }

    public void setZoomButtonsVisible(boolean visible) {
        mZoomButtonsVisible = visible;
    }

    public void setPanEnabled(boolean enabled) {
        mPanEnabled = enabled;
    }

    public void setClickEnabled(boolean enabled) {
        mClickEnabled = enabled;
    }
}

/*
 * Stands in for AChartEngine (org.achartengine), the chart library, which no registry serves:
 * only what the app uses, in its plainest working form.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PieChart;

/**
 * The view that shows a chart: it draws the chart over its whole area.
 */
public class GraphicalView extends View {

    private final PieChart mChart;
    private final Paint mPaint = new Paint();

    public GraphicalView(Context context, PieChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), mPaint);
    }
}

/*
 * Stands in for AChartEngine (org.achartengine), the chart library, which no registry serves:
 * only what the app uses, in its plainest working form.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Draws a series as a pie: the title on top, the legend (a colour square and the category of each
 * slice) at the bottom, and between them one slice per category, sized by its share of the total,
 * clockwise from the renderer's start angle.
 */
public class PieChart {

    private final CategorySeries mDataset;
    private final DefaultRenderer mRenderer;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    /** Draws into the area x, y, width, height of canvas. */
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        int[] margins = mRenderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2];

        String title = mRenderer.getChartTitle();
        if (title != null && !title.isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mRenderer.getLabelsColor());
            paint.setTextSize(mRenderer.getChartTitleTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            top += (int) mRenderer.getChartTitleTextSize();
            canvas.drawText(title, (left + right) / 2f, top, paint);
            top += (int) (mRenderer.getChartTitleTextSize() / 2);
        }

        int count = mDataset.getItemCount();
        if (mRenderer.isShowLegend()) {
            bottom -= drawLegend(canvas, left, right, bottom, paint, count);
        }

        double total = 0;
        for (int i = 0; i < count; i++) {
            total += mDataset.getValue(i);
        }
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2f);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = mRenderer.getStartAngle();
        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < count && total > 0; i++) {
            float sweep = (float) (mDataset.getValue(i) / total * 360);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (mRenderer.isShowLabels()) {
                double middle = Math.toRadians(angle + sweep / 2);
                float lx = (float) (cx + Math.cos(middle) * radius * 0.7);
                float ly = (float) (cy + Math.sin(middle) * radius * 0.7);
                String label = mDataset.getCategory(i);
                if (mRenderer.isDisplayValues()) {
                    label += " " + formatValue(mDataset.getValue(i));
                }
                paint.setColor(mRenderer.getLabelsColor());
                canvas.drawText(label, lx, ly, paint);
            }
            angle += sweep;
        }
    }

    /** Draws the legend in rows from the bottom up; returns the height it took. */
    private int drawLegend(Canvas canvas, int left, int right, int bottom, Paint paint, int count) {
        float size = mRenderer.getLegendTextSize();
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float rowHeight = size * 1.5f;
        // Lay the entries out in rows first, to know how many rows there are.
        float[] xs = new float[count];
        int[] rows = new int[count];
        float cursor = left;
        int row = 0;
        for (int i = 0; i < count; i++) {
            float entryWidth = size * 1.5f + paint.measureText(mDataset.getCategory(i)) + size;
            if (cursor + entryWidth > right && cursor > left) {
                row++;
                cursor = left;
            }
            xs[i] = cursor;
            rows[i] = row;
            cursor += entryWidth;
        }
        int height = count == 0 ? 0 : (int) ((row + 1) * rowHeight);
        float top = bottom - height;
        for (int i = 0; i < count; i++) {
            float baseline = top + rows[i] * rowHeight + size;
            paint.setColor(mRenderer.getSeriesRendererAt(i).getColor());
            canvas.drawRect(xs[i], baseline - size, xs[i] + size, baseline, paint);
            canvas.drawText(mDataset.getCategory(i), xs[i] + size * 1.5f, baseline, paint);
        }
        return height;
    }

    private static String formatValue(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}

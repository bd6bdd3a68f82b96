/*
 * Stands in for AChartEngine (org.achartengine), the chart library, which no registry serves:
 * only what the app uses, in its plainest working form.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

/**
 * Makes chart views.
 */
public class ChartFactory {

    private ChartFactory() {
    }

    /** A view showing dataset as a pie, drawn as renderer says. */
    public static GraphicalView getPieChartView(Context context, CategorySeries dataset, DefaultRenderer renderer) {
        return new GraphicalView(context, new PieChart(dataset, renderer));
    }
}

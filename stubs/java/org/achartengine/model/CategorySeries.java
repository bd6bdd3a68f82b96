/*
 * Stands in for AChartEngine (org.achartengine), the chart library, which no registry serves:
 * only what the app uses, in its plainest working form.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled series of categories, each with a value: the slices of a pie.
 */
public class CategorySeries {

    private final String mTitle;
    private final List<String> mCategories = new ArrayList<String>();
    private final List<Double> mValues = new ArrayList<Double>();

    public CategorySeries(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Adds a category after those added. */
    public void add(String category, double value) {
        mCategories.add(category);
        mValues.add(value);
    }

    public int getItemCount() {
        return mCategories.size();
    }

    public String getCategory(int index) {
        return mCategories.get(index);
    }

    public double getValue(int index) {
        return mValues.get(index);
    }
}

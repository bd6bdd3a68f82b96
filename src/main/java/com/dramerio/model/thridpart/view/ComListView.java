package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that does not scroll: it is as tall as all its rows, for use inside a ScrollView or
 * a row of another list.
 */
public class ComListView extends ListView {

    public ComListView(Context context) {
        super(context);
    }

    public ComListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a spec can carry, so every row is measured and none is scrolled.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}

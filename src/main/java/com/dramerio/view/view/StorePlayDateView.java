package com.dramerio.view.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The player's strip of days: one row of a GridView, one column per day, inside a horizontal
 * scroller. A column is a fifth of the screen wide, so five days show at a time and the rest are
 * reached by scrolling.
 */
public class StorePlayDateView extends HorizontalScrollView {

    /** Days shown at a time. */
    private static final int VISIBLE_COLUMNS = 5;

    private final GridView mGridView;
    private int mColumnWidth;
    /** A day to scroll to once the strip is laid out; -1 when none waits. */
    private int mPendingIndex = -1;

    public StorePlayDateView(Context context) {
        this(context, null);
    }

    public StorePlayDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mGridView = new GridView(context);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setVerticalScrollBarEnabled(false);
        // The scroller measures its child with no width limit, which a GridView answers with one
        // column; a row in between hands the grid the width initGridView gives it.
        LinearLayout row = new LinearLayout(context);
        row.addView(mGridView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The grid holding the days; its adapter and item clicks are set by the caller. */
    public GridView getGridView() {
        return mGridView;
    }

    /**
     * Lays the grid out as one row of count columns, each a fifth of screenWidth (pixels; the
     * display's width when 0 or less).
     */
    public void initGridView(int screenWidth, int count) {
        if (screenWidth <= 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        mColumnWidth = screenWidth / VISIBLE_COLUMNS;
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        params.width = mColumnWidth * Math.max(count, 0);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth(mColumnWidth);
        mGridView.setHorizontalSpacing(0);
        mGridView.setNumColumns(Math.max(count, 1));
    }

    /**
     * Scrolls so that the day at index sits in the middle of the strip, as far as it can; before
     * the strip is laid out the scroll waits for the layout.
     */
    public void moveDateToSelectData(int index) {
        if (mColumnWidth <= 0 || getWidth() == 0 || mGridView.getWidth() == 0) {
            mPendingIndex = index;
            return;
        }
        mPendingIndex = -1;
        int x = index * mColumnWidth - (getWidth() - mColumnWidth) / 2;
        smoothScrollTo(Math.max(0, x), 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingIndex >= 0 && mColumnWidth > 0 && getWidth() > 0 && mGridView.getWidth() > 0) {
            final int index = mPendingIndex;
            mPendingIndex = -1;
            post(new Runnable() {
                @Override
                public void run() {
                    moveDateToSelectData(index);
                }
            });
        }
    }
}

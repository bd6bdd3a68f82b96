package com.dramerio.model.passenger.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A plain horizontal list: every item of its adapter side by side in one row, which scrolls
 * sideways when it is wider than the view. The row is rebuilt whenever the adapter's data
 * changes. Used for the legend of the full-screen chart.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }

        @Override
        public void onInvalidated() {
            fillRow();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the adapter's items (all of them, in order) and follows its later changes; null
     * empties the row.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /** Replaces the row's views with a fresh view of each item, reusing the old one at its place. */
    private void fillRow() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        View[] old = new View[mRow.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = mRow.getChildAt(i);
        }
        mRow.removeAllViews();
        for (int i = 0; i < count; i++) {
            View convert = i < old.length ? old[i] : null;
            View item = mAdapter.getView(i, convert, mRow);
            mRow.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}

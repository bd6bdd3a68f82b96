package com.dramerio.model.message.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A horizontal list: every item of its adapter side by side in one row, dragged or flung sideways
 * when the row is wider than the view. A tap on an item goes to the OnItemClickListener (set with
 * setOnItemClickListener) with the item's position. Meant for short lists such as a message's
 * pictures: it keeps a view for every item. The row is rebuilt, and scrolled back to its start,
 * whenever the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** How far the row is scrolled, in pixels from its start (0 .. mMaxScroll). */
    private int mScrollX;
    private int mMaxScroll;
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    private final Rect mHitRect = new Rect();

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
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                boolean sideways = e1 == null
                        || Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY());
                if (mMaxScroll > 0 && sideways && getParent() != null) {
                    // A sideways drag belongs to the row, not to the list around it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrollRowTo(mScrollX + Math.round(distanceX));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mScroller.fling(mScrollX, 0, -Math.round(velocityX), 0, 0, mMaxScroll, 0, 0);
                ViewCompat.postInvalidateOnAnimation(HorizontalListView.this);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = positionAt((int) e.getX(), (int) e.getY());
                if (position != INVALID_POSITION) {
                    performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows the adapter's items (all of them, in order) and follows its later changes; null
     * empties the row.
     */
    @Override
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

    /** There is no selection in this list. */
    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls the row so that the item at position starts at the left edge (as far as it can). */
    @Override
    public void setSelection(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        scrollRowTo(mScrollX + getChildAt(position).getLeft() - getPaddingLeft());
    }

    /** Replaces the row's views with a view of each item, handing the old view at each place back for reuse. */
    private void fillRow() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View item = mAdapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            addViewInLayout(item, -1, params, true);
        }
        mScroller.forceFinished(true);
        mScrollX = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(unspecified, 0, params.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            rowWidth += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(rowWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(Math.max(rowHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int rowWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            rowWidth += getChildAt(i).getMeasuredWidth();
        }
        mMaxScroll = Math.max(0, rowWidth - (right - left - getPaddingLeft() - getPaddingRight()));
        mScrollX = Math.min(mScrollX, mMaxScroll);
        int x = getPaddingLeft() - mScrollX;
        int y = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    /** Moves the row so that it is scrolled x pixels from its start (kept within the row). */
    private void scrollRowTo(int x) {
        int target = Math.max(0, Math.min(x, mMaxScroll));
        int dx = mScrollX - target;
        if (dx == 0) {
            return;
        }
        mScrollX = target;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollRowTo(mScroller.getCurrX());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /** The position of the item under the point (view coordinates), or INVALID_POSITION. */
    private int positionAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(mHitRect);
            if (mHitRect.contains(x, y)) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Items get no touches of their own: every gesture on the row is a drag, a fling or a tap,
        // and all of it (from the down event on) goes to onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}

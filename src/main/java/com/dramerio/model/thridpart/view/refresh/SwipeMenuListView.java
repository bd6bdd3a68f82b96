package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can carry a swipe menu: a creator gives each row its buttons, a swipe to
 * the left shows them, and a tap on one tells the listener the row's position and the button's
 * index, then closes the menu. One menu is open at a time; a touch anywhere else closes it.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SWIPE = 1;
    private static final int TOUCH_STATE_SCROLL = 2;
    private static final int TOUCH_STATE_CLOSING = 3;

    /** The row whose menu was opened last (open or not any more), or null. */
    public SwipeMenuLayout mTouchView;

    private SwipeMenuCreator mMenuCreator;
    private SwipeMenuCreatorPosition mMenuCreatorPosition;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private boolean mPreventSlide;

    private final int mTouchSlop;
    private int mTouchState = TOUCH_STATE_REST;
    private float mDownX;
    private float mDownY;
    /** The row under the finger, when it has a menu. */
    private SwipeMenuLayout mSwipeView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mTouchView = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Every row gets the menu this creator fills. */
    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
        mMenuCreatorPosition = null;
    }

    /** Each row gets the menu this creator fills for its position. */
    public void setSwipeMenuCreator(SwipeMenuCreatorPosition creator) {
        mMenuCreatorPosition = creator;
        mMenuCreator = null;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * With true a swipe no longer opens menus; smoothOpenMenu still does (e.g. on a long press).
     */
    public void setPreventSlide(boolean preventSlide) {
        mPreventSlide = preventSlide;
    }

    /** Opens the menu of the row at position, when that row is on screen and has one. */
    public void smoothOpenMenu(int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof SwipeMenuLayout && ((SwipeMenuLayout) row).hasMenu()) {
            if (mTouchView != null && mTouchView != row && mTouchView.isOpen()) {
                mTouchView.smoothCloseMenu();
            }
            mTouchView = (SwipeMenuLayout) row;
            mTouchView.smoothOpenMenu();
        }
    }

    /** dp in pixels on this screen. */
    public int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.getPosition(), row.getMenu(), index);
        }
        row.smoothCloseMenu();
    }

    private SwipeMenuLayout rowWithMenuAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row instanceof SwipeMenuLayout && ((SwipeMenuLayout) row).hasMenu()) {
            return (SwipeMenuLayout) row;
        }
        return null;
    }

    private boolean isOnOpenMenu(MotionEvent ev) {
        return ev.getY() >= mTouchView.getTop() && ev.getY() < mTouchView.getBottom()
                && ev.getX() >= mTouchView.getWidth() - mTouchView.getOffset();
    }

    /** True when a finger's move turns into a sideways swipe on a row with a menu. */
    private boolean startsSwipe(MotionEvent ev) {
        if (mTouchState != TOUCH_STATE_REST || mSwipeView == null || mPreventSlide) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (dx > mTouchSlop && dx > dy) {
            mTouchState = TOUCH_STATE_SWIPE;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        if (dy > mTouchSlop) {
            mTouchState = TOUCH_STATE_SCROLL;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_STATE_REST;
                mSwipeView = null;
                if (mTouchView != null && mTouchView.isOpen()) {
                    if (!isOnOpenMenu(ev)) {
                        // A touch outside the open menu's buttons only closes it.
                        mTouchView.smoothCloseMenu();
                        mTouchState = TOUCH_STATE_CLOSING;
                        return true;
                    }
                } else {
                    mSwipeView = rowWithMenuAt(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mTouchState == TOUCH_STATE_CLOSING) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchState = TOUCH_STATE_REST;
            }
            return true;
        }
        if (mTouchState == TOUCH_STATE_REST && action == MotionEvent.ACTION_MOVE && startsSwipe(ev)) {
            // The list itself may have seen the finger go down: it must not scroll or click.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (mTouchState == TOUCH_STATE_SWIPE) {
            if (action == MotionEvent.ACTION_MOVE) {
                mSwipeView.swipe((int) (mDownX - ev.getX()));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mSwipeView.getOffset() > mSwipeView.getMenuWidth() / 2) {
                    mTouchView = mSwipeView;
                    mTouchView.smoothOpenMenu();
                } else {
                    mSwipeView.smoothCloseMenu();
                }
                mTouchState = TOUCH_STATE_REST;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Told when the user taps a button of a row's swipe menu. */
    public interface OnMenuItemClickListener {
        /**
         * @param position the row's position in the adapter
         * @param index    the button's index in the menu
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** Fills the swipe menu of the row at position. */
    public interface SwipeMenuCreatorPosition {
        void onCreateSwipeMenuPosition(int position, SwipeMenu menu);
    }

    /** The caller's adapter, with each of its rows put in a SwipeMenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = mAdapter.getView(position, layout == null ? null : layout.getContentView(), parent);
            if (layout == null || layout.getContentView() != content) {
                layout = new SwipeMenuLayout(SwipeMenuListView.this, content);
            }
            boolean keepOpen = layout == mTouchView && layout.isOpen() && layout.getPosition() == position;
            SwipeMenu menu = new SwipeMenu();
            if (mMenuCreatorPosition != null) {
                mMenuCreatorPosition.onCreateSwipeMenuPosition(position, menu);
            } else if (mMenuCreator != null) {
                mMenuCreator.onCreateSwipeMenu(menu);
            }
            layout.bind(menu, position, keepOpen);
            if (!keepOpen && layout == mTouchView) {
                // The open row's view now shows another row: that menu is gone.
                mTouchView = null;
            }
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}

package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.dramerio.model.thridpart.view.NoAvailableView;

/**
 * List with pull-to-refresh and pull-up load-more around a SwipeMenuListView, which it builds
 * itself (a layout places only this view). Pulling the list down from its top refreshes and
 * pulling it up from its bottom loads more, each until the caller's finish call; the listener
 * hears the distance the list is pulled. Once the caller has called refreshFinish, an empty
 * list shows a NoAvailableView in its place. Rows can carry swipe menus (see SwipeMenuListView).
 */
public class PullToRefreshListView extends BasePullLayout {

    private final SwipeMenuListView mSwipeListView;
    private final NoAvailableView mNoAvailableView;
    private OnRefreshListener mOnRefreshListener;
    private OnRefreshDistanceListener mOnRefreshDistanceListener;
    private AbsListView.OnScrollListener mOnScrollListener;
    private ListAdapter mAdapter;
    private boolean mCanPullDown = true;
    private boolean mCanPullUp = true;
    private boolean mIsAutoLoadMore;
    /** Set by the first refreshFinish, so the empty view is not shown before the first data. */
    private boolean mHasRefreshed;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onInvalidated() {
            updateEmptyView();
        }
    };

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs, true);
        FrameLayout content = new FrameLayout(context);
        mSwipeListView = new SwipeMenuListView(context);
        content.addView(mSwipeListView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mNoAvailableView = new NoAvailableView(context);
        mNoAvailableView.setVisibility(GONE);
        content.addView(mNoAvailableView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(content);

        mSwipeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // Scrolled by the user to the last row: load more without a pull.
                if (scrollState == SCROLL_STATE_IDLE && mIsAutoLoadMore && mCanPullUp && isAtBottom()) {
                    autoLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    /** Pulling down refreshes, pulling up loads more; neither when false. */
    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp) {
        setCanPullUpAndDowm(canPullDown, canPullUp, false);
    }

    /**
     * As the two-argument form; with autoLoadMore, scrolling to the last row also loads more
     * (when pulling up may).
     */
    public void setCanPullUpAndDowm(boolean canPullDown, boolean canPullUp, boolean autoLoadMore) {
        mCanPullDown = canPullDown;
        mCanPullUp = canPullUp;
        mIsAutoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshDistanceListener(OnRefreshDistanceListener listener) {
        mOnRefreshDistanceListener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataObserver);
        }
        mSwipeListView.setAdapter(adapter);
        updateEmptyView();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSwipeListView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        mSwipeListView.setOnItemLongClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setSelection(int position) {
        mSwipeListView.setSelection(position);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        mSwipeListView.setSwipeMenuCreator(creator);
    }

    public void setSwipeMenuCreator(SwipeMenuListView.SwipeMenuCreatorPosition creator) {
        mSwipeListView.setSwipeMenuCreator(creator);
    }

    public void setOnMenuItemClickListener(SwipeMenuListView.OnMenuItemClickListener listener) {
        mSwipeListView.setOnMenuItemClickListener(listener);
    }

    /** With true a swipe no longer opens a row's menu (SwipeMenuListView.smoothOpenMenu still does). */
    public void setPreventSlide(boolean preventSlide) {
        mSwipeListView.setPreventSlide(preventSlide);
    }

    public SwipeMenuListView getListView() {
        return mSwipeListView;
    }

    public SwipeMenuListView getmSwipeListView() {
        return mSwipeListView;
    }

    /** The view shown in place of an empty list. */
    public NoAvailableView getmNoAvailableView() {
        return mNoAvailableView;
    }

    @Override
    public void refreshFinish(int result) {
        super.refreshFinish(result);
        mHasRefreshed = true;
        updateEmptyView();
    }

    private void updateEmptyView() {
        boolean isEmpty = mAdapter == null || mAdapter.getCount() == 0;
        mNoAvailableView.setVisibility(mHasRefreshed && isEmpty ? VISIBLE : GONE);
    }

    private boolean isAtTop() {
        if (mSwipeListView.getCount() == 0) {
            return true;
        }
        View first = mSwipeListView.getChildAt(0);
        return mSwipeListView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= mSwipeListView.getPaddingTop());
    }

    private boolean isAtBottom() {
        int count = mSwipeListView.getCount();
        if (count == 0) {
            return false;
        }
        View last = mSwipeListView.getChildAt(mSwipeListView.getChildCount() - 1);
        return mSwipeListView.getLastVisiblePosition() == count - 1
                && last != null && last.getBottom() <= mSwipeListView.getHeight() - mSwipeListView.getPaddingBottom();
    }

    @Override
    protected boolean canPullDown() {
        return mCanPullDown && isAtTop();
    }

    @Override
    protected boolean canPullUp() {
        return mCanPullUp && isAtBottom();
    }

    @Override
    protected void onStartRefresh() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    @Override
    protected void onStartLoadMore() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onLoadMore(this);
        }
    }

    @Override
    protected void onPullOffsetChanged(float offset) {
        if (mOnRefreshDistanceListener != null) {
            mOnRefreshDistanceListener.onRefreshDistance(offset);
        }
    }

    /** Told when a pull down starts a refresh and when a pull up starts a load-more. */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshListView pullToRefreshLayout);

        void onLoadMore(PullToRefreshListView pullToRefreshLayout);
    }

    /** Told how far the list is pulled, in pixels: down positive, up negative, 0 at rest. */
    public interface OnRefreshDistanceListener {
        void onRefreshDistance(float distance);
    }
}

package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.model.thridpart.view.refresh.BasePullLayout;

/**
 * Pull-to-refresh frame around one list or scroll view given in the layout: pulling it down from
 * its top past the head's height asks the listener for new content, until the caller's
 * onHeaderRefreshComplete. It has no load-more; pulling up at the bottom only bounces, and only
 * when the owner allows that.
 */
public class PullToRefreshView extends BasePullLayout {

    private OnHeaderRefreshListener mListener;
    private boolean mIsKickBack;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Pulling up: with lockLoadMore it never loads more (this view has no load-more at all);
     * kickBack lets the content still be pulled up at its bottom and spring back.
     */
    public void setLockAndKickBackLoadMore(boolean lockLoadMore, boolean kickBack) {
        mIsKickBack = kickBack;
    }

    /** Ends the refresh, shown as a success. */
    public void onHeaderRefreshComplete() {
        refreshFinish(0);
    }

    @Override
    protected boolean canPullDown() {
        View content = getContentView();
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    protected boolean canPullUp() {
        View content = getContentView();
        return mIsKickBack && content != null && !content.canScrollVertically(1);
    }

    @Override
    protected void onStartRefresh() {
        if (mListener != null) {
            mListener.onHeaderRefresh(this);
        }
    }

    /** Told when a pull down starts a refresh. */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }
}

package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull-to-refresh frame around one content view given in the layout (a PullableScrollView):
 * pulling the content down from its top past the head's height refreshes, until the caller's
 * refreshFinish. It does not load more by pulling up.
 */
public class PullToRefreshLayout extends BasePullLayout {

    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean canPullDown() {
        View content = getContentView();
        if (content instanceof Pullable) {
            return ((Pullable) content).canPullDown();
        }
        return content != null && !content.canScrollVertically(-1);
    }

    @Override
    protected boolean canPullUp() {
        return false;
    }

    @Override
    protected void onStartRefresh() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Told when a refresh starts. onLoadMore belongs to pulling up, which this layout does not
     * do, so it is not called.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}

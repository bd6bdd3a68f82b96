package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView for a PullToRefreshLayout: scrolled to its top, it lets the layout pull it down to
 * refresh, unless pulling to refresh is switched off for it.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    private boolean mCanPullToRefresh = true;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** false keeps the layout from refreshing by a pull; its autoRefresh still works. */
    public void setCanPullToRefresh(boolean canPullToRefresh) {
        mCanPullToRefresh = canPullToRefresh;
    }

    @Override
    public boolean canPullDown() {
        return mCanPullToRefresh && getScrollY() == 0;
    }
}

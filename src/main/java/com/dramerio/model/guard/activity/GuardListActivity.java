/*
 * Shows a pull-to-refresh list of guard entries with a floating header row (mLayoutTitle) that
 * shows the current first visible entry. A refresh starts on the first window focus, when the
 * settings screen returns RESULT_OK, or when the user pulls. Each refresh calls
 * CGuardManager.requestGuardList with this activity as the callback, and the HTTP success or
 * failure callbacks replace the adapter data and end the refresh. The header is hidden during
 * refresh, follows the pull distance and scroll position, and reappears after a delay only if rows
 * exist. onResume and onPause tell ActivityStackUtils whether this list is in the foreground.
 */
package com.dramerio.model.guard.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.GuardListAdapter;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardListCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

public class GuardListActivity extends BaseTitleBarActivity implements AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, AbsListView.OnScrollListener, IGuardListCallback<List<IGuardList>> {

    private PullToRefreshListView mRefreshListView;
    private GuardListAdapter mListAdapter;

    private LinearLayout mLayoutTitle;
    private TextView mTvTitleName, mTvTitleTime;

    /**
     * The first visible index seen by the last onScroll; it lets header text be updated only when
     * it changes, and again after a load.
     */
    private int mLastFirstVisibleItem = 0;
    /**
     * Cleared in onRefresh, so window focus changes after the first refresh do not trigger another
     * autoRefresh.
     */
    private boolean mIsFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_list);

        initViews();
        fillAdapter();
        registListener();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        title.setText(R.string.gurad_title_list);

        right.setVisibility(View.VISIBLE);
        right.setText("");
        // setCompoundDrawables draws with the drawable's bounds, so they are set to its intrinsic
        // size first, or it would not show.
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_guard_list_setting);
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, drawable1, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // Request code 1 is matched in onActivityResult to refresh after settings change.
        startActivityForResult(new Intent("com.dramerio.view.activity.action.GuardSettingsActivity"), 1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }

    private void initViews() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.ptrl_user_picture_layout);
        mRefreshListView.setCanPullUpAndDowm(true, false);
        mLayoutTitle = (LinearLayout) findViewById(R.id.ll_user_picture_title);
        mTvTitleName = (TextView) findViewById(R.id.tv_itemview_guard_name);
        mTvTitleTime = (TextView) findViewById(R.id.tv_itemview_guard_time);
        mLayoutTitle.setVisibility(View.GONE);
    }

    private void fillAdapter() {
        mListAdapter = new GuardListAdapter(this);
        mRefreshListView.setAdapter(mListAdapter);
    }

    private void registListener() {
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);
        mRefreshListView.setOnRefreshDistanceListener(this);
        mRefreshListView.setOnScrollListener(this);
    }

    private void onFinishRefreshOrLoad(boolean isRefresh,  boolean isSuccess) {
        // The header text is refreshed for the row at mLastFirstVisibleItem against the newly
        // loaded data.
        mListAdapter.updateTextView(mTvTitleName, mTvTitleTime, mLastFirstVisibleItem);
        if (isRefresh) {
            // The list view gets 0 on success and 1 on failure.
            mRefreshListView.refreshFinish(isSuccess ? 0 : 1);
        } else {
            mRefreshListView.loadmoreFinish(isSuccess ? 0 : 1);
        }
        // The row count is read now and captured, and the header shows after 1250 ms only when the
        // adapter holds rows.
        final boolean isVisiblity = mListAdapter.getCount() != 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    @Override
    public void onRefresh(PullToRefreshListView view) {
        // The header stays hidden while loading and is shown again from onFinishRefreshOrLoad.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        CGuardManager.getInstance().requestGuardList(this);
    }

    @Override
    public void onLoadMore(PullToRefreshListView view) {
    }

    @Override
    public void onRefreshDistance(float dis) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        // The header follows the pull, e.g. a 120.7 px pull sets topMargin to 120.
        layoutParams.topMargin = (int) dis;
        mLayoutTitle.setLayoutParams(layoutParams);
    }

    @Override
    public void onGuardListDBSuccess(List<IGuardList> result) {
    }

    @Override
    public void onGuardListHTTPSuccess(List<IGuardList> result) {
        mListAdapter.updateAdapter(result);
        onFinishRefreshOrLoad(true,  true);
    }

    @Override
    public void onGuardListHTTPFailed(VolleyEntity entity) {
        mListAdapter.updateAdapter(null);
        onFinishRefreshOrLoad(true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IGuardList entity = mListAdapter.getItem(position);
        Intent intent = new Intent("com.dramerio.view.activity.action.GuardPicsActivity");
        intent.putExtra("plan_id", entity.getPlanID());
        intent.putExtra("store_id", entity.getStoreName());
        startActivity(intent);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When a new row becomes first, the header margin resets to 0 and its text is switched to
        // that row.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            layoutParams.topMargin = 0;
            mLayoutTitle.setLayoutParams(layoutParams);
            mListAdapter.updateTextView(mTvTitleName, mTvTitleTime, firstVisibleItem);
        }
        mLastFirstVisibleItem = firstVisibleItem;
        // Push the floating title up while the first visible item scrolls out
        View layout = view.getChildAt(0);
        // Example: header 60 px tall, first child's bottom at 45 gives topMargin -15, lifting the
        // header by 15; at 60 or more it sits at 0.
        if (layout != null) {
            int layoutHeight = mLayoutTitle.getHeight();
            int layoutTop = layout.getBottom();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (layoutTop < layoutHeight) {
                layoutParams.topMargin = layoutTop - layoutHeight;
            } else {
                layoutParams.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so only a successful return from the settings screen reloads
        // the list.
        if (requestCode == 1 && resultCode == -1) {
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true while resumed and false in onPause, so the flag reflects only the foreground
        // period.
        ActivityStackUtils.getInstance().setIsGuardList(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStackUtils.getInstance().setIsGuardList(false);
    }
}

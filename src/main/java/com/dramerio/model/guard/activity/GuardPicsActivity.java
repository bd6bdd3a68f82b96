/*
 * Shows a plan's guard pictures in a pull-to-refresh list, and lets the user select and delete
 * them. Pages of 20 come from CGuardManager.requestGuardPics, using a cursor the adapter gives
 * back. The title bar's right label works as a three-state switch (edit, select all, deselect
 * all), and the left label serves as back or cancel. Each tap is decided by reading the label's
 * current text, so labels and mode must always change together. A sticky date header follows the
 * first visible row and is pushed up as that row scrolls away. A successful delete clears the
 * selection and refreshes the list.
 */
package com.dramerio.model.guard.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.PlanPictureListAdapter;
import com.dramerio.model.guard.db.bean.IGuardPics;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.guard.model.interf.IGuardPicsCallback;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.guard.view.DeletePicturePopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GuardPicsActivity extends BaseTitleBarActivity implements IGuardDELCallback<Void>, DeletePicturePopupWindow.IDeletePictureCallback,
        View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshListView.OnRefreshListener, PullToRefreshListView.OnRefreshDistanceListener, PlanPictureListAdapter.IPictureListCallback {
    /**
     * Page size, passed as a string to every picture request, for both refresh and load-more.
     */
    private static final String DEFAULT_LIMIT = "20";

    /**
     * Back-arrow icon that changedIconEditOrDelete puts back on the left button when delete mode
     * ends. Its bounds are set once here because setCompoundDrawables draws only drawables with
     * bounds already set.
     */
    private Drawable mDrawable;
    private PullToRefreshListView mRefreshLayout;
    private PlanPictureListAdapter mPicsListAdapter;
    private DeletePicturePopupWindow mPicturePopupWindow;

    private LinearLayout mLayoutTitle;
    private TextView mTvTitleTime;
    private TextView mTvDelete;
    private ImageView mIvDelete;
    private RelativeLayout mLayoutDelete;

    private String mPlanID;
    /**
     * Whether the last response held at least one picture. When false, onLoadMore ends at once
     * with result 2 and sends no request.
     */
    private boolean mHasList;
    /**
     * First visible row as last seen by onScroll. It limits header date updates to real row
     * changes and picks the header date after each response.
     */
    private int mLastFirstVisibleItem;
    /**
     * Stays true until onRefresh first runs, so focus changes trigger autoRefresh only before any
     * refresh has started.
     */
    private boolean mIsFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_pics);
        initViews();
        fillAdapter();
        registListener();

    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, title, left, right);
        center.setText(R.string.gurad_title_pics);
        // The subtitle shows the "store_id" extra and is left untouched when that extra is missing
        // or empty.
        String storename = getIntent().getStringExtra("store_id");
        if (!TextUtils.isEmpty(storename)) {
            title.setVisibility(View.VISIBLE);
            title.setText(storename);
        }
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.user_picture_edit);
        right.setCompoundDrawables(null, null, null, null);
        mDrawable = getResources().getDrawable(R.drawable.icon_default_titlebar_back);
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
    }

    @Override
    public void onTitleBarClickRight(View view) {
        // The right label's own text selects the action: edit opens the delete view and offers
        // "all"; "all" selects everything and offers "noall"; "noall" clears and offers "all"
        // again. Any other text does nothing.
        if (getString(R.string.user_picture_edit).equals(mTvRight.getText().toString())) {
            showDeleteView(false);
            mTvRight.setText(R.string.user_picture_all);
        } else if (getString(R.string.user_picture_all).equals(mTvRight.getText().toString())) {
            updateAdapter(true);
            mTvRight.setText(R.string.user_picture_noall);
        } else if (getString(R.string.user_picture_noall).equals(mTvRight.getText().toString())) {
            updateAdapter(false);
            mTvRight.setText(R.string.user_picture_all);
        }
    }

    @Override
    public void onTitleBarClickLeft(View view) {
        // An empty left label means normal mode, so back works as usual. Any other label is the
        // cancel state set by changedIconEditOrDelete, which closes delete mode and resets the
        // right label.
        if ("".equals(mTvLeft.getText().toString())) {
            super.onTitleBarClickLeft(view);
        } else {
            showDeleteView(true);
            mTvRight.setText(R.string.user_picture_edit);
        }

    }

    /**
     * After the adapter selects or clears every picture, the count label is rebuilt from the
     * adapter's selection map.
     */
    public void updateAdapter(boolean isAllOrCancel) {
        mPicsListAdapter.updateAdapterByAll(isAllOrCancel);
        onPictureUpdate(mPicsListAdapter.getChoose());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshLayout.autoRefresh();
        }
    }

    private void initViews() {
        mRefreshLayout = (PullToRefreshListView) findViewById(R.id.ptrl_user_picture_layout);
        mLayoutTitle = (LinearLayout) findViewById(R.id.ll_user_picture_title);
        mTvTitleTime = (TextView) findViewById(R.id.tv_itemview_picture_time);
        mTvDelete = (TextView) findViewById(R.id.tv_delete_picture);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete_picture);
        mIvDelete.setOnClickListener(this);
        mLayoutTitle.setVisibility(View.GONE);
        mLayoutDelete = (RelativeLayout) findViewById(R.id.ll_delete_layout);
        mLayoutDelete.setVisibility(View.GONE);
        mRefreshLayout.setCanPullUpAndDowm(true, true, true);
    }

    /**
     * True forces delete mode off. False toggles it from the panel's current visibility and
     * refreshes the selected count. In both cases the left button then follows the panel's new
     * visibility.
     */
    public void showDeleteView(boolean isFocusHide) {
        if (isFocusHide) {
            mPicsListAdapter.updateAdapter(false);
            mLayoutDelete.setVisibility(View.GONE);
        } else {
            boolean isShow = mLayoutDelete.isShown();
            mPicsListAdapter.updateAdapter(!isShow);
            mLayoutDelete.setVisibility(isShow ? View.GONE : View.VISIBLE);
            mTvDelete.setText(getString(R.string.user_choose_picture, mPicsListAdapter.getChoose().size()));
        }
        changedIconEditOrDelete(mLayoutDelete.isShown());
    }

    public void changedIconEditOrDelete(boolean isDelete) {
        mTvLeft.setCompoundDrawables(isDelete ? null : mDrawable, null, null, null);
        mTvLeft.setText(isDelete ? R.string.user_modify_cancel : R.string.index_item_default);
    }

    private void fillAdapter() {
        mPicsListAdapter = new PlanPictureListAdapter(this, 1);
        mRefreshLayout.setAdapter(mPicsListAdapter);
        mPlanID = getIntent().getStringExtra("plan_id");
    }

    private void registListener() {
        mRefreshLayout.setOnScrollListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnRefreshDistanceListener(this);
        mPicsListAdapter.addCallback(this);
    }

    /**
     * Callers pass 0 after success, 1 after a failed request and 2 when there is nothing more to
     * load. The header's visibility is captured now but applied 1250 ms later, showing it only if
     * the adapter had rows at this moment.
     */
    private void onFinishRefreshOrLoad(boolean isRefresh, int refreshResult) {
        if (isRefresh) {
            mRefreshLayout.refreshFinish(refreshResult);
        } else {
            mRefreshLayout.loadmoreFinish(refreshResult);
        }
        final boolean isVisiblity = mPicsListAdapter.getCount() != 0;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutTitle.setVisibility(isVisiblity ? View.VISIBLE : View.GONE);
            }
        }, 1250);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only when the first visible row changes is the header moved back to its resting place
        // and given the date of the new first row.
        if (firstVisibleItem != mLastFirstVisibleItem) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            mlp.topMargin = 0;
            mLayoutTitle.setLayoutParams(mlp);
            mTvTitleTime.setText(mPicsListAdapter.getItem(firstVisibleItem).getTimeYMD());
        }
        mLastFirstVisibleItem = firstVisibleItem;
        // Push effect: when the first row's bottom rises above the header height, the header
        // shifts up by the difference. For example, a 60 px header and a bottom at 20 give
        // topMargin -40, so the header's bottom lines up with the row's bottom.
        View childView = view.getChildAt(0);
        if (childView != null) {
            int titleHeight = mLayoutTitle.getHeight();
            int bottom = childView.getBottom();
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
            if (bottom < titleHeight) {
                mlp.topMargin = bottom - titleHeight;
            } else {
                mlp.topMargin = 0;
            }
            mLayoutTitle.setLayoutParams(mlp);
        }

    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // The header is hidden while refreshing; onFinishRefreshOrLoad shows it again after the
        // delayed check.
        mLayoutTitle.setVisibility(View.GONE);
        mIsFirst = false;
        // An empty cursor asks for the first page.
        CGuardManager.getInstance().requestGuardPics(mPlanID, DEFAULT_LIMIT, "", new IGuardPicsCallback<List<IShotPicture>>() {
            @Override
            public void onGuardPicsHTTPSuccess(List<IShotPicture> infos) {
                mHasList = (infos != null && infos.size() != 0);
                // The flag is true here and false in onLoadMore, which is how the adapter tells a
                // refresh from an added page.
                mPicsListAdapter.updateAdapter(infos, true);
                mTvTitleTime.setText(mPicsListAdapter.getTimeYMD(mLastFirstVisibleItem));
                onFinishRefreshOrLoad(true, 0);
            }

            @Override
            public void onGuardPicsHTTPFailed(VolleyEntity entity) {
                // On failure the adapter still gets null with the refresh flag, and the refresh
                // ends with result 1.
                mPicsListAdapter.updateAdapter((List<IShotPicture>) null, true);
                onFinishRefreshOrLoad(true, 1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
        String cursor = mPicsListAdapter.getRequestLastID();
        // A null or blank cursor, or an empty last page, ends load-more with result 2 and makes no
        // request.
        if (cursor == null || "".equals(cursor.trim()) || !mHasList) {
            mPicsListAdapter.updateAdapter((List<IShotPicture>) null, false);
            onFinishRefreshOrLoad(false, 2);
            return;
        }
        CGuardManager.getInstance().requestGuardPics(mPlanID, DEFAULT_LIMIT, cursor, new IGuardPicsCallback<List<IShotPicture>>() {
            @Override
            public void onGuardPicsHTTPSuccess(List<IShotPicture> infos) {
                mHasList = (infos != null && infos.size() != 0);
                mPicsListAdapter.updateAdapter(infos, false);
                mTvTitleTime.setText(mPicsListAdapter.getTimeYMD(mLastFirstVisibleItem));
                // An empty page reports 2, so mHasList also stops the next load-more before it
                // sends a request.
                onFinishRefreshOrLoad(false, mHasList ? 0 : 2);
            }

            @Override
            public void onGuardPicsHTTPFailed(VolleyEntity entity) {
                mPicsListAdapter.updateAdapter((List<IShotPicture>) null, false);
                onFinishRefreshOrLoad(false, 1);
            }
        });

    }

    @Override
    public void onRefreshDistance(float distance) {
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mLayoutTitle.getLayoutParams();
        mlp.topMargin = (int) distance;
        mLayoutTitle.setLayoutParams(mlp);
    }

    @Override
    public void onPictureListClick(List<IGuardPics> lists, IGuardPics info, int position) {
        ArrayList<IShotPicture> picList = new ArrayList<>();
        for (IGuardPics planPics : lists) {
            if (planPics.getTime().equals(info.getTime())) {
                position += picList.size();
            }
            picList.addAll(planPics.getPicList());
        }
        GuardMgrUtils.getInstance().getPlayerFactory().startPicturePreviewActivity(this, position, 3, picList);
    }

    @Override
    public void onPictureUpdate(Map<String, IShotPicture> map) {
        mTvDelete.setText(getString(R.string.user_choose_picture, map.size()));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_delete_picture) {
            // With nothing selected only a toast is shown. Otherwise one popup is created on first
            // use and reused after that.
            if (mPicsListAdapter.getChoose().size() == 0) {
                Toast.makeText(this, R.string.user_picture_choose_none_guard, Toast.LENGTH_SHORT).show();
            } else {
                if (mPicturePopupWindow == null) {
                    mPicturePopupWindow = new DeletePicturePopupWindow(this);
                }
                mPicturePopupWindow.addCallback(this);
                mPicturePopupWindow.showTextView(true, mPicsListAdapter);
                mPicturePopupWindow.showPopupWindow();
            }
        }
    }

    @Override
    public void onDeletePicture() {
        // The loading view stays up until one of the delete callbacks hides it.
        showViewStubLoading();
        // Each delete id is prefixed with a comma, so ids 7 and 9 become ",7,9" in the map's
        // iteration order, sent without the first comma as "7,9". An empty selection sends "".
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, IShotPicture> entry : mPicsListAdapter.getChoose().entrySet()) {
            builder.append(",").append(entry.getValue().getDelId());
        }
        CGuardManager.getInstance().requestDelGuardPicture(mPlanID, TextUtils.isEmpty(builder) ? "" : builder.substring(1), this);
    }

    public void changedRightText() {
        mTvRight.setText(R.string.user_picture_edit);
    }

    @Override
    public void onGuardDELHTTPSuccess(Void infos) {
        // After a delete: clear the selection, close the delete panel, reset both title labels,
        // then reload the list.
        mPicsListAdapter.updateAdapter(false, true);
        mLayoutDelete.setVisibility(View.GONE);
        hideViewStubLoading();
        changedRightText();
        changedIconEditOrDelete(false);
        Toast.makeText(this, R.string.user_picture_del_success, Toast.LENGTH_SHORT).show();
        mRefreshLayout.autoRefresh();

    }

    @Override
    public void onGuardDELHTTPFailed(VolleyEntity entity) {
        hideViewStubLoading();

        Toast.makeText(this, R.string.user_picture_del_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as in the foreground while it is resumed; onPause clears the mark.
        ActivityStackUtils.getInstance().setmIsGuardPics(true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityStackUtils.getInstance().setmIsGuardPics(false);
    }
}

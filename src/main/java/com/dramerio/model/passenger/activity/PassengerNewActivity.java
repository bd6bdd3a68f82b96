/*
 * Shows a visitor-count line chart for up to two selected stores, or for all stores combined, over
 * a chosen date range, above a pull-to-refresh store list. A refresh loads the store list and then
 * selects an initial entry: the store named by the launching intent if found, else the first list
 * item. Taps on the list edit the shared selection in mLinkedList, and a title-bar button opens a
 * date chooser whose result changes mIndex, mDataStr and mDataTimes. Each change goes through
 * requestPassenger, which sends detail requests for single stores and summary requests for the
 * all-stores entry. Each reply is merged into the selection by drawLineView, which then redraws
 * the legend and chart.
 */
package com.dramerio.model.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.adapter.PassengerNewAdapter;
import com.dramerio.model.passenger.db.bean.CPassenger;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.model.CPassengerManager;
import com.dramerio.model.passenger.model.interf.IPassengerDetailCallback;
import com.dramerio.model.passenger.model.interf.IPassengerStoreListCallback;
import com.dramerio.model.passenger.model.interf.IPassengerSummaryCallback;
import com.dramerio.model.passenger.utils.PassengerMgrUtils;
import com.dramerio.model.passenger.view.DrawCensusView;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 客流统计
 */
public class PassengerNewActivity extends BaseTitleBarActivity implements
        PullToRefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener,
        IPassengerDetailCallback<List<IPassenger>>,
        IStoreCallback<Map<String,IStoreList>>,
        IPassengerSummaryCallback<List<IPassenger>> {
    public static final int INDEX_TODAY = 0; // 今天
    public static final int INDEX_WEEK = 1; // 最近一周
    public static final int INDEX_MONTH = 2; // 最近一月
    public static final int INDEX_LASTYUE = 3; // 上个月
    public static final int INDEX_CUSTOM = 4; // 自定义
    /**
     * Store ID that marks the all-stores entry; selecting it sends a summary request over every
     * store ID the adapter holds, and its legend uses the generic store title.
     */
    public static final String STORE_ID_ALL = "00000";
    private DrawCensusView mDrawCensusView; // 绘图view
    private PullToRefreshListView mRefreshListView; // 门店列表
    private PassengerNewAdapter mNewAdapter; // adapter
    /**
     * Toggles whether the chart prints count numbers.
     */
    private CheckBox chShowNum;

    /**
     * Stays true until the first onRefresh runs, so every focus change before then triggers
     * another auto refresh.
     */
    private boolean mIsFirst = true;
    /**
     * One of the INDEX_* values; it picks the date range in upgradeDataTime, the chart type in
     * getType and the heading in updateKeliuTitleViews.
     */
    private int mIndex = INDEX_TODAY;
    /**
     * Today's date from DateUtils, or for INDEX_CUSTOM the date the chooser returned; also sent to
     * the chooser as its starting value.
     */
    private String mDataStr = DateUtils.getInstance().createDateToYMD();
    /**
     * Current selection, at most two entries in order of selection; poll() in onItemClick drops
     * the oldest one when a third store is chosen.
     */
    private LinkedList<IPassenger> mLinkedList = new LinkedList<IPassenger>();
    /**
     * Start and end of the query range, both sent to each request and to the chart axis; rebuilt
     * only by upgradeDataTime.
     */
    private String[] mDataTimes = {mDataStr, mDataStr};

    /**
     * The legend arrays below each hold two slots, indexed by an entry's color index, which
     * onItemClick and onRefresh keep at 0 or 1.
     */
    private LinearLayout[] mLayoutTitle;
    private TextView[] mTvTitleIcon;
    private TextView[] mTvTitleName;
    private TextView[] mTvTitleNums;
    private TextView mTvTitleKeliu;
	/**
	 * Store to preselect, taken from the launching intent; onRefresh clears it once used so later
	 * refreshes fall back to the default.
	 */
	private String storeID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("hb-2", "客流统计.....");
        setContentView(R.layout.activity_passenger_new);
        //标题
        mTvTitleIcon = new TextView[]{(TextView) findViewById(R.id.tv_passenger_icon_1),
                (TextView) findViewById(R.id.tv_passenger_icon_2)};
        mTvTitleName = new TextView[]{(TextView) findViewById(R.id.tv_passenger_name_1),
                (TextView) findViewById(R.id.tv_passenger_name_2)};
        mTvTitleNums = new TextView[]{(TextView) findViewById(R.id.tv_passenger_number_1),
                (TextView) findViewById(R.id.tv_passenger_number_2)};
        mLayoutTitle = new LinearLayout[]{(LinearLayout) findViewById(R.id.ll_passenger_layout_1),
                (LinearLayout) findViewById(R.id.ll_passenger_layout_2)};
        mTvTitleKeliu = (TextView) findViewById(R.id.tv_passenger_title);
        mDrawCensusView = (DrawCensusView) findViewById(R.id.dcv_passenger_census_view);
        //图表大小
        setChartSize();
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        chShowNum = (CheckBox) findViewById(R.id.chShowNum);
        showCountNumber();

        mRefreshListView.setCanPullUpAndDowm(true, false, false);
        mNewAdapter = new PassengerNewAdapter(this);
        mRefreshListView.setAdapter(mNewAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);

        // Draws an empty chart so the axes appear before any data arrives.
        mDrawCensusView.drawLineView(new ArrayList<IPassenger>(), getType());

        mLayoutTitle[0].setVisibility(View.GONE);
        mLayoutTitle[1].setVisibility(View.GONE);
        PassengerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
		
		Intent intent = getIntent();
		// Read after the store-list request is sent; it is only needed later, when onRefresh runs.
		storeID = intent.getStringExtra("storeID");
    }

    private void setChartSize() {
        if (mDrawCensusView != null) {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;     // 屏幕宽度（像素）
            int height = metric.heightPixels;   // 屏幕高度（像素）
            float density = metric.density;      // 屏幕密度（0.75 / 1.0 / 1.5）
            int densityDpi = metric.densityDpi;  // 屏幕密度DPI（120 / 160 / 240）

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mDrawCensusView.getLayoutParams();
            // The chart is set to 5.5 screen widths passed through px2dip. Example: a 1080 px
            // screen at density 3.0 gives 5940 / 3 + 0.5 = 1980.5, truncated to 1980.
            layoutParams.width = px2dip(this, width * 5.5f);
            mDrawCensusView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest whole value for positive input;
        // e.g. 1080 px at density 3.0 gives 360.5, which becomes 360.
        return (int) (pxValue / scale + 0.5f);
    }

    private void showCountNumber() {
        if (chShowNum != null) {
            chShowNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mDrawCensusView != null) {
                        mDrawCensusView.setShowCountNumber(isChecked);
                    }
                }
            });
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.info_passenger_census);
        // 选择日期按钮
        right.setVisibility(View.VISIBLE);
        right.setText("");
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_detail_passenger_date);
        // setCompoundDrawables draws nothing unless the bounds are set, so the intrinsic size is
        // applied first.
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
        right.setCompoundDrawables(null, null, drawable1, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        Intent intent = new Intent("com.dramerio.view.activity.action.PassengerChooseDataActivity");
        intent.putExtra("choose_index", mIndex);
        intent.putExtra("choose_data", mDataStr);
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            // Triggers onRefresh, which clears mIsFirst, so later focus changes do not reload.
            mRefreshListView.autoRefresh();
        }
    }

    @Override
    public void onDeliveryStoreList(Map<String, IStoreList> map) {
        mNewAdapter.onDeliveryStoreList(map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the range and selection unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mIndex = data.getIntExtra("choose_index", INDEX_TODAY);
            // Every preset range is measured from today, so the date is reset to today; only
            // INDEX_CUSTOM keeps the chosen date.
            mDataStr = DateUtils.getInstance().createDateToYMD();
            if (mIndex == INDEX_CUSTOM) {
                mDataStr = data.getStringExtra("choose_data");
            }
            // The range must be rebuilt before the request, which reads mDataTimes.
            upgradeDataTime();
            requestPassenger(true, true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        mIsFirst = false;
        CPassengerManager.getInstance().passengerStoreList(new IPassengerStoreListCallback() {
            @Override
            public void onPassengerStoreListSuccess(List<IStoreList> result) {
                // Status 0 ends the pull-refresh as success; the failure branch below passes 1.
                mRefreshListView.refreshFinish(0);
                mNewAdapter.updateAdapter(result, mIndex);

                 int index = checkIStoreList(result, storeID);
                 // The match is found in the raw result, but the entry is taken from the adapter
                 // one position later; the size check keeps getItem(index + 1) in range.
                 if (index != -1 && mNewAdapter.getCount() > index + 1) {
					 // 选中之后一条数据
					 mLinkedList.clear();
					 mLinkedList.offer(iStoreList2IPassenger(mNewAdapter.getItem(index + 1), 0));
                     mNewAdapter.updateAdapter(mLinkedList);
					 // The second argument false means no loading overlay, since the pull-refresh
					 // indicator is already shown.
					 requestPassenger(true, false);
					 storeID = "";
					 
				 }else{
					 // 默认全部
					 mLinkedList.clear();
					 initLinkedList(true);
					 requestPassenger(true, false);
				 }
            }

            @Override
            public void onPassengerStoreListFailed(VolleyEntity entity) {
				// On failure the selection and store list are emptied and both legends hidden, so
				// no old data stays on screen; the chart itself is not redrawn here.
				mLinkedList.clear();
                mNewAdapter.updateAdapter(new ArrayList<IStoreList>());
                mLayoutTitle[0].setVisibility(View.GONE);
                mLayoutTitle[1].setVisibility(View.GONE);
                mRefreshListView.refreshFinish(1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

    }

	/**
	 * Returns the position of the first store whose ID equals storeid, or -1 when storeid is null
	 * or empty or has no match.
	 */
	public int checkIStoreList (List<IStoreList> list,String storeid){
		if (!TextUtils.isEmpty(storeid)) {
		    final int len = list.size();
		    for (int i = 0; i < len; i++) {
			    IStoreList iStoreList = list.get(i);
			    if (TextUtils.equals(iStoreList.getStoreId(), storeid)) {
				    return i;
			    }
		    }
		}
		return -1;
	}
	
    /**
     * Selects only adapter position 0 with color 0, or nothing if the adapter is empty; the
     * argument is not read.
     */
    private void initLinkedList(boolean first) {
        mLinkedList.clear();
        if (mNewAdapter.getCount() > 0) {
            mLinkedList.offer(iStoreList2IPassenger(mNewAdapter.getItem(0), 0));
        }
        mNewAdapter.updateAdapter(mLinkedList);
    }

    private void updateKeliuTitleViews() {
        String str;
        switch (mIndex) {
            case INDEX_TODAY:
                mTvTitleKeliu.setText(R.string.passenger_title_today);
                break;
            case INDEX_WEEK:
                mTvTitleKeliu.setText(R.string.passenger_title_week);
                break;
            case INDEX_MONTH:
                mTvTitleKeliu.setText(R.string.passenger_title_month);
                break;
            case INDEX_LASTYUE:
                mTvTitleKeliu.setText(R.string.passenger_title_lastyue);
                break;
            case INDEX_CUSTOM:
                // Drops the first five characters of the custom date for the heading; a shorter
                // string would make substring throw.
                str = mDataStr.substring(5, mDataStr.length());
                mTvTitleKeliu.setText(getString(R.string.passenger_title_custom, str));
                break;
        }
        // Both legends are hidden first, so a slot left with no entry stays hidden.
        mLayoutTitle[0].setVisibility(View.GONE);
        mLayoutTitle[1].setVisibility(View.GONE);
        for (IPassenger iPassenger : mLinkedList) {
            int index = iPassenger.getColorIndex();
            // getColorIndex must be 0 or 1 to fit the two-slot legend arrays.
            mLayoutTitle[index].setVisibility(View.VISIBLE);
            mTvTitleName[index].setText(STORE_ID_ALL.equals(iPassenger.getStoreId()) ? getString(R.string.passenger_title_store) : iPassenger.getStoreName());
            mTvTitleIcon[index].setBackgroundColor(mDrawCensusView.getColor(index, 1));
            mTvTitleNums[index].setText(createHtml(index, iPassenger.getEnterCount()));
        }
    }

    /**
     * Builds three font runs: a grey opening bracket and store label, the count in the series' own
     * chart color, then the grey unit and closing bracket.
     */
    private Spanned createHtml(int index, int numerCount) {
        String numberColor = mDrawCensusView.getColorString(index, 1);
        String store = getString(R.string.passenger_store_name);
        String unit = getString(R.string.passenger_store_unit);
        return Html.fromHtml("<font color=\"#cccccc\">(" + store + " </font>" +
                "<font color=\"" + numberColor + "\">" + numerCount + "</font>" +
                "<font color=\"#cccccc\">" + unit + ")</font>");
    }

    private IPassenger iStoreList2IPassenger(IStoreList iStoreList, int index) {
        // A missing name is looked up in the adapter by store ID and written back into the
        // IStoreList itself.
        if (iStoreList.getStoreName() ==null){
            iStoreList.setStoreName(mNewAdapter.getStoreName(iStoreList.getStoreId()));
        }
        return new CPassenger(iStoreList.getStoreId(), iStoreList.getStoreName()).setColorIndex(index);
    }

    /**
     * Returns the first selected entry with this store ID, or null; TextUtils.equals treats two
     * nulls as equal.
     */
    private IPassenger checkIPassenger(String id) {
        for (IPassenger iPassenger : mLinkedList) {
            if (TextUtils.equals(iPassenger.getStoreId(), id)) {
                return iPassenger;
            }
        }
        return null;
    }

    private void upgradeDataTime() {
        switch (mIndex) {
            case INDEX_TODAY:
                mDataTimes[0] = mDataStr;
                mDataTimes[1] = mDataStr;
                break;
            case INDEX_WEEK:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case INDEX_MONTH:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(30);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case INDEX_LASTYUE:
                // Moving back one month and setting day 1 gives the first day of the previous
                // month.
                Calendar cal_1 = Calendar.getInstance();
                cal_1.add(Calendar.MONTH, -1);
                cal_1.set(Calendar.DAY_OF_MONTH, 1);
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());

                Calendar cal_2 = Calendar.getInstance();
                // Day 0 is not a real day; lenient Calendar rolls it back to the last day of the
                // previous month. So from any day in month M, the range runs from day 1 of M-1 to
                // the last day of M-1.
                cal_2.set(Calendar.DAY_OF_MONTH, 0);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
                break;
            case INDEX_CUSTOM:
                mDataTimes[0] = mDataStr;
                mDataTimes[1] = mDataStr;
                break;
        }
        // The axis labels are refreshed at once, before any data for the new range arrives.
        mDrawCensusView.updateAxisText(getType(), mDataTimes);
    }

    private void requestPassenger(boolean save, boolean loading) {
        // Headings and legends are refreshed even when no request is sent, such as a tap on the
        // store that is already selected.
        updateKeliuTitleViews();
        if (save == false || mLinkedList.size() == 0) {
            return;
        }
        if (loading) showViewStubLoading();
        switch (mLinkedList.size()) {
            case 1:
                String storeIds = mLinkedList.get(0).getStoreId();
                if (STORE_ID_ALL.equals(storeIds)) {
                    // With only the all-stores entry selected, one summary request covers every
                    // store ID the adapter holds.
                    CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0], mDataTimes[1], mIndex, this);
                } else {
                    CPassengerManager.getInstance().passengerDetail(storeIds, mDataTimes[0], mDataTimes[1], mIndex, this);
                }
                break;
            case 2:
                String ids_1 = mLinkedList.get(0).getStoreId();
                String ids_2 = mLinkedList.get(1).getStoreId();

                // If the all-stores entry is in either slot, the other store gets a detail request
                // and the total gets a summary request; drawLineView merges each reply only into
                // its own entries.
                if (STORE_ID_ALL.equals(ids_1)) {
                    CPassengerManager.getInstance().passengerDetail(ids_2, mDataTimes[0], mDataTimes[1], mIndex, this);
                    CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0], mDataTimes[1], mIndex, this);
                } else if (STORE_ID_ALL.equals(ids_2)) {
                    CPassengerManager.getInstance().passengerDetail(ids_1, mDataTimes[0], mDataTimes[1], mIndex, this);
                    CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0], mDataTimes[1], mIndex, this);
                } else {
                    // Two ordinary stores are fetched in one detail request with comma-joined IDs.
                    CPassengerManager.getInstance().passengerDetail(ids_1 + "," + ids_2, mDataTimes[0], mDataTimes[1], mIndex, this);
                }
                break;
        }
    }

    private int getType() {
        // Chart type: 1 for today and for a custom day (both default here), 2 for the week, 3 for
        // the month and the previous month.
        int type = 1;
        switch (mIndex) {
            case INDEX_TODAY:
                break;
            case INDEX_WEEK:
                type = 2;
                break;
            case INDEX_MONTH:
            case INDEX_LASTYUE:
                type = 3;
                break;
        }
        return type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IStoreList iStoreList = mNewAdapter.getItem(position);
        boolean save = false;
        IPassenger iPassenger;
        // Selection rules, e.g. with store A at color 0: tapping B gives [A(0), B(1)]; tapping all
        // stores instead gives [all(1)]; tapping A again changes nothing and sends no request.
        switch (mLinkedList.size()) {
            case 0: // 初始化,是门店、或者全部
                save = true;
                mLinkedList.offer(iStoreList2IPassenger(iStoreList, 0));
                break;
            case 1:
                iPassenger = mLinkedList.get(0);
                if (!TextUtils.equals(iStoreList.getStoreId(), iPassenger.getStoreId())) {
                    save = true;
                    // Either side being the all-stores entry clears the list, so the new entry
                    // replaces it rather than being paired with it; its color is still flipped.
                    if (STORE_ID_ALL.equals(iStoreList.getStoreId())) {
                        mLinkedList.clear();
                    } else if (STORE_ID_ALL.equals(iPassenger.getStoreId())) {
                        mLinkedList.clear();
                    }
                    mLinkedList.offer(iStoreList2IPassenger(iStoreList, 1 - iPassenger.getColorIndex()));
                }
                break;
            case 2:
                // 点击全部
                if (STORE_ID_ALL.equals(iStoreList.getStoreId())) {
                    save = true;
                    mLinkedList.clear();
                    mLinkedList.offer(iStoreList2IPassenger(iStoreList, 0));
                    break;
                }
                iPassenger = checkIPassenger(iStoreList.getStoreId());
                if (iPassenger == null) {
                    save = true;
                    // The oldest entry is dropped and its color reused, so the two color slots
                    // stay 0 and 1.
                    mLinkedList.offer(iStoreList2IPassenger(iStoreList, mLinkedList.poll().getColorIndex()));
                } else {
                    mLinkedList.remove(iPassenger);
                    // Deselecting a store redraws from the data already held and sends no request,
                    // since save stays false.
                    mDrawCensusView.drawLineView(mLinkedList, getType());
                }
                break;
        }
        // The adapter receives the new selection before the request is sent.
        mNewAdapter.updateAdapter(mLinkedList);
        requestPassenger(save, true);
    }

    /**
     * Points are copied into the selected entries by matching store ID. Only the entries the
     * response covers are cleared and refilled: the "all stores" entry for a summary, the stores
     * for a detail, so the other request's series stays. A covered store missing from datas (or
     * an empty list on failure) is drawn with no points.
     */
    private void drawLineView(List<IPassenger> datas, boolean isSummary) {
        for (IPassenger q_iPassenger : mLinkedList) {
            // Skips entries that this response does not cover, so a detail reply never clears the
            // all-stores series and a summary reply never clears a store's series.
            if (STORE_ID_ALL.equals(q_iPassenger.getStoreId()) != isSummary) continue;
            q_iPassenger.cleanPointer();
            for (IPassenger s_iPassenger : datas) {
                if (q_iPassenger.getStoreId().equals(s_iPassenger.getStoreId())) {
                    q_iPassenger.addPointer(s_iPassenger.getPointer());
                }
            }
        }
        // Legends are rebuilt from the merged data before the chart is redrawn.
        updateKeliuTitleViews();
        mDrawCensusView.drawLineView(mLinkedList, getType());
    }

    @Override
    public void onPassengerDetailSuccess(List<IPassenger> result) {
        drawLineView(result, false);
        // Runs after each reply, so with two requests in flight the overlay hides at the first
        // reply.
        hideViewStubLoading();
    }

    @Override
    public void onPassengerDetailFailed(VolleyEntity entity) {
        // Passing an empty list leaves the selected stores with no points, so the old series is
        // not kept after a failure.
        drawLineView(new ArrayList<IPassenger>(), false);
        hideViewStubLoading();
    }

    @Override
    public void onPassengerSummarySuccess(List<IPassenger> result) {
        drawLineView(result, true);
        hideViewStubLoading();
    }

    @Override
    public void onPassengerSummaryFailed(VolleyEntity entity) {
        // As with detail failures, the all-stores entry is cleared and drawn with no points.
        drawLineView(new ArrayList<IPassenger>(), true);
        hideViewStubLoading();
    }
}

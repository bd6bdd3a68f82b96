/*
 * Shows a chart of passenger traffic over time for one store, for two stores side by side, or for
 * the all-stores summary, each picked from a pull-to-refresh list of stores. Gaining window focus
 * starts a refresh until the first refresh has run. That refresh fetches the store list,
 * preselects a row (the store named by the "storeID" extra, else the first row) and requests its
 * data; taps on rows then change the selection. Selected stores live in mLinkedList, each with a
 * colour index of 0 or 1 that picks its chart colour and legend row. The date range comes from
 * mIndex and mDataStr, which are set through a chooser screen; upgradeDataTime turns them into
 * mDataTimes before requestPassenger sends detail or summary requests. The response callbacks
 * merge the returned points into the selected entries and redraw the legend and chart.
 */
package com.dramerio.model.traffic.activity;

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
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.passenger.adapter.PassengerNewAdapter;
import com.dramerio.model.passenger.db.bean.CPassenger;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.traffic.model.CPassengerManager;
import com.dramerio.model.passenger.model.interf.IPassengerDetailCallback;
import com.dramerio.model.traffic.model.interf.IPassengerStoreListCallback;
import com.dramerio.model.passenger.model.interf.IPassengerSummaryCallback;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;
import com.dramerio.model.traffic.view.DrawTrafficView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for list refreshes and row taps, and as the callback for the store map
 * and for the detail and summary responses.
 */
public class TrafficNewActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener,
        AdapterView.OnItemClickListener,
        IPassengerDetailCallback<List<IPassenger>>, IStoreCallback<Map<String, IStoreList>>,
        IPassengerSummaryCallback<List<IPassenger>> {

    /**
     * Stays true until onRefresh first runs, so each focus change before then calls autoRefresh
     * again.
     */
    private boolean mIsFirst = true;

    private DrawTrafficView mDrawCensusView;
    private LinearLayout[] mLayoutTitle;
    private TextView[] mTvTitleIcon, mTvTitleName, mTvTitleNums;
    private TextView mTvTitleKeliu;

    private PullToRefreshListView mRefreshListView;
    private PassengerNewAdapter mNewAdapter;

    /**
     * Store id marking the all-stores entry. Selecting it requests a summary over every adapter
     * store id instead of a detail request, and its legend row shows the passenger_title_store
     * string instead of a store name.
     */
    public static final String STORE_ID_ALL = "00000";

    /**
     * Values of mIndex, also sent and received as the choose_index extra. They pick the date range
     * in upgradeDataTime, the header text and the chart type from getType.
     */
    public static final int INDEX_TODAY = 0;
    public static final int INDEX_WEEK = 1;
    public static final int INDEX_MONTH = 2;
    public static final int INDEX_LASTYUE = 3;

    /**
     * Custom range: the single day chosen on the date screen, returned in its choose_data extra.
     */
    public static final int INDEX_CUSTOM = 4;


    private int mIndex = INDEX_TODAY;
    /**
     * Day the range is built from. It starts as the current time from DateUtils and is reset in
     * onActivityResult; only its leading yyyy-MM-dd part is parsed.
     */
    private String mDataStr = DateUtils.getInstance().createDateToYMDHMS();
    private CheckBox chShowNum;

    /**
     * Current selection in the order it was taken. It holds at most two entries after any tap,
     * each with colour index 0 or 1, which indexes the two-element legend arrays. The head is the
     * entry dropped when a third store is tapped.
     */
    private LinkedList<IPassenger> mLinkedList = new LinkedList<IPassenger>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i("hb-4", "车流统计.....");
        setContentView(R.layout.activity_traffic);

        // The legend arrays are indexed by colour index, so each holds exactly two views, one per
        // chart line.
        mTvTitleIcon = new TextView[]{(TextView) findViewById(R.id.tv_passenger_icon_1), (TextView) findViewById(R.id.tv_passenger_icon_2)};
        mTvTitleName = new TextView[]{(TextView) findViewById(R.id.tv_passenger_name_1), (TextView) findViewById(R.id.tv_passenger_name_2)};
        mTvTitleNums = new TextView[]{(TextView) findViewById(R.id.tv_passenger_number_1), (TextView) findViewById(R.id.tv_passenger_number_2)};
        mLayoutTitle = new LinearLayout[]{(LinearLayout) findViewById(R.id.ll_passenger_layout_1), (LinearLayout) findViewById(R.id.ll_passenger_layout_2)};
        mTvTitleKeliu = (TextView) findViewById(R.id.tv_passenger_title);

        mDrawCensusView = (DrawTrafficView) findViewById(R.id.dcv_passenger_census_view);
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
        mRefreshListView.setCanPullUpAndDowm(true, false, false);

        chShowNum=(CheckBox) findViewById(R.id.chShowNum);
        showCountNumber();


        mNewAdapter = new PassengerNewAdapter(this);
        mRefreshListView.setAdapter(mNewAdapter);
        mRefreshListView.setOnRefreshListener(this);
        mRefreshListView.setOnItemClickListener(this);

        // Gives the chart an empty list with the starting type before any data arrives.
        mDrawCensusView.drawLineView(new ArrayList<IPassenger>(), getType());

        // Legend rows stay hidden until updateKeliuTitleViews shows one per selected entry.
        mLayoutTitle[0].setVisibility(View.GONE);
        mLayoutTitle[1].setVisibility(View.GONE);

        // request data
        PassengerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);

        // onRefresh uses this id to preselect that store, and clears it after a match so later
        // refreshes fall back to the first row.
        storeID = getIntent().getStringExtra("storeID");
    }

    /**
     * Start and end of the requested range. Field initialisers run in declaration order, so
     * mDataStr is already set here. Both start as today's 00:00:00 and the next day's 00:00:00,
     * because i = -1 adds a day.
     */
    private String[] mDataTimes = {createDateToYMD(mDataStr, 0), createDateToYMD(mDataStr, -1)};
    private String storeID;

    private void setChartSize(){
        if(mDrawCensusView !=null ){
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric); //得到当前屏幕的像素比例
            int width = metric.widthPixels;  //得到宽度
            int height = metric.heightPixels;  //得到高度
            float density = metric.density;      //像素密度
            int densityDpi = metric.densityDpi;      //像素密度

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mDrawCensusView.getLayoutParams();
            params.width = px2dip(TrafficNewActivity.this, width * 5.5F);
            mDrawCensusView.setLayoutParams(params);
        }
    }

    /**
     * Divides by the display density and rounds half up: 300 px at density 2.0 gives 150.5, which
     * the cast turns into 150.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Toggles the chart's count labels whenever the checkbox changes.
     */
    private void showCountNumber(){
        if(chShowNum !=null){
            chShowNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(mDrawCensusView !=null){
                        mDrawCensusView.setShowCountNumber(isChecked);
                    }
                }
            });
        }
    }

    @Override
    protected void onChangedTitleBarStyle(TextView pCenterTextView,
                                          TextView pLeftButton, TextView pRightButton) {
        super.onChangedTitleBarStyle(pCenterTextView, pLeftButton, pRightButton);
        pCenterTextView.setText(R.string.info_module_name_traffic);

        pRightButton.setVisibility(View.VISIBLE);
        pRightButton.setText("");
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // intrinsic size first or the icon would not show.
        Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_passenger_date);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        pRightButton.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onTitleBarClickRight(View v) {
        // 日期筛选
        Intent mIntent = new Intent("com.dramerio.model.traffic.activity.PassengerChooseDataActivity");
        // The chooser receives the current choice and day; request code 1 is what onActivityResult
        // checks for.
        mIntent.putExtra("choose_index", mIndex);
        L.i("hb-4", "mDataStr=" + mDataStr);
        String s = "";
        try {
            // Keeps only the part before the first space, so yyyy-MM-dd HH:mm:ss becomes
            // yyyy-MM-dd; a value with no space is passed whole.
            if (!TextUtils.isEmpty(mDataStr) && mDataStr.indexOf(" ") >= 0) {
                s = mDataStr.substring(0, mDataStr.indexOf(" "));
            } else {
                s = mDataStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIntent.putExtra("choose_data", s);
        startActivityForResult(mIntent, 1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mIsFirst) {
            mRefreshListView.autoRefresh();
        }
    }


    @Override
    public void onDeliveryStoreList(Map<String, IStoreList> hashMap) {
        mNewAdapter.onDeliveryStoreList(hashMap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for the chooser's request code with RESULT_OK change the range; a cancelled
        // chooser leaves everything as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mIndex = intent.getIntExtra("choose_index", INDEX_TODAY);
            // Non-custom choices rebuild the range from DateUtils' date. A custom choice replaces
            // it with the chosen day, which must parse as yyyy-MM-dd or createDateToYMD yields
            // empty strings.
            mDataStr = DateUtils.getInstance().createDateToYMD();
            if (mIndex == INDEX_CUSTOM) {
                mDataStr = intent.getStringExtra("choose_data");
            }
            // The range is recomputed before the request because requestPassenger reads
            // mDataTimes.
            upgradeDataTime();
            requestPassenger(true, true);
        }
    }

    @Override
    public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
        // Clears the flag so later focus changes no longer start a refresh.
        mIsFirst = false;
        CPassengerManager.getInstance().passengerStoreList(new IPassengerStoreListCallback() {
            @Override
            public void onPassengerStoreListSuccess(List<IStoreList> iStoreLists) {
                mRefreshListView.refreshFinish(0);
                mNewAdapter.updateAdapter(iStoreLists, mIndex);

                // Looks up the launching store id in the fetched list; the result is -1 when there
                // is no id or no match.
                int findInt = checkIStoreList(iStoreLists,storeID);
                // The matching row is taken from the adapter one position past its index in the
                // fetched list, and only if the adapter has that many rows. Refresh requests pass
                // isLoad false, so no loading stub is shown.
                if(findInt != -1 && mNewAdapter.getCount() > findInt + 1){
                    mLinkedList.clear();
                    mLinkedList.offer(iStoreList2IPassenger(mNewAdapter.getItem(findInt + 1), 0));
                    mNewAdapter.updateAdapter(mLinkedList);
                    requestPassenger(true, false);
                    storeID = "";
                }else{
                    mLinkedList.clear();
                    // Otherwise the first adapter row, if any, becomes the only selection with
                    // colour 0; with an empty adapter nothing is requested.
                    initLinkedList(true);
                    requestPassenger(true, false);
                }
            }

            @Override
            public void onPassengerStoreListFailed(VolleyEntity volleyEntity) {
                // On failure the selection and rows are dropped and the legend hidden, so no stale
                // stores remain on screen.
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
     * Returns the index of the first row whose store id equals storeID, or -1 for an empty or null
     * storeID or no match.
     */
    public int checkIStoreList(List<IStoreList> iStoreLists, String storeID) {
        if (!TextUtils.isEmpty(storeID)) {
            for (int i = 0; i < iStoreLists.size(); i++) {
                IStoreList iStoreList = iStoreLists.get(i);
                if (TextUtils.equals(iStoreList.getStoreId(), storeID)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Replaces the selection with the adapter's first row at colour index 0, or leaves it empty
     * when the adapter has no rows, then passes it to the adapter.
     */
    private void initLinkedList(boolean isClean) {
        mLinkedList.clear();
        if (mNewAdapter.getCount() > 0)
            mLinkedList.offer(iStoreList2IPassenger(mNewAdapter.getItem(0), 0));
        mNewAdapter.updateAdapter(mLinkedList);
    }

    /**
     * Sets the header for the current range, then rebuilds the legend. Both rows are hidden first,
     * and each selected entry reveals the row at its colour index with its name, line colour and
     * entry count.
     */
    private void updateKeliuTitleViews() {
        switch (mIndex) {
            case INDEX_TODAY:
                mTvTitleKeliu.setText(R.string.traffic_title_today);
                break;
            case INDEX_WEEK:
                mTvTitleKeliu.setText(R.string.traffic_title_week);
                break;
            case INDEX_MONTH:
                mTvTitleKeliu.setText(R.string.traffic_title_month);
                break;
            case INDEX_LASTYUE:
                mTvTitleKeliu.setText(R.string.traffic_title_lastyue);
                break;
            case INDEX_CUSTOM:


                // Drops the first five characters, so a yyyy-MM-dd day shows as MM-dd; a shorter
                // string would throw here.
                String s = mDataStr.substring(5, mDataStr.length());
                mTvTitleKeliu.setText(getString(R.string.traffic_title_custom, s));
                break;

        }
        mLayoutTitle[0].setVisibility(View.GONE);
        mLayoutTitle[1].setVisibility(View.GONE);
        // Each colour index must be 0 or 1, or the two-element arrays throw.
        for (IPassenger iPassenger : mLinkedList) {
            int index = iPassenger.getColorIndex();
            mLayoutTitle[index].setVisibility(View.VISIBLE);
            mTvTitleName[index].setText(STORE_ID_ALL.equals(iPassenger.getStoreId()) ? getString(R.string.passenger_title_store) : iPassenger.getStoreName());
            mTvTitleIcon[index].setBackgroundColor(mDrawCensusView.getColor(index, 1));
            mTvTitleNums[index].setText(createHtml(index, iPassenger.getEnterCount()));
        }
    }

    /**
     * Builds the count label: the label and unit in grey #cccccc around the count, which is
     * coloured with the chart's colour string for line i.
     */
    private Spanned createHtml(int i, int c) {
        String colorString = mDrawCensusView.getColorString(i, 1);
        String str1 = getString(R.string.traffic_store_name);
        String str2 = getString(R.string.traffic_store_unit);
        return Html.fromHtml("<font color=\"#cccccc\">(" +str1 + " </font><font color=\"" + colorString + "\">" + c + "</font><font color=\"#cccccc\">" + str2 + ")</font>");
    }


    /**
     * Makes a new chart entry for a list row. index picks its colour and legend row, so it must be
     * 0 or 1; the row itself is changed when its missing name is filled in.
     */
    private IPassenger iStoreList2IPassenger(IStoreList iStoreList, int index) {
        // fill in a missing store name from the adapter's store map
        if (iStoreList.getStoreName() == null) {
            iStoreList.setStoreName(mNewAdapter.getStoreName(iStoreList.getStoreId()));
        }
        return new CPassenger(iStoreList.getStoreId(), iStoreList.getStoreName()).setColorIndex(index);
    }

    /**
     * Returns the first selected entry with the given store id, or null if none is selected.
     */
    private IPassenger checkIPassenger(String id) {
        IPassenger p = null;
        for (IPassenger iPassenger : mLinkedList) {
            if (TextUtils.equals(iPassenger.getStoreId(), id)) {
                p = iPassenger;
                break;
            }
        }
        return p;
    }

    /**
     * One day in milliseconds, 1000 × 60 × 60 × 24 = 86,400,000, which fits in int arithmetic;
     * createDateToYMD multiplies it by a day count as a long.
     */
    private static final long DEFAULT_SECONDS_24 = 1000 * 60 * 60 * 24;

    /**
     * Turns mIndex and mDataStr into the start and end in mDataTimes, then passes them with the
     * chart type to the chart axes.
     */
    private void upgradeDataTime() {
        switch (mIndex) {
            case INDEX_TODAY:
                // Today and custom both span one day, from that day's 00:00:00 to the next day's
                // 00:00:00.
                mDataTimes[0] = createDateToYMD(mDataStr, 0);
                mDataTimes[1] = createDateToYMD(mDataStr, -1);
                break;
            case INDEX_WEEK:
                // Week and month ranges come from DateUtils with 6 and 30 as arguments and end at
                // its no-argument date; they do not read mDataStr.
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(6);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case INDEX_MONTH:
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(30);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD();
                break;
            case INDEX_LASTYUE:
                // 上个月第一天
                Calendar cal_1 = Calendar.getInstance();
                cal_1.add(Calendar.MONTH, -1);
                // Stepping back a month before setting day 1 works even from the 31st, because the
                // month step clamps to the previous month's last day before the day is reset.
                cal_1.set(Calendar.DAY_OF_MONTH, 1);
                mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());

                // 上个月最后一天
                Calendar cal_2 = Calendar.getInstance();
                // The lenient Calendar accepts day 0 and rolls back to the previous month's last
                // day, so any day in March gives February 28 or 29.
                cal_2.set(Calendar.DAY_OF_MONTH, 0);
                mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
                break;
            case INDEX_CUSTOM:
                mDataTimes[0] = createDateToYMD(mDataStr, 0);
                mDataTimes[1] = createDateToYMD(mDataStr, -1);
                break;
            default:
                break;
        }
        mDrawCensusView.updateAxisText(getType(), mDataTimes);
    }


    /**
     * Parses the day of updateTime and shifts it back by i days.
     *
     * @param updateTime a date starting with yyyy-MM-dd
     * @param i          days to subtract; negative values move forward
     * @return the shifted day as yyyy-MM-dd HH:mm:ss, or "" if it can't be parsed
     */
    public String createDateToYMD(String updateTime, int i) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String addMobileCloudDateToYMDHMS = "";
        try {
            // DateFormat.parse(String) reads only the leading yyyy-MM-dd, so trailing time text
            // such as " HH:mm:ss" is ignored rather than rejected.
            Date date = df.parse(updateTime);
            // i is widened to long before the multiplication. With i = -1 the day's midnight moves
            // forward 86,400,000 ms to the next midnight; with i = 6 it moves six days back.
            long time = date.getTime() - i * DEFAULT_SECONDS_24;
            addMobileCloudDateToYMDHMS = df2.format(new Date(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return addMobileCloudDateToYMDHMS;
    }

    /**
     * Always refreshes the header and legend. It sends requests only if isRequest is set and a
     * store is selected; isLoad also shows the loading stub, which every response callback hides.
     */
    private void requestPassenger(boolean isRequest, boolean isLoad) {
        updateKeliuTitleViews();
        if (isRequest && mLinkedList.size() != 0) {
            if (isLoad) showViewStubLoading();
            switch (mLinkedList.size()) {
                case 1:
                    String storeIds = mLinkedList.get(0).getStoreId();
                    // A lone all-stores entry asks for a summary over every store id the adapter
                    // knows; a lone store asks for its own detail.
                    if (STORE_ID_ALL.equals(storeIds)) {
                        CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0], mDataTimes[1], mIndex, this);
                    } else {
                        CPassengerManager.getInstance().passengerDetail(storeIds, mDataTimes[0], mDataTimes[1], mIndex, this);
                    }
                    break;
                case 2:
                    String ids_1 = mLinkedList.get(0).getStoreId();
                    String ids_2 = mLinkedList.get(1).getStoreId();
                    if (STORE_ID_ALL.equals(ids_1)) {
                        CPassengerManager.getInstance().passengerDetail(ids_2, mDataTimes[0], mDataTimes[1], mIndex, this);
                        CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0], mDataTimes[1], mIndex, this);
                    } else if (STORE_ID_ALL.equals(ids_2)) {
                        CPassengerManager.getInstance().passengerDetail(ids_1, mDataTimes[0], mDataTimes[1], mIndex, this);
                        CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0], mDataTimes[1], mIndex, this);
                    } else {
                        // Two ordinary stores share one detail call with their ids joined by a
                        // comma, so 12 and 34 are sent as "12,34"; drawLineView later splits the
                        // response by store id.
                        CPassengerManager.getInstance().passengerDetail(ids_1 + "," + ids_2, mDataTimes[0], mDataTimes[1], mIndex, this);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps mIndex to the chart type: today 1, week 2, month and last month 3. Custom falls to the
     * default 1, so a custom day is drawn like today.
     */
    private int getType() {
        int type = 1;
        switch (mIndex) {
            case INDEX_TODAY:
                type = 1;
                break;
            case INDEX_WEEK:
                type = 2;
                break;
            case INDEX_MONTH:
            case INDEX_LASTYUE:
                type = 3;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        IStoreList iStoreList = mNewAdapter.getItem(position);
        boolean isRequest = false;
        // With no selection, the tapped row is added with colour 0. With one entry, a different
        // row joins with the other colour, but replaces the entry when either one is the
        // all-stores entry. After any tap, all-stores never shares the chart with a store.
        switch (mLinkedList.size()) {
            case 0:
                isRequest = true;
                mLinkedList.offer(iStoreList2IPassenger(iStoreList, 0));
                break;
            case 1:
                final IPassenger p1 = mLinkedList.get(0);
                if (!TextUtils.equals(iStoreList.getStoreId(), p1.getStoreId())) {
                    isRequest = true;
                    if (STORE_ID_ALL.equals(iStoreList.getStoreId())) {
                        mLinkedList.clear();
                    } else if (STORE_ID_ALL.equals(p1.getStoreId())) {
                        mLinkedList.clear();
                    }
                    // The new entry takes the colour the first one does not use, even when the
                    // first was just cleared: with p1 at 0 the new entry gets 1.
                    mLinkedList.offer(iStoreList2IPassenger(iStoreList, 1 - p1.getColorIndex()));
                }
                break;
            case 2:
                // With two stores, tapping all-stores replaces both with it at colour 0.
                if (STORE_ID_ALL.equals(iStoreList.getStoreId())) {
                    isRequest = true;
                    mLinkedList.clear();
                    mLinkedList.offer(iStoreList2IPassenger(iStoreList, 0));
                } else {
                    IPassenger iPassenger = checkIPassenger(iStoreList.getStoreId());
                    if (iPassenger == null) {
                        isRequest = true;
                        // A third store drops the head, the earliest kept entry, and reuses its
                        // colour so the two colours stay distinct.
                        mLinkedList.offer(iStoreList2IPassenger(iStoreList, mLinkedList.poll().getColorIndex()));
                    } else {
                        // Tapping a selected store deselects it and redraws at once from the
                        // points the other entry already holds, with no new request.
                        mLinkedList.remove(iPassenger);
                        mDrawCensusView.drawLineView(mLinkedList, getType());
                    }
                }
                break;
            default:
                break;
        }
        // The adapter gets the selection even when it is unchanged, and requestPassenger refreshes
        // the legend; requests go out only in the isRequest cases.
        mNewAdapter.updateAdapter(mLinkedList);
        requestPassenger(isRequest, true);
    }

    /**
     * Merges a response into the selection. Each selected entry's points are cleared and then
     * receive the points of every response entry with the same store id, before the legend and
     * chart are redrawn.
     */
    private void drawLineView(List<IPassenger> passengers) {
        for (IPassenger iPassenger : mLinkedList) {
            iPassenger.cleanPointer();
            for (IPassenger p : passengers) {
                if (iPassenger.getStoreId().equals(p.getStoreId())) {
                    iPassenger.addPointer(p.getPointer());
                }
            }
        }
        updateKeliuTitleViews();
        mDrawCensusView.drawLineView(mLinkedList, getType());
    }

    @Override
    public void onPassengerDetailSuccess(List<IPassenger> iPassengers) {
        drawLineView(iPassengers);
        hideViewStubLoading();
    }

    @Override
    public void onPassengerDetailFailed(VolleyEntity pVolleyEntity) {
        // A failed request redraws with an empty list, which clears every selected entry's points
        // instead of keeping earlier data.
        drawLineView(new ArrayList<IPassenger>());
        hideViewStubLoading();
    }

    @Override
    public void onPassengerSummarySuccess(List<IPassenger> iPassengers) {
        drawLineView(iPassengers);
        hideViewStubLoading();
    }

    @Override
    public void onPassengerSummaryFailed(VolleyEntity pVolleyEntity) {
        drawLineView(new ArrayList<IPassenger>());
        hideViewStubLoading();
    }

}

/*
 * Lists stores with pull-to-refresh and charts the passenger counts of up to two chosen stores, or
 * of all stores together, over a chosen period. Taps edit mLinkedList, the ordered selection whose
 * color indexes 0 and 1 pick each store's chart color and legend row. requestPassenger then asks
 * CPassengerManager for store detail, or for a summary over the adapter's store IDs when the
 * STORE_ID_ALL entry is chosen. Each success or failure callback merges the returned points (none
 * on failure) into the selection and redraws the DrawCensusView and legend. The period index and
 * date come from the chooser started from the title bar, and upgradeDataTime turns them into start
 * and end dates.
 */
package com.dramerio.model.traffic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.traffic.adapter.PassengerNewAdapter;
import com.dramerio.model.traffic.db.bean.CPassenger;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.model.CPassengerManager;
import com.dramerio.model.traffic.model.interf.IPassengerDetailCallback;
import com.dramerio.model.traffic.model.interf.IPassengerStoreListCallback;
import com.dramerio.model.traffic.model.interf.IPassengerSummaryCallback;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;
import com.dramerio.model.traffic.view.DrawCensusView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PassengerNewActivity extends BaseTitleBarActivity implements PullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemClickListener, IPassengerDetailCallback<List<IPassenger>>,
		IStoreCallback<Map<String, IStoreList>>, IPassengerSummaryCallback<List<IPassenger>> {

	/**
	 * Store ID of the entry that stands for all stores; choosing it requests a summary instead of
	 * a store detail.
	 */
	public static final String STORE_ID_ALL = "00000";
	/**
	 * Period choices exchanged with the date chooser; getType folds them into the chart's data
	 * type.
	 */
	public static final int INDEX_TODAY = 0, INDEX_WEEK = 1, INDEX_MONTH = 2, INDEX_LASTYUE = 3, INDEX_CUSTOM = 4;
	private PullToRefreshListView mRefreshListView;
	private PassengerNewAdapter mNewAdapter;
	private DrawCensusView mDrawCensusView;

	private TextView[] mTvTitleIcon, mTvTitleName, mTvTitleNums;
	private LinearLayout[] mLayoutTitle;
	private TextView mTvTitleKeliu;

	/**
	 * Cleared by the first onRefresh, after which focus changes stop starting an automatic
	 * refresh.
	 */
	private boolean mIsFirst = true;

	private int mIndex = INDEX_TODAY;

	/**
	 * Date the period refers to: today, unless the chooser returned a custom date.
	 */
	private String mDataStr = DateUtils.getInstance().createDateToYMD();

	/**
	 * Selected stores, at most two, oldest first; a third pick polls the head and takes over its
	 * color index.
	 */
	private LinkedList<IPassenger> mLinkedList = new LinkedList<IPassenger>();
	/**
	 * Start and end dates of the requested range, filled by upgradeDataTime.
	 */
	private String[] mDataTimes = { mDataStr, mDataStr };
	
	/**
	 * Store to preselect after a successful refresh, read from the intent and emptied once used.
	 */
	private String storeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.i("hb-2", "客流统计.....");
		setContentView(R.layout.activity_passenger_new);

		// Index 0 and 1 of these arrays form the two legend rows, addressed by a passenger's color
		// index.
		mTvTitleIcon = new TextView[] { (TextView) findViewById(R.id.tv_passenger_icon_1),
				(TextView) findViewById(R.id.tv_passenger_icon_2) };
		mTvTitleName = new TextView[] { (TextView) findViewById(R.id.tv_passenger_name_1),
				(TextView) findViewById(R.id.tv_passenger_name_2) };
		mTvTitleNums = new TextView[] { (TextView) findViewById(R.id.tv_passenger_number_1),
				(TextView) findViewById(R.id.tv_passenger_number_2) };
		mLayoutTitle = new LinearLayout[] { (LinearLayout) findViewById(R.id.ll_passenger_layout_1),
				(LinearLayout) findViewById(R.id.ll_passenger_layout_2) };
		mTvTitleKeliu = (TextView) findViewById(R.id.tv_passenger_title);

		mDrawCensusView = (DrawCensusView) findViewById(R.id.dcv_passenger_census_view);

		mRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mRefreshListView.setCanPullUpAndDowm(true, false, false);
		mNewAdapter = new PassengerNewAdapter(this);

		mRefreshListView.setAdapter(mNewAdapter);
		mRefreshListView.setOnRefreshListener(this);
		mRefreshListView.setOnItemClickListener(this);

		// Draws an empty chart until data arrives.
		mDrawCensusView.drawLineView(new ArrayList<IPassenger>(), getType());

		mLayoutTitle[0].setVisibility(View.GONE);
		mLayoutTitle[1].setVisibility(View.GONE);

		// The store map comes back through onDeliveryStoreList, where it is handed to the adapter.
		PassengerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
		
		storeID = getIntent().getStringExtra("storeID");
	}

	@Override
	protected void onChangedTitleBarStyle(TextView tvTop, TextView tvLeft, TextView tvRight) {
		super.onChangedTitleBarStyle(tvTop, tvLeft, tvRight);
		tvTop.setText(R.string.info_passenger_census);

		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("");
		Drawable dateIcon = getResources().getDrawable(R.drawable.icon_detail_passenger_date);
		// setCompoundDrawables needs explicit bounds, so the icon is given its intrinsic size.
		dateIcon.setBounds(0, 0, dateIcon.getIntrinsicWidth(), dateIcon.getIntrinsicHeight());
		tvRight.setCompoundDrawables(null, null, dateIcon, null);
	}

	@Override
	public void onTitleBarClickRight(View v) {
		// Request code 1 is matched in onActivityResult; the current period and date are passed
		// along so the chooser can start from them.
		Intent intent = new Intent("com.dramerio.model.traffic.activity.PassengerChooseDataActivity");
		intent.putExtra("choose_index", mIndex);
		intent.putExtra("choose_data", mDataStr);
		startActivityForResult(intent, 1);
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mIsFirst) {
			mRefreshListView.autoRefresh();
		}
	}

	@Override
	public void onDeliveryStoreList(Map<String, IStoreList> mapStores) {
		mNewAdapter.onDeliveryStoreList(mapStores);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-custom choice resets the date to today, while a custom choice takes the returned
		// date; the range and axis are rebuilt before the request runs with the loading view
		// shown.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			mIndex = data.getIntExtra("choose_index", INDEX_TODAY);
			mDataStr = DateUtils.getInstance().createDateToYMD();
			if (mIndex == INDEX_CUSTOM) {
				mDataStr = data.getStringExtra("choose_data");
			}
			upgradeDataTime();
			requestPassenger(true, true);
		}
	}

	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		mIsFirst = false;
		CPassengerManager.getInstance().passengerStoreList(new IPassengerStoreListCallback() {

			@Override
			public void onPassengerStoreListSuccess(List<IStoreList> lists) {
				mRefreshListView.refreshFinish(0);
				mNewAdapter.updateAdapter(lists, mIndex);
				// Adapter position index+1 is taken as the store at index in lists, so a match at
				// 0 selects adapter item 1. Emptying storeID makes later refreshes fall back to
				// adapter item 0.
				int index = checkIStoreList(lists, storeID);
				L.i("hb-2", "index="+index);
				if(index != -1 && mNewAdapter.getCount() > index+1){
					mLinkedList.clear();
					mLinkedList.offer(iStoreList2IPassenger((IStoreList) mNewAdapter.getItem(index+1), 0));
					mNewAdapter.updateAdapter(mLinkedList);
					requestPassenger(true, false);
					storeID = "";
				}else{
					mLinkedList.clear();
					initLinkedList(true);
					requestPassenger(true, false);
				}
			}

			@Override
			public void onPassengerStoreListFailed(VolleyEntity errorEntity) {
				// On failure the selection, list and legend are all emptied, so no stale store
				// stays selected.
				mLinkedList.clear();
				mNewAdapter.updateAdapter(new ArrayList<IStoreList>());
				mLayoutTitle[0].setVisibility(View.GONE);
				mLayoutTitle[1].setVisibility(View.GONE);
				mRefreshListView.refreshFinish(1);
			}
		});
	}
	
	/**
	 * Returns the position of the first store whose ID equals id, or -1 when id is null or empty
	 * or nothing matches; for example, IDs [A, B] with id B give 1.
	 */
	public int checkIStoreList(List<IStoreList> lists, String id){
		if(!TextUtils.isEmpty(id)){
			for(int i=0;i<lists.size();i++){
				IStoreList current = lists.get(i);
				if(TextUtils.equals(current.getStoreId(), id)){
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {

	}

	/**
	 * Replaces the selection with adapter item 0 at color 0, or with nothing when the adapter is
	 * empty, and passes it to the adapter.
	 */
	private void initLinkedList(boolean isClean) {
		mLinkedList.clear();
		if (mNewAdapter.getCount() > 0) {
			mLinkedList.offer(iStoreList2IPassenger(mNewAdapter.getItem(0), 0));
		}
		mNewAdapter.updateAdapter(mLinkedList);
	}

	private void updateKeliuTitleViews() {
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
			// Drops the first five characters of the date string before placing it in the title.
			String subStr = mDataStr.substring(5, mDataStr.length());
			mTvTitleKeliu.setText(getString(R.string.passenger_title_custom, subStr));
			break;
		}

		// Both rows are hidden first so the row of a store no longer selected does not stay
		// visible.
		mLayoutTitle[0].setVisibility(View.GONE);
		mLayoutTitle[1].setVisibility(View.GONE);
		for (IPassenger callIPassenger : mLinkedList) {
			int index = callIPassenger.getColorIndex();
			mLayoutTitle[index].setVisibility(View.VISIBLE);

			mTvTitleName[index].setText(
					STORE_ID_ALL.equals(callIPassenger.getStoreId()) ? getString(R.string.passenger_title_store)
							: callIPassenger.getStoreName());

			// Icon and count use the chart color for this index, so the legend matches the drawn
			// line.
			mTvTitleIcon[index].setBackgroundColor(mDrawCensusView.getColor(index, 1));
			mTvTitleNums[index].setText(createHtml(index, callIPassenger.getEnterCount()));
		}
	}

	/**
	 * Wraps the count in its series color between grey text, building ( + title_1 + space + count
	 * + title_2 + ).
	 */
	private Spanned createHtml(int passengerIndex, int passengerCount) {
		String color = mDrawCensusView.getColorString(passengerIndex, 1);
		String title_1 = getString(R.string.passenger_store_name), title_2 = getString(R.string.passenger_store_unit);
		String html = "<font color=\"#cccccc\">(" + title_1 + " </font><font color=\"" + color + "\">" + passengerCount
				+ "</font><font color=\"#cccccc\">" + title_2 + ")</font>";
		return Html.fromHtml(html);
	}

	/**
	 * A missing store name is written onto the IStoreList itself from the adapter's lookup before
	 * the new CPassenger copies it.
	 */
	private IPassenger iStoreList2IPassenger(IStoreList mIStoreList, int colorIndex) {
		if (mIStoreList.getStoreName() == null) {
			mIStoreList.setStoreName(mNewAdapter.getStoreName(mIStoreList.getStoreId()));
		}

		IPassenger mIPassenger = new CPassenger(mIStoreList.getStoreId(), mIStoreList.getStoreName())
				.setColorIndex(colorIndex);
		return mIPassenger;
	}

	/**
	 * Returns the selected passenger with this store ID, or null when none matches.
	 */
	private IPassenger checkIPassenger(String storeID) {
		for (IPassenger iPassenger : mLinkedList) {
			if (TextUtils.equals(iPassenger.getStoreId(), storeID)) {
				return iPassenger;
			}
		}
		return null;
	}

	/**
	 * Today and custom use the single day in mDataStr as both start and end.
	 */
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
			Calendar cal_1 = Calendar.getInstance();// 获取当前日期
			cal_1.add(Calendar.MONTH, -1);
			// First day of the previous month: from March 15 this gives February 1.
			cal_1.set(Calendar.DAY_OF_MONTH, 1);
			mDataTimes[0] = DateUtils.getInstance().createDateToYMD(cal_1.getTime());
			Calendar cal_2 = Calendar.getInstance();// 获取当前日期
			// Day 0 rolls back to the last day of the previous month under the default lenient
			// Calendar, so March 15 gives February 28 or 29.
			cal_2.set(Calendar.DAY_OF_MONTH, 0);
			mDataTimes[1] = DateUtils.getInstance().createDateToYMD(cal_2.getTime());
			break;

		case INDEX_CUSTOM:
			mDataTimes[0] = mDataStr;
			mDataTimes[1] = mDataStr;
			break;
		}
		// Axis labels follow the new type and range.
		mDrawCensusView.updateAxisText(getType(), mDataTimes);
	}

	private void requestPassenger(boolean isRequest, boolean isLoad) {
		// Titles and legend are refreshed even when no request is sent.
		updateKeliuTitleViews();
		if (!isRequest || mLinkedList.size() == 0) {
			return;
		}

		if (isLoad) {
			showViewStubLoading();
		}
		String storeIds = null, storeIds_1 = null, storeIds_2 = null;

		// With one selection, the all-stores entry asks for a summary and any other store for its
		// detail.
		switch (mLinkedList.size()) {
		case 1:
			storeIds = mLinkedList.get(0).getStoreId();
			if (STORE_ID_ALL.equals(storeIds)) {
				CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0],
						mDataTimes[1], mIndex, this);
			} else {
				CPassengerManager.getInstance().passengerDetail(storeIds, mDataTimes[0], mDataTimes[1], mIndex, this);
			}
			break;
		case 2:
			storeIds_1 = mLinkedList.get(0).getStoreId();
			storeIds_2 = mLinkedList.get(1).getStoreId();

			// When one of two selections is the all-stores entry, two requests run; each callback
			// redraws the chart from its own response and hides the loading view.
			if (STORE_ID_ALL.equals(storeIds_1)) {
				CPassengerManager.getInstance().passengerDetail(storeIds_2, mDataTimes[0], mDataTimes[1], mIndex, this);

				CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0],
						mDataTimes[1], mIndex, this);

			} else if (STORE_ID_ALL.equals(storeIds_2)) {
				CPassengerManager.getInstance().passengerDetail(storeIds_1, mDataTimes[0], mDataTimes[1], mIndex, this);

				CPassengerManager.getInstance().passengerSummary(mNewAdapter.getStoreIDS(), mDataTimes[0],
						mDataTimes[1], mIndex, this);
			} else {
				// Two ordinary stores share one detail request with their IDs joined by a comma,
				// as in "A,B".
				CPassengerManager.getInstance().passengerDetail(storeIds_1 + "," + storeIds_2, mDataTimes[0],
						mDataTimes[1], mIndex, this);
			}
			break;
		}
	}

	/**
	 * Today and custom map to type 1, week to 2, month and last month to 3.
	 */
	private int getType() {
		int dataType = 1;
		switch (mIndex) {
		case INDEX_WEEK:
			dataType = 2;
			break;
		case INDEX_MONTH:
		case INDEX_LASTYUE:
			dataType = 3;
			break;
		}
		return dataType;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		IStoreList mIStoreList = mNewAdapter.getItem(position);

		boolean isRequest = false;
		switch (mLinkedList.size()) {
		case 0:
			isRequest = true;
			mLinkedList.offer(iStoreList2IPassenger(mIStoreList, 0));
			break;
		case 1:
			IPassenger mIPassenger_1 = mLinkedList.get(0);
			// Tapping the store already selected changes nothing and sends no request.
			if (!TextUtils.equals(mIStoreList.getStoreId(), mIPassenger_1.getStoreId())) {
				isRequest = true;
				// Choosing all-stores while a store is selected, or a store while all-stores is
				// selected, clears the selection first. The new entry takes the color the old one
				// did not use, for example 1 when the current one has 0.
				if (STORE_ID_ALL.equals(mIStoreList.getStoreId())) {
					mLinkedList.clear();
				} else if (STORE_ID_ALL.equals(mIPassenger_1.getStoreId())) {
					mLinkedList.clear();
				}
				mLinkedList.offer(iStoreList2IPassenger(mIStoreList, 1 - mIPassenger_1.getColorIndex()));
			}
			break;
		case 2:
			// Choosing all-stores with two stores selected replaces both with it at color 0.
			if (STORE_ID_ALL.equals(mIStoreList.getStoreId())) {
				isRequest = true;
				mLinkedList.clear();
				mLinkedList.offer(iStoreList2IPassenger(mIStoreList, 0));
			} else {
				// A new store replaces the oldest selection and reuses its color; tapping a
				// selected store removes it and redraws from the points already held, without a
				// request.
				IPassenger mIPassenger = checkIPassenger(mIStoreList.getStoreId());
				if (mIPassenger == null) {
					isRequest = true;
					mLinkedList.offer(iStoreList2IPassenger(mIStoreList, mLinkedList.poll().getColorIndex()));
				} else {
					mLinkedList.remove(mIPassenger);
					mDrawCensusView.drawLineView(mLinkedList, getType());
				}
			}
			break;
		}
		mNewAdapter.updateAdapter(mLinkedList);
		requestPassenger(isRequest, true);
	}

	/**
	 * Each selected store's points are cleared and replaced by those of the response entries with
	 * the same store ID; an empty list leaves every selected store without points.
	 */
	private void drawLineView(List<IPassenger> lists) {
		for (IPassenger callIPassenger : mLinkedList) {
			callIPassenger.cleanPointer();
			for (IPassenger mIPassenger : lists) {
				if (callIPassenger.getStoreId().equals(mIPassenger.getStoreId())) {
					callIPassenger.addPointer(mIPassenger.getPointer());
				}
			}
		}
		updateKeliuTitleViews();
		mDrawCensusView.drawLineView(mLinkedList, getType());
	}

	/**
	 * Each of the four callbacks redraws and hides the loading view, whether or not data arrived.
	 */
	@Override
	public void onPassengerDetailSuccess(List<IPassenger> lists) {
		drawLineView(lists);
		hideViewStubLoading();
	}

	@Override
	public void onPassengerDetailFailed(VolleyEntity errorEntity) {
		drawLineView(new ArrayList<IPassenger>());
		hideViewStubLoading();
	}

	@Override
	public void onPassengerSummarySuccess(List<IPassenger> lists) {
		drawLineView(lists);
		hideViewStubLoading();
	}

	@Override
	public void onPassengerSummaryFailed(VolleyEntity errorEntity) {
		drawLineView(new ArrayList<IPassenger>());
		hideViewStubLoading();
	}

}

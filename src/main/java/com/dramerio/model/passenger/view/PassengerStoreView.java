/*
 * Store card that loads today's passenger data for one store id and, once a record arrives, shows
 * pass, enter, rate, the busiest hour and a line chart. The constructor inflates the views, starts
 * the PassengerListTask and registers the click, in that order; the task reports back to
 * onPassengerList. The card stays hidden until then and is hidden again on an empty result.
 * Tapping the card starts the passenger screen from the context.
 */
package com.dramerio.model.passenger.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.db.bean.IPassengerPointer;
import com.dramerio.model.passenger.task.PassengerListTask;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.List;

public class PassengerStoreView extends LinearLayout implements PassengerListTask.OnPassengerListCallBack, View.OnClickListener {
	
	private Context mContext;
	private String mStoreID;
	private LinearLayout mLayout;
	private TextView mTvGraphName, mTvSide, mTvInto, mTvRate, mTvNumber;
	private PassengerFlowView mPfvGraphView;
	private PassengerListTask mPassengerListTask;

	public PassengerStoreView(Context context, String storeId) {
		super(context);
		mContext = context;
		mStoreID = storeId;
		initViews();
		initTasks(context);
		registListener();
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_passenger_store_view, this);
		mLayout = (LinearLayout) findViewById(R.id.ll_passenger_store_digram);
		mTvGraphName = (TextView) findViewById(R.id.tv_passenger_detail_name);
		mPfvGraphView = (PassengerFlowView) findViewById(R.id.pfv_passenger_detail_view);
		mTvSide = (TextView) findViewById(R.id.tv_passenger_store_side);
		mTvInto = (TextView) findViewById(R.id.tv_passenger_store_into);
		mTvRate = (TextView) findViewById(R.id.tv_passenger_store_rate);
		mTvNumber = (TextView) findViewById(R.id.tv_passenger_store_number);
		// Chart touches are blocked so taps fall to the card's click listener.
		mPfvGraphView.shieldTouchEvent(true);
		// Hidden until onPassengerList receives a non-empty list.
		mLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化客流数据任务
	 */
	private void initTasks(Context context) {
		mPassengerListTask = new PassengerListTask(context);
		mPassengerListTask.addCallback(this);
		String date = DateUtils.getInstance().createDateToYMD();
		// The request is issued during construction, so mStoreID and the views must already be
		// set, since the callback writes into them.
		mPassengerListTask.updatePassenger(date, mStoreID, true);
	}
	
	private void registListener() {
		mLayout.setOnClickListener(this);
	}

	@Override
	public void onPassengerList(List<IPassenger> list) {
		if(list.size()==0) {mLayout.setVisibility(View.GONE); return;}
		
		IPassenger iPassenger = list.get(0);
		iPassenger.setColorIndex(0);
		
		int into_count = iPassenger.getEnterCount();
		int side_count = iPassenger.getPassCount();
		// This is the same percentage as the chart panel: 50 entered of 200 passed gives 25%, and
		// zero passes divides by 1.
		float rate =( into_count*100f) / Math.max(side_count, 1);
		mLayout.setVisibility(View.VISIBLE);
		//set side, into, rate, title text
		mTvSide.setText(mContext.getString(R.string.info_passenger_itemview_side, side_count));
		mTvInto.setText(mContext.getString(R.string.info_passenger_itemview_into, into_count));
		mTvRate.setText(mContext.getString(R.string.info_passenger_store_rate, (int)rate+"%"));
		mTvGraphName.setText(mContext.getString(R.string.info_passenger_title, iPassenger.getDate()));
		
		//set index hour
		List<IPassengerPointer> pointerList = iPassenger.getPointer();
		// Defaults to hour 10 when no pointer has more than one entry, because a pointer only wins
		// if its count exceeds the running max, which starts at 1. Ties keep the earliest hour in
		// list order. For example, counts 4, 9, 9 at hours 8, 12, 15 give hour 12.
		int hightHour = 10;
		int maxValue = 1;
		for(IPassengerPointer iPassengerPointer : pointerList) {
			if(maxValue < iPassengerPointer.getEnterCount()) {
				maxValue = iPassengerPointer.getEnterCount();
				hightHour = iPassengerPointer.getHour();
			}
		}
		mTvNumber.setText(mContext.getString(R.string.info_passenger_store_number, hightHour));

		// The line is drawn first and the mode is then set to 1; changedIntoOrSide also hides the
		// detail panel.
		mPfvGraphView.drawLineView(iPassenger);
		mPfvGraphView.changedIntoOrSide(1);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_passenger_store_digram) {
			// Started through the plain context with no request code, unlike the index cards,
			// which start through a fragment.
			mContext.startActivity(new Intent("com.dramerio.view.activity.action.PassengerNewActivity"));
		}
		
	}

}

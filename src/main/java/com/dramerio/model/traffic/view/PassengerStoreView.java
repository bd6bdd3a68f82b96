/*
 * Shows a passenger-flow panel for one store. On construction it requests today's data for the
 * store ID. When the list arrives, it fills in the pass count, entry count, entry rate, busiest
 * hour and a graph. The panel stays GONE until a non-empty list arrives and is hidden again if an
 * empty list comes back. initViews must run before initTasks, because the request is issued inside
 * the constructor and the callback writes to the views looked up there.
 */
package com.dramerio.model.traffic.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.db.bean.IPassengerPointer;
import com.dramerio.model.traffic.task.PassengerListTask;

import java.util.List;

public class PassengerStoreView extends LinearLayout implements PassengerListTask.OnPassengerListCallBack,View.OnClickListener{

	private Context mContext;
	private LinearLayout mLayout;
	private TextView mTvGraphName;
	private PassengerFlowView mPfvGraphView;
	private TextView mTvSide;
	private TextView mTvInto;
	private TextView mTvRate;
	private TextView mTvNumber;

	private String mStoreID;
	private PassengerListTask mPassengerListTask;

	public PassengerStoreView(Context context,String storeID) {
		super(context);
		this.mContext = context;
		this.mStoreID = storeID;
		initViews();
		initTasks(context);
		registListener();
	}

	private void initViews(){
		LayoutInflater.from(mContext).inflate(R.layout.layout_passenger_store_view, this);
		mLayout = (LinearLayout) findViewById(R.id.ll_passenger_store_digram);
		mTvGraphName = (TextView) findViewById(R.id.tv_passenger_detail_name);
		mPfvGraphView = (PassengerFlowView) findViewById(R.id.pfv_passenger_detail_view);
		mTvSide = (TextView) findViewById(R.id.tv_passenger_store_side);
		mTvInto = (TextView) findViewById(R.id.tv_passenger_store_into);
		mTvRate = (TextView) findViewById(R.id.tv_passenger_store_rate);
		mTvNumber = (TextView) findViewById(R.id.tv_passenger_store_number);
		mPfvGraphView.shieldTouchEvent(true);
		mLayout.setVisibility(GONE);
	}

	private void initTasks(Context context){
		mPassengerListTask = new PassengerListTask(context);
		mPassengerListTask.addCallback(this);
		String date = DateUtils.getInstance().createDateToYMD();
		// The constructor argument storeID is passed with today's date, so the panel only ever
		// asks for the day it was created on.
		mPassengerListTask.updatePassenger(date, mStoreID, true);
	}

	private void registListener(){
		mLayout.setOnClickListener(this);
	}

	@Override
	public void onPassengerList(List<IPassenger> list) {
		if(list.size()!=0){
			IPassenger passenger = list.get(0);
			// The first entry is given colour index 0 before it is handed to the graph.
			passenger.setColorIndex(0);
			int into_count = passenger.getEnterCount();
			int side_count = passenger.getPassCount();
			// Entries as a percentage of passers-by, with the divisor kept at 1 or more so zero
			// passes cannot divide by zero. For example, 30 entries and 120 passes give 25.0,
			// shown as "25%"; 5 entries with 0 passes give "500%". The int cast truncates, so 2 of
			// 3 shows "66%".
			float rate = into_count*100f/Math.max(side_count, 1);
			mLayout.setVisibility(VISIBLE);
			mTvSide.setText(mContext.getString(R.string.info_passenger_itemview_side,side_count));
			mTvInto.setText(mContext.getString(R.string.info_passenger_itemview_into,into_count));
			mTvRate.setText(mContext.getString(R.string.info_passenger_store_rate,(((int)rate)+"%")));
			mTvGraphName.setText(mContext.getString(R.string.info_passenger_title, passenger.getDate()));

			// The busiest hour defaults to 10, and only a count strictly above the running maximum
			// replaces it. Ties therefore keep the earlier pointer, and if no hour has more than 1
			// entry, 10 is shown. For example, hours 9:4, 11:7 and 14:7 give 11.
			int hightHour = 10;
			int maxValue = 1;
			for(IPassengerPointer point : passenger.getPointer()){
				if(maxValue<point.getEnterCount()){
					maxValue = point.getEnterCount();
					hightHour = point.getHour();
				}
			}
			mTvNumber.setText(mContext.getString(R.string.info_passenger_store_number,hightHour));
			mPfvGraphView.drawLineView(passenger);
			mPfvGraphView.changedIntoOrSide(1);
		}else {
			mLayout.setVisibility(GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.ll_passenger_store_digram){
			// The activity is started from the context rather than for a result, so nothing is
			// returned to this panel.
			mContext.startActivity(new Intent("com.dramerio.model.traffic.activity.TrafficNewActivity"));
		}		
	}

}

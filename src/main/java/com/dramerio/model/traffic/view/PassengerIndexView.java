/*
 * Builds a passenger-flow card for the home screen from three parts: a title row fed from a
 * message, a graph, and a tap area that opens the traffic screen. The graph is labelled with
 * today's date in year-month-day form and drawn with its default line. It is set up once in
 * initViews and is not updated afterwards.
 */
package com.dramerio.model.traffic.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.DateUtils;

/**
 * 客流主页 view
 *
 */
public class PassengerIndexView extends LinearLayout implements IMessageView,View.OnClickListener{

	private Context mContext;
	private Fragment mFragment;
	private PassengerTitleView mTitleView;
	private PassengerFlowView mPfvGraphView;
	private LinearLayout mLinearLayout;
	private TextView mTvGraphTitle;


	public PassengerIndexView(Context context,Fragment fragment) {
		super(context);
		this.mContext = context;
		this.mFragment = fragment;
		initViews();
		// The listener is registered after initViews because mLinearLayout is only looked up
		// there.
		registListener();
	}

	private void initViews(){
		LayoutInflater.from(mContext).inflate(R.layout.layout_passenger_index_view, this);
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_index_passenger_flow);
		mTitleView = (PassengerTitleView) findViewById(R.id.ptv_index_passenger_flow);
		mTvGraphTitle = (TextView) findViewById(R.id.tv_passenger_detail_name);
		mPfvGraphView = (PassengerFlowView) findViewById(R.id.pfv_passenger_detail_view);
		mPfvGraphView.shieldTouchEvent(true);
		
		String date = DateUtils.getInstance().createDateToYMD();
		mTvGraphTitle.setText(mContext.getString(R.string.info_passenger_title, date));
		mPfvGraphView.drawDefaultLine();
	}

	private void registListener(){
		mLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Without a fragment the tap is ignored. Request code 999 routes the returned result to
		// that fragment.
		if(v.getId()==R.id.ll_index_passenger_flow&&mFragment!=null){
			mFragment.startActivityForResult(new Intent("com.dramerio.model.traffic.activity.TrafficNewActivity"), 999);
		}
	}

	@Override
	public void updateMessageView(IMessage iMessage,boolean isShowLine,boolean isRequest) {
		// Only the message reaches the title row; isShowLine and isRequest have no effect in this
		// view.
		mTitleView.showTitleView(iMessage);
	}

}

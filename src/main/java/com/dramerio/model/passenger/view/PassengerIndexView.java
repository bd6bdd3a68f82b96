/*
 * Index card that shows a titled chart filled with default data and starts the passenger screen on
 * tap. The embedded PassengerFlowView is shielded from touches, so the whole card acts as a single
 * click target. updateMessageView only refreshes the title row from the message.
 */
package com.dramerio.model.passenger.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.DateUtils;

public class PassengerIndexView extends LinearLayout implements IMessageView, View.OnClickListener {
	
	private LinearLayout mLinearLayout;
	private PassengerTitleView mTitleView;
	private TextView mTvGraphTitle;
	private PassengerFlowView mPfvGraphView;
	private Context mContext;
	private Fragment mFragment;

	public PassengerIndexView(Context context, Fragment fragment) {
		super(context);
		mContext = context;
		mFragment = fragment;
		initViews();
		registListener();
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_passenger_index_view, this);
		mLinearLayout = (LinearLayout) findViewById(R.id.ll_index_passenger_flow);
		mTitleView = (PassengerTitleView) findViewById(R.id.ptv_index_passenger_flow);
		mTvGraphTitle = (TextView) findViewById(R.id.tv_passenger_detail_name);
		mPfvGraphView = (PassengerFlowView) findViewById(R.id.pfv_passenger_detail_view);
		// Shielding keeps the chart from taking touches, so clicks reach the surrounding layout.
		mPfvGraphView.shieldTouchEvent(true);
		// The title date is read once at construction and is not refreshed later.
		String date = DateUtils.getInstance().createDateToYMD();
		mTvGraphTitle.setText(mContext.getString(R.string.info_passenger_title, date));
		// Draws the line from the default list of PassengerDataUtils; this view loads no real
		// data.
		mPfvGraphView.drawDefaultLine();
	}
	
	private void registListener() {
		mLinearLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_index_passenger_flow) {
			// With a null fragment the tap is ignored; otherwise the activity starts for result
			// with request code 999.
			if(mFragment!=null) {
				Intent intent = new Intent("com.dramerio.view.activity.action.PassengerNewActivity");
				mFragment.startActivityForResult(intent, 999);
			}
		}
	}

	@Override
	public void updateMessageView(IMessage message, boolean isShowLine,boolean isRequest) {
		// isShowLine and isRequest are not used here.
		mTitleView.showTitleView(message);
	}

	

}

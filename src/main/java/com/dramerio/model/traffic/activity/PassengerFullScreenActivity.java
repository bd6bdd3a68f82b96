/*
 * Shows the passenger-flow chart full screen: the entries held by PassengerDataUtils are drawn in
 * a TracfficFlowView and listed in a horizontal list through PassengerFullAdapter. The starting
 * draw state comes from the "isIntoOrSide" intent extra. Each tap on the type label switches the
 * view, adapter, label and title together between states 1 and 2. A second label toggles the
 * view's 12/24 hour mode, the title bar's right icon starts sharing through the factory held by
 * PassengerMgrUtils, and the back icon or back key closes the screen.
 */
package com.dramerio.model.traffic.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.module.factory.IShareFactory;
import com.dramerio.model.traffic.adapter.PassengerFullAdapter;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.utils.PassengerDataUtils;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;
import com.dramerio.model.traffic.view.HorizontalListView;
import com.dramerio.model.traffic.view.TracfficFlowView;

import java.util.List;

public class PassengerFullScreenActivity extends BaseActivity implements View.OnClickListener {

	private PassengerFullAdapter mFullAdapter;
	private TracfficFlowView mPassengerFlowView;
	private HorizontalListView mHorizontalListView;
	private TextView mTvTitle, mTvFlowType, mTvFlowTime;
	private ImageView mIvBack, mIvDate;
	private List<IPassenger> mListDraws;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passenger_fullscreen);

		// Order matters here: showLineView needs the views found by initViews and the adapter
		// built by fillAdapter.
		initViews();
		fillAdapter();
		showLineView();
		registListener();
	}

	private void initViews() {
		mTvTitle = (TextView) findViewById(R.id.tv_common_titlebar_name);
		mIvBack = (ImageView) findViewById(R.id.iv_common_titlebar_back);
		mIvDate = (ImageView) findViewById(R.id.iv_common_titlebar_more);
		mPassengerFlowView = (TracfficFlowView) findViewById(R.id.pfv_passenger_full_screen);
		mHorizontalListView = (HorizontalListView) findViewById(R.id.hlv_passenger_full_screen);
		mTvFlowType = (TextView) findViewById(R.id.tv_passenger_full_screen_type);
		mTvFlowTime = (TextView) findViewById(R.id.tv_passenger_full_screen_time);
	}

	private void fillAdapter() {
		mFullAdapter = new PassengerFullAdapter(this);
		mHorizontalListView.setAdapter(mFullAdapter);
	}

	private void showLineView() {
		// Without the extra, the view keeps its current draw state.
		int drawState = getIntent().getIntExtra("isIntoOrSide", mPassengerFlowView.getDrawState());
		boolean isHour12Or24 = mPassengerFlowView.isHour12Or24();

		// Titles use the date of the first entry, so the shared list must hold at least one entry
		// by now.
		mListDraws = PassengerDataUtils.getInstance().getListDraws();

		mPassengerFlowView.drawLineView(mListDraws);
		mPassengerFlowView.changedIntoOrSide(drawState);

		mFullAdapter.updateAdapter(mListDraws, drawState);
		// The type label names the other state, the one a tap switches to: state 1 shows the side
		// label and state 2 the into label. Any other state leaves the type label and title
		// unchanged.
		switch (drawState) {
		case 1:
			mTvFlowType.setText(R.string.info_passenger_detail_side);
			mTvTitle.setText(getString(R.string.info_passenger_title_into, mListDraws.get(0).getDate()));
			break;
		case 2:
			mTvFlowType.setText(R.string.info_passenger_detail_into);
			mTvTitle.setText(getString(R.string.info_passenger_title_side, mListDraws.get(0).getDate()));
			break;
		}
		// A true flag shows the 24 label and false the 12 label; onClick keeps this mapping.
		mTvFlowTime.setText(isHour12Or24 ? R.string.info_passenger_detail_24 : R.string.info_passenger_detail_12);
	}

	private void registListener() {
		mIvBack.setOnClickListener(this);
		mIvDate.setOnClickListener(this);
		mTvFlowType.setOnClickListener(this);
		mTvFlowTime.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// The back key closes the screen and is consumed; every other key goes to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.iv_common_titlebar_back) {
			finish();
		} else if (viewId == R.id.iv_common_titlebar_more) {
			IShareFactory shareFactory = PassengerMgrUtils.getInstance().getShareFactory();
			// With no share factory set, the icon does nothing.
			if (shareFactory != null) {
				shareFactory.startShare(this, "客流数据");
			}
		} else if (viewId == R.id.tv_passenger_full_screen_type) {
			// Swaps states 1 and 2, updating view, adapter, label and title together so they match
			// what showLineView sets for the new state.
			int drawState = mPassengerFlowView.getDrawState();
			switch (drawState) {
			case 1:// 变成侧面板
				mTvFlowType.setText(R.string.info_passenger_detail_into);
				mPassengerFlowView.changedIntoOrSide(2);
				mFullAdapter.updateAdapter(2);
				mTvTitle.setText(getString(R.string.info_passenger_title_side, mListDraws.get(0).getDate()));
				break;
			case 2:
				mTvFlowType.setText(R.string.info_passenger_detail_side);
				mPassengerFlowView.changedIntoOrSide(1);
				mFullAdapter.updateAdapter(1);
				mTvTitle.setText(getString(R.string.info_passenger_title_into, mListDraws.get(0).getDate()));
				break;
			}
		} else if (viewId == R.id.tv_passenger_full_screen_time) {
			// The new mode is the negation of the current flag, so the label is picked from the
			// old value: true before the tap leads to the 12 label.
			boolean isHour12Or24 = mPassengerFlowView.isHour12Or24();
			mPassengerFlowView.changedCountToWidth(!isHour12Or24);
			mTvFlowTime.setText(isHour12Or24 ? R.string.info_passenger_detail_12 : R.string.info_passenger_detail_24);
		}
	}
}

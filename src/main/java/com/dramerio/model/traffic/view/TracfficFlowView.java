/*
 * Wraps a DrawPictrueView chart with a floating detail box. The chart reports a touched hourly
 * point through OnShowFlowListener. This view then fills the box with that point's pass count,
 * entry count and entry rate, and places it beside the touch position. Every redraw, mode switch
 * and configuration change hides the box, so it never shows numbers from an earlier chart state.
 * When shielding is on, the layout intercepts all touches and the chart receives none.
 */
package com.dramerio.model.traffic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.db.bean.IPassengerPointer;
import com.dramerio.model.traffic.utils.PassengerDataUtils;

import java.util.List;

/**
 * 客流当天流量统计  表
 */
@SuppressLint("NewApi")
public class TracfficFlowView extends RelativeLayout implements DrawPictrueView.OnShowFlowListener{

	private Context mContext;
	private DrawPictrueView mPictrueView;
	private LinearLayout mLlFlowView;
	private TextView mTvFlowSide;
	private TextView mTvFlowInto;
	private TextView mTvFlowRate;
	private boolean mIsShieldTouch;

	public TracfficFlowView(Context context) {
		this(context,null);
	}

	public TracfficFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initViews();
		registListener();
		// The box starts GONE and is only shown when the chart reports a point.
		mLlFlowView.setVisibility(GONE);
	}

	private void initViews(){
		LayoutInflater.from(mContext).inflate(R.layout.layout_passenger_common_flow, this);
		mPictrueView = (DrawPictrueView) findViewById(R.id.dpv_passenger_flow_pic);
		mLlFlowView = (LinearLayout) findViewById(R.id.ll_passenger_flow_detail);
		mTvFlowSide = (TextView) findViewById(R.id.tv_passenger_flow_detail_side);
		mTvFlowInto = (TextView) findViewById(R.id.tv_passenger_flow_detail_into);
		mTvFlowRate = (TextView) findViewById(R.id.tv_passenger_flow_detail_rate);
	}

	private void registListener(){
		mPictrueView.setOnShowFlowListener(this);
	}

	/**
	 * 当提示view 隐藏的时候  获取宽高处理 
	 */
	private void measureWidthAndHeight(){
		// Both specs are UNSPECIFIED, so the box measures to its content size. The measured width
		// and height are needed for placement even before the box has been laid out.
		int spec1 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
		int spec2 = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);  
		mLlFlowView.measure(spec1, spec2); 
	}

	/**
	 * 显示客流详情
	 */
	private void showViewFlowDetail(IPassengerPointer mPassengerPointer){
		int into_count = mPassengerPointer.getEnterCount();
		int side_count = mPassengerPointer.getPassCount();
		// Entries per 100 passers-by, with the divisor kept at 1 or more and the result truncated
		// to an int. For example, 45 entries and 150 passes show "30%".
		float rate = into_count*100f/Math.max(side_count, 1);

		mTvFlowSide.setText(mContext.getString(R.string.info_passenger_graph_side, side_count));
		mTvFlowInto.setText(mContext.getString(R.string.info_passenger_graph_into, into_count));
		mTvFlowRate.setText(mContext.getString(R.string.info_passenger_graph_rate, (((int)rate)+"%")));
	}

	/**
	 * 默认显示图表
	 */
	public void drawDefaultLine(){
		// Draws the list supplied by PassengerDataUtils and hides the detail box.
		drawLineView(PassengerDataUtils.getInstance().getDefauList());
	}

	/**
	 * 沿线绘图
	 */
	public void drawLineView(List<IPassenger> passengers){
		this.mPictrueView.drawLineView(passengers);
		this.mLlFlowView.setVisibility(GONE);
	}

	/**
	 * 沿线绘图
	 */
	public void drawLineView(IPassenger passenger){
		this.mPictrueView.drawLineView(passenger);
		this.mLlFlowView.setVisibility(GONE);
	}

	/**
	 * 切换12小时和24小时
	 */
	public void changedCountToWidth(boolean isPass12Count){
		this.mPictrueView.changedCountToWidth(isPass12Count);
		this.mLlFlowView.setVisibility(GONE);
	}

	/**
	 * 是否是12小时图
	 */
	public boolean isHour12Or24(){
		return this.mPictrueView.isHour12Or24();
	}

	/**
	 * 切换进店人数或者经过人数
	 */
	public void changedIntoOrSide(int intoOrSide){
		this.mPictrueView.changedIntoOrSide(intoOrSide);
		this.mLlFlowView.setVisibility(GONE);
	}

	/**
	 * 获取图表状态信息(进店或过店)
	 */
	public int getDrawState() {
		return mPictrueView.getDrawState();
	}

	/**
	 * 触摸不显示提示框 
	 */
	public void shieldTouchEvent(boolean isShield) {
		this.mIsShieldTouch = isShield;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Redraws the chart with its current data after a configuration change; a box placed for
		// the old size would no longer line up.
		this.mPictrueView.drawLineView();
		this.mLlFlowView.setVisibility(GONE);
	}

	@Override
	public void onShowFlowView(IPassengerPointer mPassengerPointer,float x, float y,int place) {
		// The box is made visible and filled before it is measured, so the measured size matches
		// the new text.
		this.mLlFlowView.setVisibility(VISIBLE);
		showViewFlowDetail(mPassengerPointer);
		measureWidthAndHeight();
		// place picks the side with a 5-pixel gap: 1 is right-below, 2 left-below, 3 right-above
		// and 4 left-above. Other values leave the box where it was. For example, place 4 at
		// x=200, y=150 with a 120x60 box puts it at 75, 85.
		switch (place) {
		case 1:
			mLlFlowView.setX(x+5); mLlFlowView.setY(y+5);
			break;
		case 2:
			mLlFlowView.setX(x-5-mLlFlowView.getMeasuredWidth()); mLlFlowView.setY(y+5);
			break;
		case 3:
			mLlFlowView.setX(x+5); mLlFlowView.setY(y-5-mLlFlowView.getMeasuredHeight());
			break;
		case 4:
			mLlFlowView.setX(x-5-mLlFlowView.getMeasuredWidth()); mLlFlowView.setY(y-5-mLlFlowView.getMeasuredHeight());
			break;
		}
	}

	@Override
	public void onHideFlowView() {
		this.mLlFlowView.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every gesture away from the chart, so the chart gets no touches to
		// report points from.
		return mIsShieldTouch?true:super.onInterceptTouchEvent(ev);
	}

}

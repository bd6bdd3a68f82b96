/*
 * Wraps a chart view in a layout and shows a small detail panel with pass, enter and rate figures
 * next to the point the chart reports. The chart calls back through onShowFlowView and
 * onHideFlowView. Each public draw or mode-change call, and a configuration change, forwards to
 * the chart and then hides the panel, so the panel never stays over a redrawn line. A flag set
 * from outside lets this layout intercept all touches, so the chart beneath receives none.
 */
package com.dramerio.model.passenger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.db.bean.IPassengerPointer;
import com.dramerio.model.passenger.utils.PassengerDataUtils;

import java.util.List;

@SuppressLint("NewApi")
public class PassengerFlowView extends RelativeLayout implements DrawPictrueView.OnShowFlowListener {
	
	private Context mContext;
	private DrawPictrueView mPictrueView;
	private TextView mTvFlowSide;
	private TextView mTvFlowInto;
	private TextView mTvFlowRate;
	private LinearLayout mLlFlowView;
	/**
	 * When true, onInterceptTouchEvent claims every touch, so no child, including the chart, gets
	 * it; it is false by default.
	 */
	private boolean mIsShieldTouch;

	public PassengerFlowView(Context context) {
		this(context, null);
	}

	public PassengerFlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initViews();
		registListener();
		// The detail panel starts hidden and only appears after the chart reports a point.
		mLlFlowView.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_passenger_common_flow, this);
		mPictrueView = (DrawPictrueView) findViewById(R.id.dpv_passenger_flow_pic);
		mLlFlowView = (LinearLayout) findViewById(R.id.ll_passenger_flow_detail);
		mTvFlowSide = (TextView) findViewById(R.id.tv_passenger_flow_detail_side);
		mTvFlowInto = (TextView) findViewById(R.id.tv_passenger_flow_detail_into);
		mTvFlowRate = (TextView) findViewById(R.id.tv_passenger_flow_detail_rate);

	}

	/**
	 * 注册监听事件
	 */
	private void registListener() {
		mPictrueView.setOnShowFlowListener(this);

	}
	
	/**
	 * 测量LinearLayout组件的宽、高
	 */
	private void measureWidthAndHeight() {
		// UNSPECIFIED lets the panel report its natural size once its text is set, so
		// getMeasuredWidth and getMeasuredHeight can be used for placement before any layout pass.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		mLlFlowView.measure(width, height);
	}
	
	/**
	 * 根据指针，设置流量数据
	 */
	private void showViewFlowDetail(IPassengerPointer pointer) {
		int into_count = pointer.getEnterCount();
		int side_count = pointer.getPassCount();
		// Rate is the enter count as a percentage of the pass count, with the divisor clamped to 1
		// so zero passes cannot divide by zero. For example, 30 entered of 120 passed gives 25.0,
		// while 3 entered of 0 passed gives 300.
		float rate = ((into_count * 100F) / Math.max(side_count, 1));
		mTvFlowSide.setText(mContext.getString(R.string.info_passenger_graph_side, side_count));
		mTvFlowInto.setText(mContext.getString(R.string.info_passenger_graph_into, into_count));
		// The cast truncates, so 33.9 is shown as 33%.
		mTvFlowRate.setText(mContext.getString(R.string.info_passenger_graph_rate, (int)rate+"%"));
	}
	
	/**
	 * 通过默认值画出一条线的虚拟数据
	 */
	public void drawDefaultLine() {
		drawLineView(PassengerDataUtils.getInstance().getDefauList());
	}
	
	/**
	 * 通过客流数据画出一条线
	 */
	public void drawLineView(List<IPassenger> list){
		mPictrueView.drawLineView(list);
		mLlFlowView.setVisibility(View.GONE);
	}
	
	/**
	 * 通过对象，画出一条线
	 */
	public void drawLineView(IPassenger iPassenger) {
		mPictrueView.drawLineView(iPassenger);
		mLlFlowView.setVisibility(View.GONE);
	}
	
	/**
	 * 改变时间计量单位
	 */
	public void changedCountToWidth(boolean is12Or24) {
		mPictrueView.changedCountToWidth(is12Or24);
		mLlFlowView.setVisibility(View.GONE);
	}
	
	/**
	 * 判断是12小时，还是24小时
	 */
	public boolean isHour12Or24() {
		return mPictrueView.isHour12Or24();
	}
	
	/**
	 * 通过drawState，改变drawLine的画笔
	 */
	public void changedIntoOrSide(int drawState) {
		mPictrueView.changedIntoOrSide(drawState);
		mLlFlowView.setVisibility(View.GONE);
	}
	
	/**
	 * 获取当前DrawPictrueView的画笔状态
	 */
	public int getDrawState() {
		return mPictrueView.getDrawState();
	}
	
	/**
	 * 屏蔽DrawPictrueView事件
	 */
	public void shieldTouchEvent(boolean isShieldTouch) {
		mIsShieldTouch = isShieldTouch;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Redraws from the chart's current data and hides the panel, whose position belonged to
		// the old layout.
		mPictrueView.drawLineView();
		mLlFlowView.setVisibility(View.GONE);
	}

	/**
	 * DrawPictrueView相关接口回调
	 */
	@Override
	public void onShowFlowView(IPassengerPointer iPassengerPointer, float x, float y, int place) {
		// Text is set and the panel measured before placement, because the offsets below depend on
		// the measured size.
		mLlFlowView.setVisibility(View.VISIBLE);
		showViewFlowDetail(iPassengerPointer);
		measureWidthAndHeight();
		// place picks the quadrant, 5 pixels from the point: 1 is below-right, 2 below-left, 3
		// above-right and 4 above-left. For example, point (100, 50) with a panel 80 wide in case
		// 2 gives x = 15, y = 55. Any other value leaves the panel where it was last put.
		switch (place) {
		case 1:
			mLlFlowView.setX(x+5f);
			mLlFlowView.setY(y+5f);
			break;
			
		case 2:
			mLlFlowView.setX(x-5f-mLlFlowView.getMeasuredWidth());
			mLlFlowView.setY(y+5f);
			break;
			
		case 3:
			mLlFlowView.setX(x+5f);
			mLlFlowView.setY(y-5f-mLlFlowView.getMeasuredHeight());
			break;
			
		case 4:
			mLlFlowView.setX(x-5f-mLlFlowView.getMeasuredWidth());
			mLlFlowView.setY(y-5f-mLlFlowView.getMeasuredHeight());
			break;

		default:
			break;
		}

	}

	@Override
	public void onHideFlowView() {
		mLlFlowView.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes the gesture from the children, so while shielded the chart gets no
		// touch and cannot show the panel.
		return mIsShieldTouch || super.onInterceptTouchEvent(ev);
	}

}

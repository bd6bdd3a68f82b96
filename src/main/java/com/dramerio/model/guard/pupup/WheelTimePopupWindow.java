/*
 * Shows a bottom-anchored popup with four cyclic wheels for a start hour and minute and an end
 * hour and minute, and hands both back to a callback as "HH:mm" strings. The constructor inflates
 * and sizes the popup, binds the views, fills the wheel adapters and registers listeners, in that
 * order. showPopupWindow(start, end) opens the popup and preselects the wheels by parsing "H:m"
 * strings. Every click in onClick hides the popup, but only the left button reports a result.
 */
package com.dramerio.model.guard.pupup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.thridpart.popup.BasePopupWindow;
import com.dramerio.model.thridpart.view.wheel.NumericWheelAdapter;
import com.dramerio.model.thridpart.view.wheel.WheelView;

//选择时间弹窗
public class WheelTimePopupWindow extends BasePopupWindow implements OnClickListener {
	/**
	 * Hour1/Minute1 hold the start time and Hour2/Minute2 the end time.
	 */
	private WheelView mWheelHour1, mWheelHour2;
	private WheelView mWheelMinute1, mWheelMinute2;
	/**
	 * Four tap areas around the wheels; their clicks reach onClick and only close the popup.
	 */
	private TextView[] mTextViews;
	private Button mBtnCommit, mBtnCannel;
	/**
	 * Stays null until addCallback; while null, confirming just closes the popup.
	 */
	private OnPopupWheelCallback mCallback;
	public WheelTimePopupWindow(Context context) {
		super(context);
		// The order matters: initViews needs mViewContent from initPopup, and fillAdapter and
		// registListener need the bound views.
		initPopup();
		initViews();
		fillAdapter();
		registListener();
	}
	private void initPopup() {
		mViewContent = View.inflate(mContext, R.layout.popup_wheel_time_guard_view, null);
		DisplayMetrics dm = new DisplayMetrics();  
		((Activity) mContext).getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Full display width, and height less the status bar: a 1920 px display with a 72 px bar
		// gives 1848 px.
		makePopupWindow(dm.widthPixels, dm.heightPixels - getStatusBarHeight(),false);
	}
	private void initViews() {
		mWheelHour1 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour1);
		mWheelMinute1 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute1);
		mWheelHour2 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_hour2);
		mWheelMinute2 = (WheelView) mViewContent.findViewById(R.id.wv_popup_time_minute2);
		/* init outside */
		mTextViews = new TextView[4];
		mTextViews[0] = (TextView) mViewContent.findViewById(R.id.tv_outside_1);
		mTextViews[1] = (TextView) mViewContent.findViewById(R.id.tv_outside_2);
		mTextViews[2] = (TextView) mViewContent.findViewById(R.id.tv_outside_3);
		mTextViews[3] = (TextView) mViewContent.findViewById(R.id.tv_outside_4);

		/** init btn layout */
		mBtnCommit = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_left);
		mBtnCannel = (Button) mViewContent.findViewById(R.id.btn_popup_wheel_right);
	}
	private void fillAdapter() {
		// The adapters start at 0, so a wheel's item index equals the number it shows; index 7
		// displays "07".
		mWheelHour1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
		mWheelMinute1.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));
		mWheelHour2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 23, "%02d"));
		mWheelMinute2.setViewAdapter(new NumericWheelAdapter(mContext, 0, 59, "%02d"));
		
		// Cyclic wheels let 23 scroll on to 00 and 59 to 00.
		mWheelHour1.setCyclic(true);
		mWheelMinute1.setCyclic(true);
		mWheelHour2.setCyclic(true);
		mWheelMinute2.setCyclic(true);
	}
	private void registListener() {
		mBtnCommit.setOnClickListener(this);
		mBtnCannel.setOnClickListener(this);
		// The outside areas share this handler, so tapping them dismisses without reporting.
		for (TextView textView : mTextViews) {
			textView.setOnClickListener(this);
        }
	}
	public void addCallback(OnPopupWheelCallback callback) {
		this.mCallback = callback;
	}
	
	public void showPopupWindow(String startTime,String endTime) {
		// Only opens if hidden; calling again while visible just resets the wheels below.
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		try {
			// "08:30" splits into ["08", "30"], so the start wheels go to items 8 and 30.
			String[] array_start = startTime.split(":");
			String[] array_end = endTime.split(":");

			mWheelHour1.setCurrentItem(Integer.parseInt(array_start[0].trim()));
			mWheelMinute1.setCurrentItem(Integer.parseInt(array_start[1].trim()));
			mWheelHour2.setCurrentItem(Integer.parseInt(array_end[0].trim()));
			mWheelMinute2.setCurrentItem(Integer.parseInt(array_end[1].trim()));
		} catch (Exception e) {
			e.printStackTrace();
			
			/*默认选第一个*/
			mWheelHour1.setCurrentItem(0);
			mWheelMinute1.setCurrentItem(0);
			mWheelHour2.setCurrentItem(0);
			mWheelMinute2.setCurrentItem(0);
		}
	}

	@Override
	public void showPopupWindow() {
		if (mPopupWindow != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mViewContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	@Override
	public void hidePopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		// For wheels at 9, 5, 18 and 0, the callback gets "09:05" and "18:00"; the end is not
		// checked against the start.
		if (v.getId() == R.id.btn_popup_wheel_left && mCallback != null) {
			String hour1 = String.format("%02d", mWheelHour1.getCurrentItem());
			String minute1 = String.format("%02d", mWheelMinute1.getCurrentItem());
			
			String hour2 = String.format("%02d", mWheelHour2.getCurrentItem());
			String minute2 = String.format("%02d", mWheelMinute2.getCurrentItem());
			
			mCallback.onPopupWheelResult(hour1 + ":" + minute1, hour2 + ":" + minute2);
		}
		// Runs for every click, including the right button and the outside areas.
		hidePopupWindow();
	}

	public interface OnPopupWheelCallback{
		public void onPopupWheelResult(String startTime,String endTime);
	}
}

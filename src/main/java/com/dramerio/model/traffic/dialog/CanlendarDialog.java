/*
 * Month-calendar dialog for picking one day. The arrow buttons page between months and rewrite the
 * title as year年month月. The right arrow is hidden while the calendar's isOutRight check against
 * today is true. A tap in single-select mode sends the tapped day, formatted yyyy-MM-dd, to the
 * listener and then dismisses the dialog. setDate has to be called before the dialog is first
 * shown, because onCreate reads mCurrentDate only once, in initViews.
 */
package com.dramerio.model.traffic.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.traffic.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CanlendarDialog extends BaseDialog implements View.OnClickListener, CalendarView.OnItemClickListener{

	private TextView mTvTitle;
	private ImageButton mIBtnLeft;
	private ImageButton mIBtnRight;
	private CalendarView mCalendarView;
	private OnDialogListener mDialogListener;
	private Date mCurrentDate;
	private SimpleDateFormat mSimpleDateFormat;
	
	public CanlendarDialog(Context context) {
		super(context,R.style.PassengerDialogStyle);
		// Both the back key and a touch outside the dialog close it.
		setBackKeyToDismiss(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_traffic_canlendar);
		initViews();
		initCalendar();
		registListener();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Rechecks the right-arrow visibility against the current date each time window focus
		// changes.
		mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE : View.VISIBLE);
	}
	
	private void initViews(){
		mTvTitle = (TextView) findViewById(R.id.calendarCenter);
		mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
		mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
		mCalendarView = (CalendarView) findViewById(R.id.calendar);
		mCalendarView.setSelected(false);
		// mCurrentDate is null here unless setDate ran before onCreate.
		mCalendarView.setDate(mCurrentDate);
	}
	
	private void initCalendar(){
		try {
			mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// mSimpleDateFormat is created here and reused in OnItemClick, so day taps depend on
			// initCalendar having run. The calendar data is seeded from a fixed literal date.
			mCalendarView.setCalendarData(mSimpleDateFormat.parse("2015-01-01"));
			String[] canllendars = mCalendarView.getYearAndmonth().split("-");
			// Parts [0] and [1] of the split become the title. Any exception, such as fewer than
			// two parts, leaves the title empty.
			mTvTitle.setText(new StringBuilder(canllendars[0]).append("年").append(canllendars[1]).append("月").toString());
		} catch (Exception e) {
			e.printStackTrace();
			mTvTitle.setText("");
		}
	}
	
	private void updateCanlendarTitle(String yearAndMonth){
		try {
			String[] canllendars = yearAndMonth.split("-");
			mTvTitle.setText(new StringBuilder(canllendars[0]).append("年").append(canllendars[1]).append("月").toString());
		} catch (Exception e) {
			e.printStackTrace();
			mTvTitle.setText("");
		}
	}
	
	private void registListener(){
		mIBtnLeft.setOnClickListener(this);
		mIBtnRight.setOnClickListener(this);
		mCalendarView.setOnItemClickListener(this);
	}
	
	public void setOnDialogListener(OnDialogListener listener){
		mDialogListener = listener;
	}
	
	public void setDate(String date){
		// The value returned by convertoDateYMD is used as epoch milliseconds.
		mCurrentDate = new Date(DateUtils.getInstance().convertoDateYMD(date));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.calendarLeft) {
			updateCanlendarTitle(mCalendarView.clickLeftMonth());
			// Going back a month always shows the right arrow again.
			mIBtnRight.setVisibility(View.VISIBLE);
		} else if (id == R.id.calendarRight) {
			updateCanlendarTitle(mCalendarView.clickRightMonth());
			// After moving forward, the arrow is hidden once isOutRight reports true for today, so
			// the user cannot page further ahead.
			mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.GONE : View.VISIBLE);
		} 
	}
	

	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
			Date downDate) {
		// Taps made in multi-select mode are ignored here; only a single-day selection commits and
		// closes the dialog.
		if(mCalendarView.isSelectMore()){
		}else{
			if (mDialogListener != null) {
				mDialogListener.onDialogCommit(mSimpleDateFormat.format(downDate));
			}
			this.dismiss();
		}
	}
}

/*
 * Month calendar dialog that reports one tapped day as a yyyy-MM-dd string to its OnDialogListener
 * and then closes. onCreate builds the views, loads calendar data and registers listeners in that
 * order, because the listeners use the views and the formatter created before them. setDate must
 * be called before the dialog is first created, since initViews reads mCurrentDate only once. The
 * left and right buttons page months and rewrite the title as year 年 month 月. The right arrow is
 * hidden once the shown month reaches today, and back key or outside touch close the dialog.
 */
package com.dramerio.model.passenger.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.vrp.view.CalendarView;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CanlendarDialog extends BaseDialog implements View.OnClickListener,
CalendarView.OnItemClickListener {
	
	private ImageButton mIBtnLeft;
	private ImageButton mIBtnRight;
	private TextView mTvTitle;
	private CalendarView mCalendarView;
	private SimpleDateFormat mSimpleDateFormat;
	private OnDialogListener mDialogListener;
	private Date mCurrentDate;
	
	public CanlendarDialog(Context context) {
		super(context, R.style.PassengerDialogStyle);
		setBackKeyToDismiss(true);
		setCanceledOnTouchOutside(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_passenger_canlendar);
		initViews();
		initCalendar();
		registListener();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Checked on every focus change, using isOutRight with today's date to decide whether
		// paging right is allowed.
		mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date())?View.GONE:View.VISIBLE);
	}
	
	private void initViews(){
		mTvTitle = (TextView) findViewById(R.id.calendarCenter);
		mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
		mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
		mCalendarView = (CalendarView) findViewById(R.id.calendar);
		mCalendarView.setSelected(false);
		// mCurrentDate stays null here if setDate was not called first.
		mCalendarView.setDate(mCurrentDate);
	}
	
	private void initCalendar(){
		try {
			// The formatter is created here and also used by OnItemClick, so a click before
			// initCalendar would fail.
			mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			mCalendarView.setCalendarData(mSimpleDateFormat.parse("2015-01-01"));
			// Title comes from splitting on "-": for example "2015-3" gives "2015年3月".
			String[] canllendars = mCalendarView.getYearAndmonth().split("-");
			mTvTitle.setText(canllendars[0] + "年" + canllendars[1] + "月");
		} catch (Exception e) {
			e.printStackTrace();
			mTvTitle.setText("");
		}
	}
	
	private void updateCanlendarTitle(String yearAndMonth){
		try {
			String[] canllendars = yearAndMonth.split("-");
			mTvTitle.setText(canllendars[0] + "年" + canllendars[1] + "月");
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
	
	public void setOnDialogListener(OnDialogListener listener) {
		mDialogListener = listener;
	}
	
	public void setDate(String date){
		// Only takes effect if called before onCreate, because the value is passed to the calendar
		// only once, in initViews.
		mCurrentDate = new Date(DateUtils.getInstance().convertoDateYMD(date));
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.calendarLeft){ 
			updateCanlendarTitle(mCalendarView.clickLeftMonth()); 
			// After moving back there is always a later month to return to, so the right arrow is
			// shown without checking.
			mIBtnRight.setVisibility(View.VISIBLE);
		}else if(id == R.id.calendarRight){ 
			updateCanlendarTitle(mCalendarView.clickRightMonth()); 
			mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date())?View.GONE:View.VISIBLE);
		}
	}

	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
			Date downDate) {
		// In multi-select mode a tap neither reports nor closes. In single-select mode the day is
		// reported only if a listener is set, but the dialog closes either way.
		if(!mCalendarView.isSelectMore()){
			if (mDialogListener != null) {
				mDialogListener.onDialogCommit(mSimpleDateFormat.format(downDate));
			}
			dismiss();
		}
	}
	
}

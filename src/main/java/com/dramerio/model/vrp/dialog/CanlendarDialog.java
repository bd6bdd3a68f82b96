/*
 * Month-calendar dialog that reports one tapped day as a "yyyy-MM-dd" string. onCreate inflates
 * the layout, then binds views and passes mCurrentDate to the CalendarView, then sets the calendar
 * data and title, and finally wires the listeners. That order matters because each step uses views
 * found in the step before. The arrow buttons page through months and refresh the title, hiding
 * the next arrow whenever CalendarView.isOutRight returns true for the current time. In
 * single-select mode, a tap sends the date to the listener and dismisses the dialog.
 */
package com.dramerio.model.vrp.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat") 
public class CanlendarDialog extends BaseDialog implements View.OnClickListener,
		CalendarView.OnItemClickListener {

	private BaseDialog.OnDialogListener mDialogListener;

	private TextView mTvTitle;
	private ImageButton mIBtnLeft;
	private ImageButton mIBtnRight;
	private CalendarView mCalendarView;
	private SimpleDateFormat mSimpleDateFormat;
	
	/**
	 * Read only in initViews during onCreate, so setDate must be called before the dialog is first
	 * shown to have any effect.
	 */
	private Date mCurrentDate;

	public CanlendarDialog(Context context) {
		super(context, R.style.vrpDialogStyle);
		// Both the back key and a touch outside close this dialog.
		setBackKeyToDismiss(true);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vrp_canlendar);
		initViews();
		initCalendar();
		registListener();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Rechecked on each focus change, which also covers the first display after onCreate.
		mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date())? View.GONE : View.VISIBLE);
	}
	
	private void initViews() {
		mTvTitle = (TextView) findViewById(R.id.calendarCenter);
		mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
		mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
		mCalendarView = (CalendarView) findViewById(R.id.calendar);
		mCalendarView.setSelected(false);
		mCalendarView.setDate(mCurrentDate);
	}

	private void initCalendar() {
		
		try {
			// The format created here is reused by OnItemClick to turn the tapped date into a
			// string.
			mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			mCalendarView.setCalendarData(mSimpleDateFormat.parse("2015-01-01"));//初始化
			String calDate=mCalendarView.getYearAndmonth();
			String[] canllendars = calDate.split("-");
			// For example, "2015-3" becomes "2015年3月"; a string without "-" throws, and the catch
			// blanks the title.
			mTvTitle.setText(new StringBuilder(canllendars[0]).append("年")
					.append(canllendars[1]).append("月"));
		} catch (Exception e) {
			e.printStackTrace();
			mTvTitle.setText("");
		}
	}
	
	private void updateCanlendarTitle(String yearAndMonth) {
		
		try {
			String[] canllendars = yearAndMonth.split("-");
			mTvTitle.setText(new StringBuilder(canllendars[0]).append("年")
					.append(canllendars[1]).append("月"));
		} catch (Exception e) {
			e.printStackTrace();
			mTvTitle.setText("");
		}
	}

	private void registListener() {
		mIBtnLeft.setOnClickListener(this);
		mIBtnRight.setOnClickListener(this);
		mCalendarView.setOnItemClickListener(this);
	}

	public void setOnDialogListener(BaseDialog.OnDialogListener listener) {
		mDialogListener = listener;
	}
	
	public void setDate(String dateDou) {
		
		// DateUtils turns the string into milliseconds since the epoch for the Date constructor.
		mCurrentDate = new Date(DateUtils.getInstance().convertoDateYMD(dateDou));
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		if (id == R.id.calendarLeft) {//上一月
			this.updateCanlendarTitle(mCalendarView.clickLeftMonth());
			// Going back shows the next arrow again without checking isOutRight.
			mIBtnRight.setVisibility(View.VISIBLE);
		} else if (id == R.id.calendarRight) {//下一月
			this.updateCanlendarTitle(mCalendarView.clickRightMonth());
			mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date())? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
			Date downDate) {
		
		boolean isSelectMore = mCalendarView.isSelectMore();
		// Taps in multi-select mode are ignored here; otherwise the dialog closes even when no
		// listener is set.
		if (!isSelectMore) {
			
			if (mDialogListener != null) {
				
				mDialogListener.onDialogCommit(mSimpleDateFormat.format(downDate));
			}
			dismiss();

		}

	}

}

package com.dramerio.evaluation.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.vrp.view.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Month calendar dialog: the shown month between previous / next arrows over a month grid. A tap
 * on a day reports it as "yyyy-MM-dd" through OnDialogListener.onDialogCommit and closes the
 * dialog; back or a touch outside cancels (onDialogCannel). Days from 2015-01-01 up to the month
 * of today can be shown.
 */
public class CanlendarDialog extends BaseDialog implements View.OnClickListener,
        CalendarView.OnItemClickListener, DialogInterface.OnCancelListener {

    /** First day that may be picked. */
    private static final String FIRST_DAY = "2015-01-01";

    private final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
    private final SimpleDateFormat mTitleFormat = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    private TextView mTvTitle;
    private ImageButton mIBtnLeft;
    private ImageButton mIBtnRight;
    private CalendarView mCalendarView;
    private OnDialogListener mDialogListener;
    /** Day picked when the dialog opens; null shows the month of today with nothing picked. */
    private Date mCurrentDate;

    public CanlendarDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        setBackKeyToDismiss(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_evaluation_canlendar);
        mTvTitle = (TextView) findViewById(R.id.calendarCenter);
        mIBtnLeft = (ImageButton) findViewById(R.id.calendarLeft);
        mIBtnRight = (ImageButton) findViewById(R.id.calendarRight);
        mCalendarView = (CalendarView) findViewById(R.id.calendar);
        mCalendarView.setCalendarData(parseDay(FIRST_DAY));
        mIBtnLeft.setOnClickListener(this);
        mIBtnRight.setOnClickListener(this);
        mCalendarView.setOnItemClickListener(this);
    }

    /** Each show starts on the day given to setDate (or today's month). */
    @Override
    protected void onStart() {
        super.onStart();
        mCalendarView.setDate(mCurrentDate);
        updateTitle(mCalendarView.getYearAndmonth());
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mDialogListener = listener;
    }

    /**
     * The day to pick when the dialog opens, as "yyyy-MM-dd". Text that is not such a day (for
     * example a tab label) opens on the month of today with nothing picked.
     */
    public void setDate(String date) {
        mCurrentDate = parseDay(date);
        if (mCalendarView != null && isShowing()) {
            mCalendarView.setDate(mCurrentDate);
            updateTitle(mCalendarView.getYearAndmonth());
        }
    }

    /** "yyyy-MM-dd" as a Date, or null when it is not one. */
    private Date parseDay(String date) {
        if (date == null) {
            return null;
        }
        try {
            mDayFormat.setLenient(false);
            return mDayFormat.parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Shows the "yyyy-MM" month as e.g. "March 2016", and the next arrow only before this month. */
    private void updateTitle(String yearAndMonth) {
        try {
            mTvTitle.setText(mTitleFormat.format(mMonthFormat.parse(yearAndMonth)));
        } catch (ParseException e) {
            mTvTitle.setText(yearAndMonth);
        }
        mIBtnRight.setVisibility(mCalendarView.isOutRight(new Date()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calendarLeft) {
            updateTitle(mCalendarView.clickLeftMonth());
        } else if (id == R.id.calendarRight) {
            updateTitle(mCalendarView.clickRightMonth());
        }
    }

    @Override
    public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
        mCurrentDate = downDate;
        if (mDialogListener != null) {
            mDialogListener.onDialogCommit(mDayFormat.format(downDate));
        }
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mDialogListener != null) {
            mDialogListener.onDialogCannel();
        }
    }
}

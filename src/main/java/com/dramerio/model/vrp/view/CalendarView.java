package com.dramerio.model.vrp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.model.vrp.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One month as a grid of six weeks (Sunday first) under a row of weekday names. A tap on a day
 * of the shown month picks it and tells the OnItemClickListener.
 * <p>
 * By default one day is picked at a time. In "select more" mode (setSelectMore(true)) two taps
 * pick a range: the first tap starts it, the second ends it (the earlier day becomes the start),
 * and a third tap starts a new one. The picked days stay picked while paging through months.
 * <p>
 * Days before the first day given to setCalendarData cannot be picked, and paging left stops at
 * its month. Paging right is not limited here: a caller asks isOutRight(someDate) to know when
 * the shown month has reached the month of that date.
 */
public class CalendarView extends View {

    /** Called on every tap on a day that can be picked. */
    public interface OnItemClickListener {
        /**
         * selectedStartDate and selectedEndDate are the picked day(s) after the tap: the same day
         * in single mode; in select-more mode the end is null until the second tap. downDate is
         * the tapped day. All are at midnight.
         */
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;
    private static final int CELLS = ROWS * COLUMNS;
    /** Height of the weekday row, as a part of a day row's height. */
    private static final float WEEK_ROW_RATIO = 0.7f;
    /** Height of a day row, as a part of a column's width (square days), unless the layout fixes the height. */
    private static final float DAY_ROW_RATIO = 1f;
    /** No day: nothing picked, or no first day. */
    private static final long NONE = Long.MIN_VALUE;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String[] mWeekdays;
    private final String[] mDayNumbers = new String[31];

    private final int mTextColor;
    private final int mWeekdayColor;
    private final int mDisabledColor;
    private final int mTodayColor;
    private final int mSelectedBgColor;
    private final int mSelectedTextColor;
    private final int mRangeBgColor;
    private final int mPressedBgColor;

    /** First day of the shown month, at midnight. */
    private final Calendar mShownMonth = Calendar.getInstance();
    /** Midnight of each cell's day, and whether that day belongs to the shown month. */
    private final long[] mCellDays = new long[CELLS];
    private final boolean[] mCellInMonth = new boolean[CELLS];
    private final int[] mCellDayOfMonth = new int[CELLS];

    /** Midnight of the first day that may be picked; NONE when any day may be. */
    private long mMinDay = NONE;
    /** Picked days (midnights); NONE when none. In select-more mode mEnd is NONE while a range is open. */
    private long mStart = NONE;
    private long mEnd = NONE;
    /** Cell under the finger, -1 when none. */
    private int mDownCell = -1;
    private boolean mIsSelectMore;
    private OnItemClickListener mListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextColor = getResources().getColor(R.color.vrp_calendar_text);
        mWeekdayColor = getResources().getColor(R.color.vrp_calendar_weekday_text);
        mDisabledColor = getResources().getColor(R.color.vrp_calendar_disabled_text);
        mTodayColor = getResources().getColor(R.color.vrp_calendar_today);
        mSelectedBgColor = getResources().getColor(R.color.vrp_calendar_selected_bg);
        mSelectedTextColor = getResources().getColor(R.color.vrp_calendar_selected_text);
        mRangeBgColor = getResources().getColor(R.color.vrp_calendar_range_bg);
        mPressedBgColor = getResources().getColor(R.color.vrp_calendar_pressed_bg);
        mWeekdays = getResources().getStringArray(R.array.vrp_calendar_weekdays);
        for (int i = 0; i < mDayNumbers.length; i++) {
            mDayNumbers[i] = String.valueOf(i + 1);
        }
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics()));
        mRingPaint.setColor(mTodayColor);
        setClickable(true);
        showMonthOf(System.currentTimeMillis());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** true: two taps pick a range; false (the default): each tap picks one day. */
    public void setSelectMore(boolean isSelectMore) {
        if (mIsSelectMore != isSelectMore) {
            mIsSelectMore = isSelectMore;
            clearPicked();
        }
    }

    /** Whether two taps pick a range (true) or each tap picks one day (false, the default). */
    public boolean isSelectMore() {
        return mIsSelectMore;
    }

    /** Also clears the picked days when the view is unselected. */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (!selected) {
            clearPicked();
        }
    }

    /**
     * Picks date (single day) and shows its month, or the first month that may be shown when
     * date lies before it. Null shows the month of today and picks nothing.
     */
    public void setDate(Date date) {
        if (date == null) {
            clearPicked();
            showMonthOf(System.currentTimeMillis());
            return;
        }
        long day = dayStart(date.getTime());
        if (day >= mMinDay) {
            mStart = day;
            mEnd = day;
        } else {
            clearPicked();
        }
        showMonthOf(Math.max(day, mMinDay));
    }

    /**
     * Sets the first day that may be picked (null: no limit). Picked days before it are dropped,
     * and a shown month before its month moves to its month.
     */
    public void setCalendarData(Date firstDay) {
        mMinDay = firstDay == null ? NONE : dayStart(firstDay.getTime());
        if (mStart != NONE && mStart < mMinDay) {
            clearPicked();
        }
        if (mMinDay != NONE && mShownMonth.getTimeInMillis() < monthStart(mMinDay)) {
            showMonthOf(mMinDay);
        } else {
            invalidate();
        }
    }

    /** The shown month as "yyyy-MM", e.g. "2016-03". */
    public String getYearAndmonth() {
        return String.format(Locale.US, "%04d-%02d", mShownMonth.get(Calendar.YEAR),
                mShownMonth.get(Calendar.MONTH) + 1);
    }

    /**
     * Shows the month before, unless the shown month is the first that may be shown. Returns the
     * month now shown, as getYearAndmonth.
     */
    public String clickLeftMonth() {
        Calendar previous = (Calendar) mShownMonth.clone();
        previous.add(Calendar.MONTH, -1);
        if (mMinDay == NONE || previous.getTimeInMillis() >= monthStart(mMinDay)) {
            showMonthOf(previous.getTimeInMillis());
        }
        return getYearAndmonth();
    }

    /** Shows the month after. Returns the month now shown, as getYearAndmonth. */
    public String clickRightMonth() {
        Calendar next = (Calendar) mShownMonth.clone();
        next.add(Calendar.MONTH, 1);
        showMonthOf(next.getTimeInMillis());
        return getYearAndmonth();
    }

    /**
     * Whether the shown month is the month of date or later, so that paging right would pass it.
     * Null gives false.
     */
    public boolean isOutRight(Date date) {
        return date != null && mShownMonth.getTimeInMillis() >= monthStart(date.getTime());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultColumn = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        int width = resolveSize(defaultColumn * COLUMNS + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        float column = (width - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
        int wanted = (int) (column * DAY_ROW_RATIO * (ROWS + WEEK_ROW_RATIO))
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    private float columnWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) COLUMNS;
    }

    /** Height of a day row; the weekday row takes WEEK_ROW_RATIO of it. */
    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (ROWS + WEEK_ROW_RATIO);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float column = columnWidth();
        float row = rowHeight();
        if (column <= 0 || row <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float weekRow = row * WEEK_ROW_RATIO;
        float radius = Math.min(column, row) / 2f - mRingPaint.getStrokeWidth();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;

        mTextPaint.setFakeBoldText(false);
        mTextPaint.setColor(mWeekdayColor);
        for (int i = 0; i < COLUMNS && i < mWeekdays.length; i++) {
            canvas.drawText(mWeekdays[i], left + column * i + column / 2f,
                    top + weekRow / 2f + textOffset, mTextPaint);
        }

        long today = dayStart(System.currentTimeMillis());
        long rangeEnd = mEnd == NONE ? mStart : mEnd;
        for (int i = 0; i < CELLS; i++) {
            if (!mCellInMonth[i]) {
                continue;
            }
            long day = mCellDays[i];
            float cx = left + column * (i % COLUMNS) + column / 2f;
            float cy = top + weekRow + row * (i / COLUMNS) + row / 2f;
            boolean isEnd = day == mStart || day == rangeEnd;
            boolean inRange = mStart != NONE && day > mStart && day < rangeEnd;
            if (inRange || (isEnd && rangeEnd != mStart)) {
                // The band runs through the days between, and from each end's centre toward them.
                float bandLeft = day == mStart ? cx : cx - column / 2f;
                float bandRight = day == rangeEnd ? cx : cx + column / 2f;
                mFillPaint.setColor(mRangeBgColor);
                canvas.drawRect(bandLeft, cy - radius, bandRight, cy + radius, mFillPaint);
            }
            if (isEnd) {
                mFillPaint.setColor(mSelectedBgColor);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            } else if (i == mDownCell) {
                mFillPaint.setColor(mPressedBgColor);
                canvas.drawCircle(cx, cy, radius, mFillPaint);
            }
            if (day == today && !isEnd) {
                canvas.drawCircle(cx, cy, radius, mRingPaint);
            }
            int color;
            if (isEnd) {
                color = mSelectedTextColor;
            } else if (day < mMinDay) {
                color = mDisabledColor;
            } else if (day == today) {
                color = mTodayColor;
            } else {
                color = mTextColor;
            }
            mTextPaint.setColor(color);
            mTextPaint.setFakeBoldText(isEnd || day == today);
            canvas.drawText(mDayNumbers[mCellDayOfMonth[i] - 1], cx, cy + textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownCell = cellAt(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDownCell != -1 && cellAt(event.getX(), event.getY()) != mDownCell) {
                    mDownCell = -1;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                int cell = mDownCell;
                mDownCell = -1;
                invalidate();
                if (cell != -1 && cell == cellAt(event.getX(), event.getY())) {
                    performClick();
                    pickDay(mCellDays[cell]);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDownCell = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The cell at x, y when its day can be picked, else -1. */
    private int cellAt(float x, float y) {
        float column = columnWidth();
        float row = rowHeight();
        float gridTop = getPaddingTop() + row * WEEK_ROW_RATIO;
        if (column <= 0 || row <= 0 || x < getPaddingLeft() || y < gridTop) {
            return -1;
        }
        int c = (int) ((x - getPaddingLeft()) / column);
        int r = (int) ((y - gridTop) / row);
        if (c >= COLUMNS || r >= ROWS) {
            return -1;
        }
        int cell = r * COLUMNS + c;
        return mCellInMonth[cell] && mCellDays[cell] >= mMinDay ? cell : -1;
    }

    /** Applies a tap on day to the picked days, redraws, and tells the listener. */
    private void pickDay(long day) {
        if (!mIsSelectMore || mStart == NONE || mEnd != NONE) {
            mStart = day;
            mEnd = mIsSelectMore ? NONE : day;
        } else if (day < mStart) {
            mEnd = mStart;
            mStart = day;
        } else {
            mEnd = day;
        }
        invalidate();
        if (mListener != null) {
            mListener.OnItemClick(new Date(mStart), mEnd == NONE ? null : new Date(mEnd), new Date(day));
        }
    }

    private void clearPicked() {
        mStart = NONE;
        mEnd = NONE;
        invalidate();
    }

    /** Shows the month that holds millis and lays its days out in the cells. */
    private void showMonthOf(long millis) {
        mShownMonth.setTimeInMillis(monthStart(millis));
        Calendar cell = (Calendar) mShownMonth.clone();
        int lead = mShownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        cell.add(Calendar.DAY_OF_MONTH, -lead);
        int month = mShownMonth.get(Calendar.MONTH);
        for (int i = 0; i < CELLS; i++) {
            mCellDays[i] = cell.getTimeInMillis();
            mCellInMonth[i] = cell.get(Calendar.MONTH) == month;
            mCellDayOfMonth[i] = cell.get(Calendar.DAY_OF_MONTH);
            cell.add(Calendar.DAY_OF_MONTH, 1);
        }
        mDownCell = -1;
        invalidate();
    }

    /** Midnight that starts the day of millis. */
    private static long dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Midnight that starts the month of millis. */
    private static long monthStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(millis));
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }
}

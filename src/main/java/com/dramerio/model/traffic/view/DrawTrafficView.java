/*
 * Draws a two-scale line chart of passenger counts on a Canvas, with a count scale on the left, a
 * 0 to 100 percent scale on the right, and time labels along the bottom that depend on the chart
 * type. Data comes in through a drawLineView overload. Each overload stores the type, replaces the
 * passenger list, works out the vertical maximum in calculateMaxValue and calls invalidate. onDraw
 * then runs drawAxisLine, which recomputes the shared layout fields (unit, left edge, cell width
 * and height), and only after that drawBrokenLineView, whose coordinate helpers read those fields.
 * One Paint serves every stroke, so each step sets its own color first.
 */
package com.dramerio.model.traffic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.db.bean.IPassengerPointer;
import com.dramerio.model.passenger.utils.PassengerDataUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DrawTrafficView extends View {
    /**
     * Type values pick both the x-axis labels and the scale that xValueToScreen uses.
     */
    public static final int  TYPE_TODAY = 0x0001;
    public static final int  TYPE_WEEK = 0x0002;
    public static final int  TYPE_MONTH = 0x0003;

    /**
     * Margin in pixels around the plot; labels are centered on it, and three of it is the base of
     * the left plot edge.
     */
    private static final int DEFAULT_DISTANCE_TEXT = 30;
    /**
     * Divisors for xValueToScreen: how many data x values one column holds for week, day and
     * month.
     */
    private static final int DEFAULT_RADIO_WIDTH_1 = 1;
    private static final int DEFAULT_RADIO_WIDTH_3 = 3;
    private static final int DEFAULT_RADIO_WIDTH_4 = 4;
    /**
     * Number of horizontal cells, which gives six grid lines from 0 to five units.
     */
    private static final int DEFAULT_COUNT_HEIGHT  = 5;
    /**
     * Column counts for the x axis: eight for day and month, seven for week.
     */
    private static final int DEFAULT_COUNT_WIDTH_8 = 8;
    private static final int DEFAULT_COUNT_WIDTH_7 = 7;

    /**
     * Axis colors by index: 0 for label text, 1 for horizontal grid lines, 2 for the x axis and
     * its ticks.
     */
    private static final int[] AXIS_COLOR  = {Color.parseColor("#333333"), Color.parseColor("#cccccc"), Color.parseColor("#d0dfe7")};
    /**
     * Series colors. A passenger's color index modulo 2 picks the row; the columns are for pass
     * count, enter count and rate, in that order.
     */
    private static final int[][] LINE_COLOR = {{Color.parseColor("#e5a20f") ,Color.parseColor("#e5a20f") ,Color.parseColor("#e5a20f")},
                                               {Color.parseColor("#40b2a9") ,Color.parseColor("#40b2a9") ,Color.parseColor("#40b2a9")},};
    /**
     * String forms with the same layout as LINE_COLOR, returned by getColorString.
     */
    private static final String[][] LINE_COLOR_STRING = {{"#e5a20f" ,"#e5a20f" ,"#e5a20f"},
            {"#40b2a9" ,"#40b2a9" ,"#40b2a9"},};

    /**
     * Nine labels for eight three-hour columns. The x-axis loop reads indexes 0 to mWidthCount, so
     * it needs mWidthCount + 1 entries.
     */
    private static final String[] AXIS_TEXT_TODAY = {"00:00","03:00","06:00","09:00","12:00","15:00","18:00","21:00","24:00"};
    /**
     * Computed once at class initialization, not on each draw.
     */
    private static final String[] AXIS_TEXT_WEEK  = DateUtils.getInstance().createDateByDays(DEFAULT_COUNT_WIDTH_7, true);

    private int       mDistance;
    private float     mAxisStartX;
    /**
     * Top value the left scale must reach; calculateMaxValue keeps it at 1 or more.
     */
    private float     mAxisYMax;
    /**
     * Count per grid cell, recomputed by drawAxisLine on every draw.
     */
    private float     mAxisYUnit;
    private float     mRadiusBig;
    private float     mRadiusSmall;
    private float     mAxisDistanceY;
    /**
     * Cell sizes in pixels, written by drawAxisLine and read by the coordinate helpers.
     */
    private float     mSingleWidth;
    private float     mSingleHeight;
    private Paint     mPaint;
    private Paint.FontMetrics mFontMetrics;
    /**
     * True draws the pass, enter and rate series; false leaves only the enter series.
     */
    private boolean   mIsDrawViewFlag = true;
    private boolean   isShowNumber;
    private int       mType       = TYPE_TODAY;
    /**
     * Number of columns the plot width is split into.
     */
    private int       mWidthCount;
    private String[]  mAxisText;
    private List<IPassenger> mListPassengers;

    public DrawTrafficView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDistance        = DEFAULT_DISTANCE_TEXT;
        mAxisStartX      = 0f;
        mAxisYMax        = 100f;
        mAxisYUnit       = 1f;
        mListPassengers  = new ArrayList<>();
        mAxisText        = AXIS_TEXT_TODAY;
        mWidthCount      = DEFAULT_COUNT_WIDTH_8;

        // The Paint and radii are set up first; the chart then starts with the day layout and the
        // first two default passengers.
        init(context);
        drawLineView(TYPE_TODAY);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_8));
        mRadiusBig      = getResources().getDimension(R.dimen.dimen_size_3);
        mRadiusSmall    = getResources().getDimension(R.dimen.dimen_size_1);
        mAxisDistanceY  = getResources().getDimension(R.dimen.dimen_size_5);
        // Metrics are read after the text size is set, so the label centering in drawAxisLine
        // matches that size.
        mFontMetrics    = mPaint.getFontMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Axes come first because they update the layout fields the series coordinates depend on;
        // they also leave a 2.5 stroke width that the series lines inherit.
        drawAxisLine(canvas);
        drawBrokenLineView(canvas);
    }

    @SuppressLint("DefaultLocale")
    private void drawAxisLine(Canvas canvas) {
        // Ascent is negative, so subtracting this half-sum from a y moves the text baseline down
        // by about half its height and centers the text on that y.
        float one_third = (mFontMetrics.descent + mFontMetrics.ascent)/2;
        // Ceiling of max/5 lets five cells cover the maximum. For example, max 23 gives 4.6,
        // rounded to 5, so labels run 0, 5, ..., 25. Because mAxisYMax is at least 1, the unit is
        // at least 1 and the divisions below never divide by zero.
        mAxisYUnit      = (float) Math.ceil(1.0d*mAxisYMax/DEFAULT_COUNT_HEIGHT);
        // Left plot edge is three margins minus half the width of the max value's float text (such
        // as "23.0"); the right edge mirrors it.
        mAxisStartX     = mDistance*3 - mPaint.measureText(mAxisYMax +"")/2;
        mSingleWidth    = (getWidth() - 2*mAxisStartX)/mWidthCount;
        // View height minus a margin at top and bottom, split into five cells.
        mSingleHeight   = (getHeight() - 2*mDistance)/(float) DEFAULT_COUNT_HEIGHT;

        // 绘制纵坐标轴和横线以及文字
        for (int i = 0; i <= DEFAULT_COUNT_HEIGHT; i++) {
            // i = 0 falls on the bottom line at height - mDistance, and i = 5 on the top line at
            // mDistance.
            float linePosY = mDistance + mSingleHeight*(DEFAULT_COUNT_HEIGHT - i);
            mPaint.setColor(AXIS_COLOR[1]);
            mPaint.setStrokeWidth(1.5f);
            String text = String.format("%.0f", i*mAxisYUnit);
            canvas.drawLine(mAxisStartX, linePosY, getWidth()-mAxisStartX, linePosY, mPaint);
            mPaint.setColor(AXIS_COLOR[0]);
            canvas.drawText(text, (mDistance - mPaint.measureText(text)/2), linePosY-one_third, mPaint);
            // The right scale always reads 0% to 100% in steps of 20, matching
            // yValueToScreenByRate.
            text = new StringBuilder().append(i*20).append("%").toString();
            canvas.drawText(text, getWidth() - mPaint.measureText(text)/2 - mDistance, linePosY-one_third, mPaint);
        }
        // 绘制横坐标轴和竖线并绘制文字
        mPaint.setColor(AXIS_COLOR[2]);
        mPaint.setStrokeWidth(2.5f);
        canvas.drawLine(mAxisStartX, getHeight() - mDistance, getWidth() - mAxisStartX, getHeight() - mDistance, mPaint);
        // Month charts label one tick fewer (eight labels); the right end of the last column is
        // still marked by the tick after the loop.
        int count = mType == TYPE_MONTH ? mWidthCount - 1 : mWidthCount;
        for (int i = 0; i <= count; i++) {
            //------------------绘制小坐标和文字-----------------
            mPaint.setColor(AXIS_COLOR[2]);

            canvas.drawLine(mAxisStartX + mSingleWidth*i, getHeight() - mDistance,
                    mAxisStartX + mSingleWidth*i, getHeight() - mDistance - mAxisDistanceY, mPaint);
            mPaint.setColor(AXIS_COLOR[0]);
            // The label is centered on its tick; mAxisText must hold at least count + 1 entries
            // for this index.
            canvas.drawText(mAxisText[i], mAxisStartX - mPaint.measureText(mAxisText[i])/2 + mSingleWidth*i,
                    getHeight() - mDistance/2 - one_third, mPaint);
        }
        // Closing tick at the right plot edge, drawn for every type; for day and week it repeats
        // the last tick of the loop.
        mPaint.setColor(AXIS_COLOR[2]);
        canvas.drawLine(mAxisStartX + mSingleWidth*mWidthCount, getHeight() - mDistance,
                mAxisStartX + mSingleWidth*mWidthCount, getHeight() - mDistance - mAxisDistanceY, mPaint);
    }

    private void drawBrokenLineView(Canvas canvas) {
        // With no passengers, only the axes are shown.
        if(mListPassengers.size() == 0) return;
        for (IPassenger iPassenger : mListPassengers) {
            final int count = iPassenger.getPointer().size();
            int[] color_line = LINE_COLOR[iPassenger.getColorIndex() % 2];

            // Full mode draws three series. A single point has no segment, so it gets markers
            // only.
            if(mIsDrawViewFlag) {
                if(count == 1) {
                    IPassengerPointer p_curr = iPassenger.getPointer().get(0);
                    final float x_enter       = xValueToScreen(p_curr.getHour());
                    final float y_enter       = yValueToScreen(p_curr.getEnterCount());
                    final float y_pass        = yValueToScreen(p_curr.getPassCount());
                    final float y_rate        = yValueToScreenByRate(p_curr.getRate());

                    drawCircle(canvas, color_line[0], x_enter, y_pass,  p_curr.getPassCount() + "");
                    drawCircle(canvas, color_line[1], x_enter, y_enter, p_curr.getEnterCount() + "");
                    drawCircle(canvas, color_line[2], x_enter, y_rate,  p_curr.getRate() + "");
                } else {
                    // Each pass draws the segment from point i to i + 1 and then the marker at i,
                    // so markers sit on top of lines. With zero points the loop never runs and
                    // nothing is drawn.
                    for (int i = 0; i < count - 1; i++) {
                        IPassengerPointer p_curr = iPassenger.getPointer().get(i);
                        IPassengerPointer p_next = iPassenger.getPointer().get(i + 1);
                        final float x_enter       = xValueToScreen(p_curr.getHour());
                        final float y_enter       = yValueToScreen(p_curr.getEnterCount());
                        final float y_pass        = yValueToScreen(p_curr.getPassCount());
                        final float y_rate        = yValueToScreenByRate(p_curr.getRate());

                        final float x_enter_next  = xValueToScreen(p_next.getHour());
                        final float y_enter_next  = yValueToScreen(p_next.getEnterCount());
                        final float y_pass_next   = yValueToScreen(p_next.getPassCount());
                        final float y_rate_next   = yValueToScreenByRate(p_next.getRate());

                        drawLine(canvas, color_line[0], x_enter, y_pass,  x_enter_next, y_pass_next);
                        drawLine(canvas, color_line[1], x_enter, y_enter, x_enter_next, y_enter_next);
                        drawLine(canvas, color_line[2], x_enter, y_rate,  x_enter_next, y_rate_next);

                        drawCircle(canvas, color_line[0], x_enter, y_pass,  p_curr.getPassCount() + "");
                        drawCircle(canvas, color_line[1], x_enter, y_enter, p_curr.getEnterCount() + "");
                        drawCircle(canvas, color_line[2], x_enter, y_rate,  p_curr.getRate() + "");

                        // The last segment also marks its end point, so every point gets one
                        // marker. For example, three points give segments 0-1 and 1-2 and markers
                        // at 0, 1 and 2.
                        if(i == count - 2) {
                            drawCircle(canvas, color_line[0], x_enter_next, y_pass_next,  p_next.getPassCount() + "");
                            drawCircle(canvas, color_line[1], x_enter_next, y_enter_next, p_next.getEnterCount() + "");
                            drawCircle(canvas, color_line[2], x_enter_next, y_rate_next,  p_next.getRate() + "");
                        }
                    }
                }
            } else {
                // Enter-only mode, used when calculateMaxValue found no passenger with both totals
                // set.
                if(count == 1) {
                    IPassengerPointer p_curr = iPassenger.getPointer().get(0);
                    final float x_enter       = xValueToScreen(p_curr.getHour());
                    final float y_enter       = yValueToScreen(p_curr.getEnterCount());
                    drawCircle(canvas, color_line[1], x_enter, y_enter, p_curr.getEnterCount() + "");
                } else {
                    for (int i = 0; i < count - 1; i++) {
                        IPassengerPointer p_curr  = iPassenger.getPointer().get(i);
                        IPassengerPointer p_next  = iPassenger.getPointer().get(i + 1);
                        final float x_enter       = xValueToScreen(p_curr.getHour());
                        final float y_enter       = yValueToScreen(p_curr.getEnterCount());
                        final float x_enter_next  = xValueToScreen(p_next.getHour());
                        final float y_enter_next  = yValueToScreen(p_next.getEnterCount());

                        drawLine(canvas, color_line[1], x_enter, y_enter, x_enter_next, y_enter_next);

                        drawCircle(canvas, color_line[1], x_enter,      y_enter,      p_curr.getEnterCount() + "");
                        if(i == count - 2) {
                            drawCircle(canvas, color_line[1], x_enter_next, y_enter_next, p_next.getEnterCount() + "");
                        }
                    }
                }
            }
        }
    }

    /**
     * Text starts at the given point; callers pass mPaint, so the color set here is the one the
     * text uses.
     */
    private void drawCountNumber(Canvas canvas, Paint paint, int color, float cX, float cY, String text) {
        if(paint == null || canvas == null) return;
        paint.setColor(color);
        canvas.drawText(text, cX, cY, mPaint);
    }

    /**
     * Stroke width is not set here, so it stays at what drawAxisLine last set.
     */
    private void drawLine(Canvas canvas, int color, float startX, float startY, float stopX, float stopY) {
        mPaint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }
    /**
     * Ring marker: a disc in the series color, then a smaller opaque white disc (-0x1 as ARGB)
     * over its center.
     */
    private void drawCircle(Canvas canvas, int color, float cX, float cY, String text) {
        mPaint.setColor(color);
        canvas.drawCircle(cX, cY, mRadiusBig, mPaint);

        mPaint.setColor(-0x1);
        canvas.drawCircle(cX, cY, mRadiusSmall, mPaint);

        if(isShowNumber)
            drawCountNumber(canvas, mPaint, color, cX, cY - 13, text);
    }

    /**
     * The divisor is how many x values one column holds: 3 for day hours, 1 for week, 4 for month.
     * For example, day hour 9 gives mAxisStartX + 3 * mSingleWidth, which is the 09:00 tick. Other
     * types use 1.
     */
    private float xValueToScreen(int value) {
        int radio_width = DEFAULT_RADIO_WIDTH_1;
        switch (mType) {
            case TYPE_TODAY:
                radio_width = DEFAULT_RADIO_WIDTH_3;
                break;

            case TYPE_WEEK:
                radio_width = DEFAULT_RADIO_WIDTH_1;
                break;

            case TYPE_MONTH:
                radio_width = DEFAULT_RADIO_WIDTH_4;
                break;
        }
        return mAxisStartX + mSingleWidth/radio_width*value;
    }
    /**
     * Counts rise from the bottom axis at mSingleHeight per mAxisYUnit. For example, unit 5, cell
     * 40 px and value 10 give 80 px above the axis.
     */
    private float yValueToScreen(int value) {
        return getHeight() - mDistance - mSingleHeight/mAxisYUnit*value;
    }
    /**
     * Rates use a fixed 20 per cell, so 100 reaches the top line labeled 100%.
     */
    private float yValueToScreenByRate(int value) {
        return getHeight() - mDistance - mSingleHeight/20 * value;
    }

    private void calculateMaxValue() {
        mIsDrawViewFlag = false;
        for (IPassenger iPassenger : mListPassengers) {
            // This checks each passenger's own totals, not its points; one passenger with both
            // totals non-zero turns on full mode.
            if(iPassenger.getEnterCount() != 0 && iPassenger.getPassCount() != 0) {
                mIsDrawViewFlag = true;
                break;
            }
        }
        // Starting at 1 keeps the scale usable when the list is empty or every value is zero.
        mAxisYMax = 1;
        if(mIsDrawViewFlag) {
            for (IPassenger iPassenger : mListPassengers) {
                for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                    // Full mode must fit both count series; rate has its own scale and is left
                    // out.
                    mAxisYMax = Math.max(mAxisYMax, Math.max(iPassengerPointer.getPassCount(), iPassengerPointer.getEnterCount()));
                }
            }
        } else {
            for (IPassenger iPassenger : mListPassengers) {
                for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                    mAxisYMax = Math.max(mAxisYMax, iPassengerPointer.getEnterCount());
                }
            }
        }
    }

    /**
     * line is row 0 or 1; index is 0 for pass, 1 for enter, 2 for rate, as used when drawing.
     */
    public int getColor(int line, int index) {
        return LINE_COLOR[line][index];
    }

    public String getColorString(int line, int index) {
        return LINE_COLOR_STRING[line][index];
    }

    /**
     * Sets only the labels and column count. It neither changes mType nor redraws, so a
     * drawLineView call with the same type must follow. months is used only for month labels, and
     * unknown types change nothing.
     */
    public void updateAxisText(int type, String[] months) {
        switch (type) {
            case TYPE_TODAY:
                mAxisText = AXIS_TEXT_TODAY;
                mWidthCount = DEFAULT_COUNT_WIDTH_8;
                break;

            case TYPE_WEEK:
                mAxisText = AXIS_TEXT_WEEK;
                mWidthCount = DEFAULT_COUNT_WIDTH_7;
                break;

            case TYPE_MONTH:
                mAxisText = DateUtils.getInstance().createDateByMonth(8, 4, months);
                mWidthCount = DEFAULT_COUNT_WIDTH_8;
                break;
        }
    }

    /**
     * Shows the first two entries of the default list, which must therefore hold at least two.
     */
    public void drawLineView(int type) {
        mType = type;
        mListPassengers.clear();
        mListPassengers.add(PassengerDataUtils.getInstance().getDefauList().get(0));
        mListPassengers.add(PassengerDataUtils.getInstance().getDefauList().get(1));
        calculateMaxValue();
        invalidate();
    }

    public void setShowCountNumber(boolean isShowNumber) {
        this.isShowNumber = isShowNumber;
        invalidate();
    }

    public void drawLineView(List<IPassenger> list, int type) {
        mType = type;
        mListPassengers.clear();
        // A null list leaves the view empty: the field was just cleared, so adding it to itself
        // adds nothing.
        mListPassengers.addAll(list == null? mListPassengers : list);
        calculateMaxValue();
        invalidate();
    }

    /**
     * Chosen over the List overload when the argument's static type is LinkedList; it copies the
     * entries in order.
     */
    public void drawLineView(LinkedList<IPassenger> list, int type) {
        mType = type;
        mListPassengers.clear();
        for (IPassenger iPassenger : list) {
            mListPassengers.add(iPassenger);
        }
        calculateMaxValue();
        invalidate();
    }

    public void drawLineView(IPassenger iPassenger, int type) {
        mType = type;
        mListPassengers.clear();
        mListPassengers.add(iPassenger);
        calculateMaxValue();
        invalidate();
    }
}

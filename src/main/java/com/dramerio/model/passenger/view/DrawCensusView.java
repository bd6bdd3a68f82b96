/*
 * Custom Android view that draws a passenger-count line chart. It draws a grid with count labels
 * on the left, 0–100% labels on the right and time or date labels along the x axis, then one set
 * of polylines per IPassenger. Callers supply data through a drawLineView overload, which sets the
 * scale type, replaces the series list, recomputes the y maximum and requests a redraw.
 * updateAxisText separately chooses the x labels and column count. Each onDraw runs drawAxisLine
 * first, which recalculates the shared layout fields, then drawBrokenLineView, whose coordinate
 * converters read those fields. One Paint is shared by all drawing, so color and stroke width
 * carry over between steps.
 */
package com.dramerio.model.passenger.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.db.bean.IPassengerPointer;
import com.dramerio.model.passenger.utils.PassengerDataUtils;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DrawCensusView extends View {

    /**
     * Scale modes: mType decides how xValueToScreen spreads point hours across columns, and
     * TYPE_MONTH also drops the last x label in drawAxisLine.
     */
    public static final int TYPE_TODAY = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_MONTH = 3;

    /**
     * Number of x-value units per grid column, chosen by mType in xValueToScreen: 3 for today, 1
     * for week, 4 for month.
     */
    private static final int DEFAULT_RADIO_WIDTH_1 = 1;
    private static final int DEFAULT_RADIO_WIDTH_3 = 3;
    private static final int DEFAULT_RADIO_WIDTH_4 = 4;
    /**
     * Pixel margin around the plot; the left count labels are centered on x = mDistance and the
     * right percent labels on width - mDistance.
     */
    private static final int DEFAULT_DISTANCE_TEXT = 30;
    /**
     * Number of grid rows, giving six horizontal lines labelled 0 to 5 units on the left and 0% to
     * 100% in 20% steps on the right.
     */
    private static final int DEFAULT_COUNT_HEIGHT = 5;
    private static final int DEFAULT_COUNT_WIDTH_7 = 7;
    private static final int DEFAULT_COUNT_WIDTH_8 = 8;

    /**
     * XY主轴颜色
     */
    private static final int[] AXIS_COLOR = {Color.parseColor("#333333"),
            Color.parseColor("#cccccc"), Color.parseColor("#d0dfe7")};

    /**
     * 折线颜色
     */
    private static final int[][] LINE_COLOR = {
            {Color.parseColor("#e5a20f"), Color.parseColor("#e5a20f"), Color.parseColor("#e5a20f")}, {Color.parseColor("#40b2a9"), Color.parseColor("#40b2a9"), Color.parseColor("#40b2a9")}};

    /**
     * Hex strings matching LINE_COLOR position for position, returned by getColorString.
     */
    private static final String[][] LINE_COLOR_STRING = {
            {"#e5a20f", "#e5a20f", "#e5a20f"}, {"#40b2a9", "#40b2a9", "#40b2a9"}};

    /**
     * X轴文字内容
     */
    private static final String[] AXIS_TEXT_TODAY = {"00:00", "03:00",
            "06:00", "09:00", "12:00", "15:00", "18:00", "21:00", "24:00"};
    /**
     * Built once when the class is initialized and shared by every instance; the week view reads
     * its labels at indices 0 to 7.
     */
    private static final String[] AXIS_TEXT_WEEK = DateUtils.getInstance()
            .createDateByDays(7, true);

    /**
     * 外圆半径、原点半径
     */
    private float mRadiusBig;
    private float mRadiusSmall;
    /**
     * 边距
     */
    private int mDistance = DEFAULT_DISTANCE_TEXT;
    /**
     * X轴开始x坐标
     */
    private float mAxisStartX = 0;
    /**
     * Y轴最大值,Y单位，Y轴指示距离
     */
    private float mAxisYMax = 100;
    /**
     * Count covered by one grid row, recomputed on every draw as ceil(mAxisYMax / 5).
     */
    private float mAxisYUnit = 1;
    /**
     * Height in pixels of each tick mark drawn upward from the x axis.
     */
    private float mAxisDistanceY;
    /**
     * 绘制点占矩形面积的高度，宽度
     **/
    private float mSingleHeight;
    /**
     * Column width and row height in pixels, set in drawAxisLine and read by the value-to-screen
     * converters, so they only hold for the current size after the axes are drawn.
     */
    private float mSingleWidth;
    /**
     * Set by calculateMaxValue: true plots the pass, enter and rate series, false plots the enter
     * series alone.
     */
    private boolean mIsDrawViewFlag = true;//根据数据确定是否显示入店折线图
    private int mType = TYPE_TODAY;
    private Paint mPaint;
    private List<IPassenger> mListPassengers = new ArrayList<IPassenger>();
    private String[] mAxisText = AXIS_TEXT_TODAY;
    /**
     * Number of x columns; tick labels come from mAxisText at indices 0 to mWidthCount (0 to
     * mWidthCount - 1 for month), so the label array needs that many entries.
     */
    private int mWidthCount = DEFAULT_COUNT_WIDTH_8;
    private Paint.FontMetrics mFontMetrics;
    private boolean isShowNumber;

    /**
     * Until a caller supplies data, the view shows the default two-entry data set from
     * PassengerDataUtils in the today layout.
     */
    public DrawCensusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        drawLineView(TYPE_TODAY);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿

        mPaint.setTextSize(getResources().getDimension(
                R.dimen.textsize_dp_8));// 字体大小

        mRadiusBig = getResources().getDimension(R.dimen.dimen_size_3);
        mRadiusSmall = getResources().getDimension(R.dimen.dimen_size_1);
        mAxisDistanceY = getResources().getDimension(R.dimen.dimen_size_5);
        // Read after the text size is set; the vertical centering in drawAxisLine depends on these
        // metrics, and the text size is not changed again.
        mFontMetrics = mPaint.getFontMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxisLine(canvas);
        drawBrokenLineView(canvas);
    }

    /**
     * 画XY轴
     *
     * @param canvas
     */
    @SuppressLint({"DefaultLocale"})
    private void drawAxisLine(Canvas canvas) {
        // 文字垂直居中修正值
        float baseLine = (mFontMetrics.descent + mFontMetrics.ascent) / 2;
        // Y轴每格刻度值
        mAxisYUnit = (float) Math.ceil((mAxisYMax * 1.0) / DEFAULT_COUNT_HEIGHT);
        // X开始始点
        mAxisStartX = 3 * mDistance
                - mPaint.measureText(mAxisYMax + "") / 2;
        // 绘制点占矩形面积的宽度
        mSingleWidth = (getWidth() - 2 * mAxisStartX) / mWidthCount;
        // 绘制点占矩形面积的高度
        mSingleHeight = (getHeight() - mDistance * 2) / (float) DEFAULT_COUNT_HEIGHT;

        // Y轴指示的数字及分割线
        for (int i = 0; i <= DEFAULT_COUNT_HEIGHT; i++) {
            // Row i sits i rows above the x axis: i = 0 gives height - mDistance and i = 5 gives
            // mDistance. With mAxisYMax 23 the unit is ceil(4.6) = 5, so the left labels read 0,
            // 5, ..., 25 and the top line is never below the maximum.
            float y_tmp = mDistance
                    + (DEFAULT_COUNT_HEIGHT - i) * mSingleHeight;

            // AXIS_COLOR[1] colors the grid lines; index 0 is used for label text and index 2 for
            // the x axis and ticks.
            mPaint.setColor(AXIS_COLOR[1]);
            mPaint.setStrokeWidth(1.5f);
            // mAxisYUnit is a ceiling, so every label is a whole number and "%.0f" prints it with
            // no decimals.
            String text = String.format("%.0f", (i * mAxisYUnit));
            canvas.drawLine(mAxisStartX, y_tmp, getWidth() - mAxisStartX, y_tmp,
                    mPaint);
            // Subtracting baseLine, which is half of descent plus a negative ascent, shifts the
            // text down so its middle sits on the grid line.
            mPaint.setColor(AXIS_COLOR[0]);
            // 进入
            canvas.drawText(text, mDistance - mPaint.measureText(text) / 2,
                    y_tmp - baseLine, mPaint);
            // The right-hand scale is fixed at 0% to 100% in 20% steps whatever the data is, the
            // same scale yValueToScreenByRate uses.
            text = new StringBuilder(String.valueOf(i * 20)).append("%")
                    .toString();
            // 转化率
            canvas.drawText(
                    text,
                    getWidth() - mPaint.measureText(text) / 2
                            - mDistance, y_tmp - baseLine, mPaint);
        }

        // X轴指示
        mPaint.setColor(AXIS_COLOR[2]);
        // This width stays on the shared Paint after the axes are done, so the series lines in
        // drawBrokenLineView are drawn at 2.5 pixels.
        mPaint.setStrokeWidth(2.5f);
        canvas.drawLine(mAxisStartX, getHeight() - mDistance,
                getWidth() - mAxisStartX, getHeight() - mDistance, mPaint);

        int tmpCount = mWidthCount;
        // In month mode the last label index is mWidthCount - 1, so eight labels cover eight
        // columns and the closing tick below has no label.
        if (mType == TYPE_MONTH) {
            tmpCount = mWidthCount - 1;
        }
        for (int i = 0; i <= tmpCount; i++) {
            // X间隔
            mPaint.setColor(AXIS_COLOR[2]);
            canvas.drawLine(mAxisStartX + mSingleWidth * i, getHeight()
                            - mDistance, mAxisStartX + mSingleWidth * i, getHeight()
                            - mDistance - mAxisDistanceY, mPaint);

            // Each label is centered on its tick by subtracting half its measured width, and
            // placed halfway down the bottom margin.
            mPaint.setColor(AXIS_COLOR[0]);
            // X轴文字
            canvas.drawText(mAxisText[i], mAxisStartX
                    - mPaint.measureText(mAxisText[i]) / 2 + mSingleWidth
                    * i, getHeight() - mDistance / 2
                    - baseLine, mPaint);
        }
        // X轴末尾线
        mPaint.setColor(AXIS_COLOR[2]);
        // The closing tick at the right end of the last column is drawn in every mode; in today
        // and week modes it lands on the loop's tick for i = mWidthCount.
        canvas.drawLine(mAxisStartX + mSingleWidth * mWidthCount, getHeight()
                        - mDistance, mAxisStartX + mSingleWidth * mWidthCount, getHeight()
                        - mDistance - mAxisDistanceY, mPaint);

    }

    /**
     * 画折线图
     *
     * @param canvas
     */
    private void drawBrokenLineView(Canvas canvas) {


        // 画折线
        if (mListPassengers.size() != 0) {
            // Segments join points in list order, not sorted by hour.
            for (IPassenger iPassenger : mListPassengers) {
                int cnt = iPassenger.getPointer().size();
                // colorIndex modulo 2 picks one of the two LINE_COLOR rows, so series of equal
                // parity share a color; a negative colorIndex gives -1 and an index exception.
                int[] color_line = LINE_COLOR[iPassenger.getColorIndex() % 2];
                if (mIsDrawViewFlag) {
                    // A lone point has no segment, so only its markers are drawn and no number
                    // label is written.
                    if (cnt == 1) {// 画点（只有一个点时）
                        IPassengerPointer p_curr = iPassenger.getPointer().get(0);
                        float x_enter = xValueToScreen(p_curr.getHour());
                        float y_enter = yValueToScreen(p_curr.getEnterCount());
                        float y_pass = yValueToScreen(p_curr.getPassCount());
                        // Rate uses the percent scale rather than the count scale, so it is read
                        // against the right-hand labels.
                        float y_rate = yValueToScreenByRate(p_curr.getRate());
                        // 画点
                        drawCircle(canvas, color_line[0], x_enter, y_pass);
                        drawCircle(canvas, color_line[1], x_enter, y_enter);
                        drawCircle(canvas, color_line[2], x_enter, y_rate);
                    } else if (cnt > 1) {// 画点、线(一个到两个，两个到三个...)
                        // Each pass draws the segments from point i to i + 1 first and the markers
                        // at point i after them, so markers cover line ends. With 3 points, i = 0
                        // and 1 draw two segments, and the third point's markers are added when i
                        // == 1.
                        for (int i = 0; i < cnt - 1; i++) {
                            IPassengerPointer p_curr = iPassenger.getPointer().get(i);
                            IPassengerPointer p_next = iPassenger.getPointer().get(i + 1);
                            float x_enter = xValueToScreen(p_curr.getHour());
                            float y_enter = yValueToScreen(p_curr.getEnterCount());

                            float y_pass = yValueToScreen(p_curr.getPassCount());
                            float y_rate = yValueToScreenByRate(p_curr.getRate());
                            float x_enter_next = xValueToScreen(p_next.getHour());
                            float y_enter_next = yValueToScreen(p_next.getEnterCount());

                            float y_pass_next = yValueToScreen(p_next.getPassCount());
                            float y_rate_next = yValueToScreenByRate(p_next.getRate());
                            // 画线
                            drawLine(canvas, color_line[0], x_enter, y_pass,
                                    x_enter_next, y_pass_next);
                            drawLine(canvas, color_line[1], x_enter, y_enter,
                                    x_enter_next, y_enter_next);
                            drawLine(canvas, color_line[2], x_enter, y_rate,
                                    x_enter_next, y_rate_next);
                            // 画点
                            drawCircle(canvas, color_line[0], x_enter, y_pass);
                            drawCircle(canvas, color_line[1], x_enter, y_enter);
                            drawCircle(canvas, color_line[2], x_enter, y_rate);
                            // 到达最后一个点时，画最后一点
                            if (i == (cnt - 2)) {
                                drawCircle(canvas, color_line[0], x_enter_next,
                                        y_pass_next);
                                drawCircle(canvas, color_line[1], x_enter_next,
                                        y_enter_next);
                                drawCircle(canvas, color_line[2], x_enter_next,
                                        y_rate_next);
                            }
                            // The count starts at the point's x, because the Paint keeps its
                            // default left alignment, and sits 13 pixels above the point.
                            if (isShowNumber)//显示数值
                                drawCountNumber(canvas, mPaint, color_line[1], x_enter, y_enter - 13, p_curr.getEnterCount() + "");
                        }
                    }
                } else {
                    // Light-line mode: no series has both counts nonzero, so only the enter series
                    // is plotted, and the y maximum comes from enter counts alone.
                    if (cnt == 1) {// 画点（只有一个点时）
                        IPassengerPointer p_curr = iPassenger.getPointer().get(0);
                        float x_enter = xValueToScreen(p_curr.getHour());
                        float y_enter = yValueToScreen(p_curr.getEnterCount());
                        /** 浅色点，到店主线 **/
                        drawCircle(canvas, color_line[1], x_enter, y_enter);
                    } else if (cnt > 1) {// 画点、线(一个到两个，两个到三个...)
                        for (int i = 0; i < cnt - 1; i++) {
                            IPassengerPointer p_curr = iPassenger.getPointer().get(i);
                            IPassengerPointer p_next = iPassenger.getPointer().get(i + 1);
                            float x_enter = xValueToScreen(p_curr.getHour());
                            float y_enter = yValueToScreen(p_curr.getEnterCount());
                            float x_enter_next = xValueToScreen(p_next.getHour());
                            float y_enter_next = yValueToScreen(p_next.getEnterCount());
                            drawLine(canvas, color_line[1], x_enter, y_enter,
                                    x_enter_next, y_enter_next);
                            drawCircle(canvas, color_line[1], x_enter, y_enter);
                            // 到达最后一个点时，画最后一点
                            if (i == (cnt - 2)) {
                                drawCircle(canvas, color_line[1], x_enter_next,
                                        y_enter_next);
                            }
                            if (isShowNumber)//显示数值
                                drawCountNumber(canvas, mPaint, color_line[1], x_enter, y_enter - 13, p_curr.getEnterCount() + "");

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without drawing if the canvas or paint is null; color is set on the paint passed in
     * but the text is drawn with mPaint, and every call here passes mPaint.
     */
    private void drawCountNumber(Canvas canvas, Paint paint, int color, float x_enter, float y_enter, String s) {
        if (paint == null || canvas == null) return;
        paint.setColor(color);
        canvas.drawText(s, x_enter, y_enter, mPaint);
    }

    /**
     * 画线
     *
     * @param canvas
     * @param color
     * @param startX
     * @param startY
     * @param stopX
     * @param stopY
     */
    private void drawLine(Canvas canvas, int color, float startX,
                          float startY, float stopX, float stopY) {
        mPaint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    /**
     * 画两个圆 外圆 内圆（半径，颜色）
     *
     * @param canvas
     * @param color
     */
    private void drawCircle(Canvas canvas, int color, float cX, float cY) {
        // A filled circle in the series color with a smaller white filled circle on top forms a
        // ring marker whose thickness is mRadiusBig - mRadiusSmall.
        mPaint.setColor(color);
        canvas.drawCircle(cX, cY, mRadiusBig, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cX, cY, mRadiusSmall, mPaint);

    }

    /**
     * X轴坐标点值到屏幕坐标转化
     *
     * @param value
     */
    private float xValueToScreen(int value) {
        // Each unit gets a fraction of a column: in today mode 3 units make one column, so hour 9
        // lands at mAxisStartX + 3 columns, under the 09:00 label. An unknown type keeps 1 unit
        // per column.
        int radio_width = 1;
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
            default:
                break;
        }
        return mAxisStartX + (mSingleWidth / radio_width) * value;
    }

    /**
     * Y轴坐标点值到屏幕坐标转化
     *
     * @param value
     */
    private float yValueToScreen(int value) {
        // The x axis at height - mDistance is zero, and each count lifts the point by
        // mSingleHeight / mAxisYUnit pixels. With 40-pixel rows and unit 5 that is 8 pixels per
        // count, so 23 sits 184 pixels up, below the top line at 200.
        return getHeight() - mDistance - (mSingleHeight / mAxisYUnit) * value;
    }

    private float yValueToScreenByRate(int value) {
        // Fixed at 20 rate units per row, so a rate of 100 reaches the top line, labelled 100%.
        return getHeight() - mDistance - (mSingleHeight / 20) * value;
    }

    /**
     * 动态获取y轴最大值、并获取是否为有效视图
     */
    private void calculateMaxValue() {
        // Full mode is chosen if any series has both a nonzero enter count and a nonzero pass
        // count, read from the series totals rather than its points; an empty list leaves it
        // false.
        mIsDrawViewFlag = false;
        for (IPassenger iPassenger : mListPassengers) {
            if (iPassenger.getEnterCount() != 0 && iPassenger.getPassCount() != 0) {
                mIsDrawViewFlag = true;
                break;
            }
        }

        // Starting at 1 keeps mAxisYUnit at least 1 even when every count is zero or the list is
        // empty, so yValueToScreen never divides by zero.
        mAxisYMax = 1;
        // 根据开关，如要显示入店折线图 or 浅色主线图
        if (mIsDrawViewFlag) {

            // 入店折线图
            for (IPassenger iPassenger : mListPassengers) {
                for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                    // Rate is left out because it has its own percent scale.
                    mAxisYMax = Math.max(mAxisYMax, Math.max(iPassengerPointer.getPassCount(), iPassengerPointer.getEnterCount()));
                }
            }
        } else {
            // 浅色折线图
            for (IPassenger iPassenger : mListPassengers) {
                for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                    mAxisYMax = Math.max(mAxisYMax, iPassengerPointer.getEnterCount());
                }
            }
        }


    }

    /**
     * line picks the LINE_COLOR row (0 or 1) and colorIndex the series slot (0 pass, 1 enter, 2
     * rate); other values throw ArrayIndexOutOfBoundsException.
     */
    public int getColor(int line, int colorIndex) {
        return LINE_COLOR[line][colorIndex];
    }

    public String getColorString(int line, int colorIndex) {
        return LINE_COLOR_STRING[line][colorIndex];
    }

    /**
     * Sets only the labels and column count: mType is not changed and no redraw is requested. The
     * type passed here should match the one later passed to drawLineView so that ticks and points
     * agree. An unknown type changes nothing, and date is only used for month labels.
     */
    public void updateAxisText(int type, String[] date) {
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
                mAxisText = DateUtils.getInstance().createDateByMonth(8, 4, date);
                mWidthCount = DEFAULT_COUNT_WIDTH_8;
                break;
        }
    }

    /**
     * Takes entries 0 and 1 of the default list, so that list must hold at least two entries.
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

    public void drawLineView(List<IPassenger> listPassengers, int type) {
        mType = type;
        mListPassengers.clear();
        // A null list adds the just-cleared list to itself, which adds nothing, so only the axes
        // are drawn, with a y maximum of 1.
        mListPassengers.addAll(listPassengers == null ? mListPassengers : listPassengers);
        calculateMaxValue();
        invalidate();
    }

    /**
     * Copies the elements in order; a null list throws NullPointerException in the loop. An
     * argument whose static type is LinkedList resolves to this overload rather than the List one.
     */
    public void drawLineView(LinkedList<IPassenger> list, int type) {
        mType = type;
        mListPassengers.clear();
        for (IPassenger passenger : list) {
            mListPassengers.add(passenger);
        }
        calculateMaxValue();
        invalidate();
    }

    /**
     * Shows a single series; calculateMaxValue calls methods on the passenger, so a null passenger
     * throws NullPointerException there.
     */
    public void drawLineView(IPassenger passenger, int type) {
        mType = type;
        mListPassengers.clear();
        mListPassengers.add(passenger);
        calculateMaxValue();
        invalidate();
    }

}

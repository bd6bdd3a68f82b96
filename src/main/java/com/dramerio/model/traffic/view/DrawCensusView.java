/*
 * Draws a line chart on an Android View: five horizontal bands with counts on the left and 0% to
 * 100% on the right, an x axis with time labels, and, for each IPassenger, up to three polylines
 * with ringed dots. Callers pick the data and the x scale through a drawLineView overload, which
 * replaces the passenger list, recomputes the y maximum and schedules a redraw. updateAxisText
 * separately swaps the x labels and the cell count. onDraw first lays out the axes, which sets the
 * scale fields that the point-mapping methods read, then draws the series with the same single
 * Paint.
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
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.db.bean.IPassengerPointer;
import com.dramerio.model.traffic.utils.PassengerDataUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 自定义绘制图
 */
@SuppressWarnings({"JavaDoc", "unchecked"})
public class DrawCensusView extends View {

    // Index 0 colours all label text, 1 the horizontal grid lines, 2 the x axis and its tick
    // marks.
    private final static int[] AXIS_COLOR = {Color.parseColor("#333333"), Color.parseColor("#cccccc"), Color.parseColor("#d0dfe7")};
    // One row per colour group, picked by getColorIndex() % 2; within a row, entries 0, 1 and 2
    // colour the pass, enter and rate series. A negative colour index gives -1 here, because
    // Java's % keeps the sign.
    private final static int[][] LINE_COLOR = {
            //客流量 人脸  比例
            {Color.parseColor("#e5a20f"), Color.parseColor("#e5a20f"), Color.parseColor("#e5a20f")},
            {Color.parseColor("#40b2a9"), Color.parseColor("#40b2a9"), Color.parseColor("#40b2a9")}
    };
    // Hex forms of LINE_COLOR in the same layout, returned by getColorString.
    private final static String[][] LINE_COLOR_STRING = {
            //客流量人脸                  比例
            {"#e5a20f", "#e5a20f", "#e5a20f"},
            {"#40b2a9", "#40b2a9", "#40b2a9"}
    };

    // 画笔工具
    private Paint mPaint;

    // 单格高度与宽度
    private float mSingleHeight, mSingleWidth;

    // Pixel margin at top and bottom of the plot, and the horizontal centre of the left labels;
    // the left axis start is three times this value minus half the widest label.
    private int mDistance = 30;

    private float mAxisStartX = 0;

    // Largest count to plot, set by calculateMaxValue and never below 1.
    private float mAxisYMax = 100;

    // Count per grid band, ceil(mAxisYMax / 5); it is at least 1, so the division in
    // yValueToScreen never divides by zero.
    private float mAxisYUnit = 1;

    private float mRadiusBig;

    private float mRadiusSmall;

    private float mAxisDistanceY;

    private Paint.FontMetrics mFontMetrics;

    // True when some passenger has both non-zero enter and pass totals; it decides whether three
    // series or only the enter series are drawn, and which counts set the y maximum.
    private boolean mIsDrawViewFlag = true;

    // Chooses the x scale in xValueToScreen and how many tick labels drawAxisLine writes; it is
    // set only by the drawLineView overloads.
    private int mType = 1;

    public static final int TYPE_TODAY = 1;
    public static final int TYPE_WEEK = 2;
    public static final int TYPE_MONTH = 3;

    private final static int DEFAULT_DISTANCE_TEXT = 30;

    private final static int DEFAULT_COUNT_HEIGHT = 5;

    private final static int DEFAULT_COUNT_WIDTH_8 = 8;
    private final static int DEFAULT_COUNT_WIDTH_7 = 7;

    private final static int DEFAULT_RADIO_WIDTH_3 = 3;
    private final static int DEFAULT_RADIO_WIDTH_1 = 1;
    private final static int DEFAULT_RADIO_WIDTH_4 = 4;

    private List<IPassenger> mListPassengers = new ArrayList<>();

    private final static String[] AXIS_TEXT_TODAY = new String[]{"00:00", "03:00", "06:00", "09:00", "12:00", "15:00", "18:00", "21:00", "24:00"};

    // Filled once when the class loads, so these week labels do not change for as long as the
    // class stays loaded. drawAxisLine reads eight entries in week view.
    private final static String[] AXIS_TEXT_WEEK = DateUtils.getInstance().createDateByDays(7, true);

    // Must hold at least as many entries as drawAxisLine reads: nine in today view (cells 0 to 8),
    // eight in week and month views.
    private String[] mAxisText = AXIS_TEXT_TODAY;

    private int mWidthCount = DEFAULT_COUNT_WIDTH_8;

    // Shows the two cached default series in today view until a caller supplies data.
    public DrawCensusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        drawLineView(1);
    }

    private void init(Context context) {
        // 初始化工具
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(getResources().getDimension(R.dimen.textsize_dp_8));
        mRadiusBig = getResources().getDimension(R.dimen.dimen_size_3);
        mRadiusSmall = getResources().getDimension(R.dimen.dimen_size_1);
        mAxisDistanceY = getResources().getDimension(R.dimen.dimen_size_5);
        // Metrics are captured after the text size is set; the size never changes later, so the
        // cached values stay valid for centring text.
        mFontMetrics = mPaint.getFontMetrics();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画坐标系
        drawAxisLine(canvas);
        //画折线
        drawBrokenLineView(canvas);
    }

    // Y unit is ceil(mAxisYMax / 5); for example, 333 gives 67, so the grid reads 0, 67 … 335.
    // mSingleHeight keeps the fraction: a height of 333 with mDistance 30 gives 273 / 5 = 54.6.
    // mAxisStartX measures mAxisYMax printed as a float, such as
    // "333.0".
    @SuppressLint("DefaultLocale")
    private void drawAxisLine(Canvas canvas) {

        //控制X轴文字的高度
        float correctLine = (mFontMetrics.descent + mFontMetrics.ascent) / 2;
        //计算Y轴每格的单位值
        mAxisYUnit = (float) Math.ceil(1.0 * mAxisYMax / DEFAULT_COUNT_HEIGHT);
        //Y轴文字的宽度
        mAxisStartX = mDistance * 3 - mPaint.measureText("" + mAxisYMax) / 2;
        //X轴长度
        mSingleWidth = (getWidth() - 2 * mAxisStartX) / mWidthCount;
        //计算平均高度
        mSingleHeight = (getHeight() - 2 * mDistance) / (float) DEFAULT_COUNT_HEIGHT;

        //先需要画横 X 轴,才能画 Y轴
        //1.画y轴两端文字
        int i;
        // Six lines for five bands: i = 0 lies on the bottom margin at height - mDistance and i =
        // 5 at the top margin, mDistance. Subtracting correctLine, which is half of descent plus
        // ascent, from the baseline centres each label on its line.
        for (i = 0; i <= DEFAULT_COUNT_HEIGHT; i++) {
            //当前横线的在竖线的位置
            float linePosY = mDistance + mSingleHeight * (DEFAULT_COUNT_HEIGHT - i);
            //画横线
            mPaint.setColor(AXIS_COLOR[1]);
            mPaint.setStrokeWidth(1.5f);
            String text = String.format("%.0f", i * mAxisYUnit);
            canvas.drawLine(mAxisStartX, linePosY, getWidth() - mAxisStartX, linePosY, mPaint);
            mPaint.setColor(AXIS_COLOR[0]);
            //画y轴 文字
            canvas.drawText(text,
                    mDistance - mPaint.measureText(text) / 2,
                    linePosY - correctLine, mPaint);
            //画y轴 文字
            text = i * 20 + "%";
            // The right labels step by 20%, so the five bands span 0% to 100%, the same scale
            // yValueToScreenByRate uses.
            canvas.drawText(text,
                    getWidth() - mPaint.measureText(text) / 2 - mDistance,
                    linePosY - correctLine, mPaint);
        }

        //2.画横线和Y轴

        //月视图少画一个刻度文字
        int count;
        // In month view the loop writes labels for cells 0 to 7 only, so the right end gets a tick
        // but no label; other views label every cell boundary, 0 to mWidthCount.
        if (mType == TYPE_MONTH) {
            count = mWidthCount - 1;
        } else {
            count = mWidthCount;
        }

        //画X轴
        mPaint.setColor(AXIS_COLOR[2]);
        // This stroke width stays on the shared Paint, so the series lines drawn afterwards also
        // use 2.5.
        mPaint.setStrokeWidth(2.5f);
        canvas.drawLine(mAxisStartX, getHeight() - mDistance, getWidth() - mAxisStartX,
                getHeight() - mDistance, mPaint);
        for (i = 0; i <= count; i++) {
            mPaint.setColor(AXIS_COLOR[2]);
            canvas.drawLine(mAxisStartX + mSingleWidth * i,
                    getHeight() - mDistance,
                    mAxisStartX + mSingleWidth * i,
                    getHeight() - mDistance - mAxisDistanceY,
                    mPaint);
            mPaint.setColor(AXIS_COLOR[0]);
            canvas.drawText(mAxisText[i],
                    mAxisStartX - mPaint.measureText(mAxisText[i]) / 2 + mSingleWidth * i,
                    getHeight() - mDistance / 2 - correctLine, mPaint);

        }
        mPaint.setColor(AXIS_COLOR[2]);
        // Closing tick at the right end, drawn in every view; in today and week views it falls on
        // the loop's last tick.
        canvas.drawLine(mAxisStartX + mSingleWidth * mWidthCount,
                getHeight() - mDistance, mAxisStartX + mSingleWidth * mWidthCount,
                getHeight() - mDistance - mAxisDistanceY, mPaint);

    }

    private void drawBrokenLineView(Canvas canvas) {

        //第一步. 画有多少人
        if (mListPassengers.size() == 0) {
            // An empty list still leaves the axes drawn by onDraw. A passenger with no pointers
            // draws nothing: count is 0, so neither the single-point branch nor the loop runs.
            return;
        }

        for (IPassenger iPassenger : mListPassengers) {
            //画这个人
            int count = iPassenger.getPointer().size();
            //得到画笔颜色
            int[] color_line = LINE_COLOR[iPassenger.getColorIndex() % 2];

            //判断是否 有人脸数据 决定是否满画点
            if (mIsDrawViewFlag) {

                // A single pointer has no segment to draw, so only its three dots are placed.
                if (count == 1) {
                    IPassengerPointer p_curr = iPassenger.getPointer().get(0);
                    //计算x 轴的 坐标
                    float x_enter = xValueToScreen(p_curr.getHour());
                    //计算y轴的 入店
                    float y_enter = yValueToScreen(p_curr.getEnterCount());
                    //计算y轴的 流量
                    float y_pass = yValueToScreen(p_curr.getPassCount());
                    //计算y轴的 比例
                    float y_rate = yValueToScreenByRate(p_curr.getRate());

                    drawCircle(canvas, color_line[0], x_enter, y_pass);
                    //画圆 入店
                    drawCircle(canvas, color_line[1], x_enter, y_enter);
                    //画圆 比例
                    drawCircle(canvas, color_line[2], x_enter, y_rate);
                } else {
                    //循环画点并且画线画圆
                    for (int i = 0; i < count - 1; i++) {
                        // Each pass draws the segment from point i to i + 1 and then the dot at i.
                        // Because point i's dot comes after both of its segments, every dot covers
                        // the line ends beneath it; the dot for the last point is added when i
                        // reaches count - 2.
                        IPassengerPointer p_curr = iPassenger.getPointer().get(i);
                        IPassengerPointer p_next = iPassenger.getPointer().get(i + 1);
                        //计算x 轴的 坐标
                        float x_enter = xValueToScreen(p_curr.getHour());
                        //计算y轴的 入店
                        float y_enter = yValueToScreen(p_curr.getEnterCount());
                        //计算y轴的 流量
                        float y_pass = yValueToScreen(p_curr.getPassCount());
                        //计算y轴的 比例
                        float y_rate = yValueToScreenByRate(p_curr.getRate());

                        //计算x 轴的 坐标
                        float x_enter_next = xValueToScreen(p_next.getHour());
                        //计算y轴的 入店
                        float y_enter_next = yValueToScreen(p_next.getEnterCount());
                        //计算y轴的 流量
                        float y_pass_next = yValueToScreen(p_next.getPassCount());
                        //计算y轴的 比例
                        float y_rate_next = yValueToScreenByRate(p_next.getRate());

                        //画线 流量
                        drawLine(canvas, color_line[0], x_enter, y_pass, x_enter_next, y_pass_next);
                        //画线 入店
                        drawLine(canvas, color_line[1], x_enter, y_enter, x_enter_next, y_enter_next);
                        //画线 比例
                        drawLine(canvas, color_line[2], x_enter, y_rate, x_enter_next, y_rate_next);
                        //画圆 流量
                        drawCircle(canvas, color_line[0], x_enter, y_pass);
                        //画圆 入店
                        drawCircle(canvas, color_line[1], x_enter, y_enter);
                        //画圆 比例
                        drawCircle(canvas, color_line[2], x_enter, y_rate);
                        //最后一个点 流量
                        if (i == count - 2) {
                            drawCircle(canvas, color_line[0], x_enter_next, y_pass_next);
                            //画圆 入店
                            drawCircle(canvas, color_line[1], x_enter_next, y_enter_next);
                            //画圆 比例
                            drawCircle(canvas, color_line[2], x_enter_next, y_rate_next);
                        }
                    }
                }

            } else {
                //没人脸数据
                if (count == 1) {
                    // Without the three-series flag only the enter count is plotted, in the
                    // group's middle colour.
                    IPassengerPointer p_curr = iPassenger.getPointer().get(0);
                    //计算x 轴的 坐标
                    float x_enter = xValueToScreen(p_curr.getHour());
                    //计算y轴的 入店
                    float y_enter = yValueToScreen(p_curr.getEnterCount());
                    //画圆
                    drawCircle(canvas, color_line[1], x_enter, y_enter);
                } else {
                    //循环画点并且画线画圆
                    for (int i = 0; i < count - 1; i++) {
                        IPassengerPointer p_curr = iPassenger.getPointer().get(i);
                        IPassengerPointer p_next = iPassenger.getPointer().get(i + 1);
                        //计算x 轴的 坐标
                        float x_enter = xValueToScreen(p_curr.getHour());
                        //计算y轴的 入店
                        float y_enter = yValueToScreen(p_curr.getEnterCount());

                        //计算x 轴的 坐标
                        float x_enter_next = xValueToScreen(p_next.getHour());
                        //计算y轴的 入店
                        float y_enter_next = yValueToScreen(p_next.getEnterCount());

                        //画线 入店
                        drawLine(canvas, color_line[1], x_enter, y_enter, x_enter_next, y_enter_next);
                        //画圆 入店
                        drawCircle(canvas, color_line[1], x_enter, y_enter);

                        //最后一个
                        if (i == count - 2) {
                            //画圆 入店
                            drawCircle(canvas, color_line[1], x_enter_next, y_enter_next);
                        }
                    }
                }
            }
        }
    }

    private void drawLine(Canvas canvas, int color, float startX, float startY, float stopX, float stopY) {
        mPaint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    // The white circle is drawn second so it hollows out the coloured one into a ring; swapping
    // the two calls leaves a plain white dot.
    private void drawCircle(Canvas canvas, int color, float cX, float cY) {
        mPaint.setColor(color);
        canvas.drawCircle(cX, cY, mRadiusBig, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cX, cY, mRadiusSmall, mPaint);
    }

    /**
     * 根据一天时间的Item点 计算屏幕上的坐标值 X轴
     *
     * @param value
     * @return
     */
    private float xValueToScreen(int value) {

        // Pointer steps per grid cell: 3 in today view, so hour 24 maps to 8 cells, the right end;
        // 1 in week view, so 7 reaches the end of 7 cells; 4 in month view, so 32 spans 8 cells.
        // Any other type keeps 1.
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
        }

        return mAxisStartX + mSingleWidth / radio_width * value;
    }

    /**
     * 计算y轴的人数 高度 y轴
     *
     * @param value
     * @return
     */
    private float yValueToScreen(int value) {
        // Pixels per count are mSingleHeight / mAxisYUnit. With max 333, unit 67 and band height
        // 54.6, a count of 333 sits 271.4 px above the bottom margin, just under the top line,
        // which stands for 335.
        return getHeight() - mDistance - (mSingleHeight / mAxisYUnit) * value;
    }

    /**
     * 根据比例值进行计算Y轴上对应的高度
     *
     * @param value
     * @return
     */
    private float yValueToScreenByRate(int value) {
        // 20 rate units per band, so a rate of 100 reaches the top line after five bands.
        return getHeight() - mDistance - (mSingleHeight / 20) * value;
    }

    /**
     * 计算最大值
     */
    private void calculateMaxValue() {

        // The flag reads passenger-level totals, not per-pointer counts.
        mIsDrawViewFlag = false;
        //计算第一步是否有人脸
        for (IPassenger iPassenger : mListPassengers) {
            if (iPassenger.getEnterCount() != 0 && iPassenger.getPassCount() != 0) {
                mIsDrawViewFlag = true;
                break;
            }
        }

        //计算最大值
        mAxisYMax = 1.0f;
        //有人脸数据
        if (mIsDrawViewFlag) {
            for (IPassenger iPassenger : mListPassengers) {
                for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                    // The rate series has its own fixed 0 to 100 scale, so only pass and enter
                    // counts can raise the count axis.
                    mAxisYMax = Math.max(mAxisYMax, Math.max(iPassengerPointer.getPassCount(), iPassengerPointer.getEnterCount()));
                }
            }
        } else {
            //无人脸数据
            for (IPassenger iPassenger : mListPassengers) {
                for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                    mAxisYMax = Math.max(mAxisYMax, iPassengerPointer.getEnterCount());
                }
            }
        }
    }

    /**
     * 供外部使用
     *
     * @param line
     * @param index
     * @return
     */
    public int getColor(int line, int index) {
        // line must be 0 or 1 and index 0 to 2, or array indexing throws.
        return DrawCensusView.LINE_COLOR[line][index];
    }

    public String getColorString(int line, int index) {
        return DrawCensusView.LINE_COLOR_STRING[line][index];
    }

    /**
     * 更新X轴文字
     *
     * @param type
     */
    public void updateAxisText(int type, String[] months) {
        // Only the labels and the cell count change here; mType and the redraw come from
        // drawLineView. An unknown type leaves the previous labels in place.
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
                // Eight cells, with months passed on to DateUtils; drawAxisLine reads eight of the
                // returned labels.
                mAxisText = DateUtils.getInstance().createDateByMonth(DEFAULT_COUNT_WIDTH_8, 4, months);
                mWidthCount = DEFAULT_COUNT_WIDTH_8;
                break;
        }
    }

    /**
     * 刷新View:默认
     * @param type
     */
    public void drawLineView(int type) {

        mType = type;
        //添加进来点
        mListPassengers.clear();
        // These are the cached instances from PassengerDataUtils, shared with every other caller
        // of getDefauList.
        mListPassengers.add(PassengerDataUtils.getInstance().getDefauList().get(0));
        mListPassengers.add(PassengerDataUtils.getInstance().getDefauList().get(1));
        //计算最大值
        calculateMaxValue();
        // Only schedules onDraw; the scale fields are recomputed there, not here.
        invalidate();
    }

    /**
     * 刷新View
     */
    public void drawLineView(List<IPassenger> list, int type) {

        mType = type;
        //添加进来点
        mListPassengers.clear();
        // A null list re-adds the list just cleared, which is empty, so nothing but the axes is
        // drawn.
        mListPassengers.addAll(list == null ? mListPassengers : list);
        //计算最大值
        calculateMaxValue();
        invalidate();
    }

    // A LinkedList argument selects this overload over the List one, since it is the more specific
    // type.
    public void drawLineView(LinkedList<IPassenger> linkedList, int type) {

        mType = type;
        //添加进来点
        mListPassengers.clear();
        for (IPassenger iPassenger : linkedList) {
            mListPassengers.add(iPassenger);
        }

        //计算最大值
        calculateMaxValue();
        invalidate();
    }

    /**
     * 刷新View:单条数据
     *
     * @param passenger
     */
    public void drawLineView(IPassenger passenger, int type) {
        mType = type;
        //添加进来点
        mListPassengers.clear();
        // Replaces all series with this one passenger.
        mListPassengers.add(passenger);
        //计算最大值
        calculateMaxValue();
        invalidate();
    }
}

/*
 * Draws a passenger trend chart for one or more IPassenger series, with hours on the X axis and a
 * count on the Y axis, and reports taps on data points. Callers hand over data through
 * drawLineView, which stores it, clears any selection and computes the Y maximum for the current
 * mode. draw then derives cell sizes and the Y unit from the view size and paints labels, dashed
 * axes, and lines with circles. The mode in mDrawStateLine picks enter counts, pass counts or
 * both, and it is shared by max calculation, drawing, hit testing and selection matching. One
 * Paint is reused by every drawing step, so each step sets the color, width and path effect it
 * needs.
 */
package com.dramerio.model.traffic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.db.bean.IPassengerPointer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绘制走势图
 */
@SuppressLint({"ClickableViewAccessibility", "NewApi"})
public class DrawPictrueView extends View {
    // Number of Y cells, so the Y axis carries 11 labels, from 0 up to 10 units.
    private static final int DEFAULT_COUNT_HEIGHT = 10;
    // Hour cell counts for the X axis. changedCountToWidth switches between them, and they also
    // cap how many line segments each series gets.
    private static final int DEFAULT_COUNT_WIDTH_12 = 12;
    private static final int DEFAULT_COUNT_WIDTH_24 = 24;

    // y轴最大值
    private int mAxisYMax = 1;
    // y轴每个单位的数值
    private int mAxisYUnit = 1;
    // 单个X轴的大格子数
    private int mCountWidth = DEFAULT_COUNT_WIDTH_24;

    // start绘制线相关
    // 选中的哪一条线
    private int mDrawStateLine = 1;
    // Values for mDrawStateLine. INTO plots enter counts, SIDE plots pass counts, and NONE plots
    // both. In NONE, taps select nothing, because hit testing and selection matching only handle
    // INTO and SIDE.
    public static final int DRAW_STATE_INTO = 1;
    public static final int DRAW_STATE_SIDE = 2;
    public static final int DRAW_STATE_NONE = 3;
    // Each row is one color set, chosen by IPassenger.getColorIndex, so that index must be 0 to 2.
    // Within a row, index 0 fills the small inner circle, 1 the larger outer circle and 2 the
    // connecting line.
    public static final int[][] COLOR_SIDE = new int[][]{
            {Color.parseColor("#f86349"), Color.parseColor("#ffb5a8"), Color.parseColor("#ff927f")}
            , {Color.parseColor("#ff8a00"), Color.parseColor("#ffc286"), Color.parseColor("#ffaf60")}
            , {Color.parseColor("#ffc600"), Color.parseColor("#ffe88b"), Color.parseColor("#ffda5b")}
    };
    public static final int[][] COLOR_INTO = new int[][]{
            {Color.parseColor("#61bcf0"), Color.parseColor("#ade1ff"), Color.parseColor("#8ed6ff")}
            , {Color.parseColor("#8beed6"), Color.parseColor("#c3f7ec"), Color.parseColor("#84edd4")}
            , {Color.parseColor("#6ea1fe"), Color.parseColor("#b8d1ff"), Color.parseColor("#7baaff")}
    };
    public static final int[][] COLOR_RATE = new int[][]{
           {Color.parseColor("#ff0000"), Color.parseColor("#00ff00"), Color.parseColor("#0000ff")}
    };
    // Field initializers run after the View constructor, so getResources is already usable here.
    private int mLineWidth = getResources().getDimensionPixelSize(R.dimen.dimen_size_1); // 线条粗细
    private int mCircleSmall = getResources().getDimensionPixelSize(R.dimen.dimen_size_3); // 小圆半径
    private int mCircleBiger = getResources().getDimensionPixelSize(R.dimen.dimen_size_5); // 大圆半径
    Context mContext;
    // end绘制线相关

    // 画布相关
    private Paint mPaint;
    private Resources mResources;
    // Captured once in init at the textsize_dp_8 size. The label centering and dash gap math rely
    // on the paint keeping that text size.
    private Paint.FontMetrics mFontMetrics;
    // 上下左右空出的空间
    private int mDistanceY;
    private int mDistanceX;
    // 每个X轴格子宽度
    private int mSingleWidth;
    // 每个Y轴格子高度
    private int mSingleHeight;

    // 数据集合
    private List<IPassenger> mListStore;

    // 选中的点
    private IPassengerPointer mPassengerPointer;
    // 地点状态 1左上 2右上 3左下 4右下
    public static final int PLACE_POINT_U_L = 1;
    public static final int PLACE_POINT_U_R = 2;
    public static final int PLACE_POINT_D_L = 3;
    public static final int PLACE_POINT_D_R = 4;

    public DrawPictrueView(Context context) {
        this(context, null);
    }

    public DrawPictrueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        mContext = context;
    }

    // Creates the empty store before any drawLineView call, so draw and touch handling can iterate
    // it without null checks.
    private void init(Context context) {
        mListStore = new ArrayList<>();

        mResources = context.getResources();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mResources.getDimension(R.dimen.textsize_dp_8));
        mFontMetrics = mPaint.getFontMetrics();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Layout is recomputed on every draw from the current size, so resizing or switching 12/24
        // hours only needs an invalidate. Labels and axes are drawn before the series, so lines
        // and circles paint over them.
        mDistanceY = 30;
        mDistanceX = 30;
        // Integer division, leaving mDistanceX on the left and at least twice that on the right.
        // Example: width 780 gives (780 - 90) / 24 = 28 px per hour, and height 360 gives (360 -
        // 60) / 10 = 30 px per Y cell.
        mSingleWidth = (getWidth() - mDistanceX * 3) / mCountWidth;
        mSingleHeight = (getHeight() - mDistanceY * 2) / DEFAULT_COUNT_HEIGHT;

        // Rounds up so ten cells always reach at least the maximum: a max of 95 gives ceil(9.5) =
        // 10 per cell and a top label of 100. Since mAxisYMax is at least 1, the unit is never 0,
        // which matters because yValueToScreen divides by it.
        mAxisYUnit = (int) Math.ceil(1.0 * mAxisYMax / DEFAULT_COUNT_HEIGHT);

        // 2.绘制轴上的文字
        drawAxisText(canvas, Color.parseColor("#000000"));
        // 3.绘制轴上的线
        drawAxisLine(canvas, Color.parseColor("#e7e7e7"));
        // 4.绘制走势图
        drawBrokenLineView(canvas, mListStore);
    }

    // 绘制X轴和Y轴上的文字
    private void drawAxisText(Canvas canvas, int color) {
        mPaint.setColor(color);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mResources.getDimension(R.dimen.textsize_dp_8));

        // ascent is negative, so subtracting half of descent plus ascent centers the glyphs
        // vertically on the X axis line itself. The dashed axis leaves gaps where these labels
        // sit.
        float textPosY = getHeight() - mDistanceY - (mFontMetrics.descent + mFontMetrics.ascent) / 2;
        int i;
        for (i = 0; i <= mCountWidth; i++) {
            // Each hour label is centered on xValueToScreen(i). The suffix on the last label is
            // appended after measuring, so only the number is centered.
            float textPosX = mDistanceX - mPaint.measureText("" + i) / 2 + mSingleWidth * i;
            canvas.drawText(i == mCountWidth ? new StringBuilder().append(i).append("(\u02b1)").toString() : "" + i, textPosX, textPosY, mPaint);
        }

        for (i = 0; i <= DEFAULT_COUNT_HEIGHT; i++) {
            String text = "" + (mAxisYUnit * i);
            // Y labels are centered on the Y axis column at mDistanceX and step up one cell per
            // unit. Label 0 lands on the same spot as the X axis label 0 at the origin.
            float textPosX = mDistanceX - mPaint.measureText(text) / 2;
            if (i == DEFAULT_COUNT_HEIGHT) {
                text = new StringBuilder().append(text).append("(\ufffd\ufffd)").toString();
            }
            canvas.drawText(text, textPosX, textPosY - mSingleHeight * i, mPaint);
        }
    }

    // 绘制X轴和Y轴虚线
    private void drawAxisLine(Canvas canvas, int color) {
        mPaint.setColor(color);
        mPaint.setStrokeWidth(3);


        // The width of three digits sizes the gap left around each label, and the full label line
        // height does the same vertically.
        float textW = mPaint.measureText("000");
        float textH = mFontMetrics.bottom - mFontMetrics.top;
        // lineW plus textW equals mSingleWidth, so the pattern from createDashPathEffect repeats
        // exactly once per cell.
        float lineW = mSingleWidth - textW;
        float lineH = mSingleHeight - textH;

        // 1.绘制X轴虚线
        mPaint.setPathEffect(createDashPathEffect(lineW, textW));
        // Starting half a label past the origin centers each textW gap on the next label. A dash
        // run ends at mDistanceX + mSingleWidth - textW / 2, and the following gap spans the label
        // drawn at mDistanceX + mSingleWidth.
        float x_start = mDistanceX + textW / 2;
        float x_stop = x_start + mSingleWidth * mCountWidth;
        canvas.drawLine(x_start, getHeight() - mDistanceY, x_stop, getHeight() - mDistanceY, mPaint);
        // 2.绘制Y轴虚线
        mPaint.setPathEffect(createDashPathEffect(lineH, textH));
        // Same alignment vertically: the textH gap of each cell centers on the Y label one
        // mSingleHeight above the previous one.
        float y_start = getHeight() - mDistanceY - textH / 2;
        float y_stop = y_start - mSingleHeight * DEFAULT_COUNT_HEIGHT;
        canvas.drawLine(mDistanceX, y_start, mDistanceX, y_stop, mPaint);
    }

    // 重新计算最大值
    private void calculateMaxValue(List<IPassenger> list) {
        // Reset to 1, so an empty store or all-zero counts still yield a maximum of 1 and a Y unit
        // of 1.
        mAxisYMax = 1;
        for (IPassenger iPassenger : list) {
            // Starts at 1 for each series. A mode value outside the three cases leaves it at 1.
            int maxValue = 1;
            for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                switch (mDrawStateLine) {
                    case DrawPictrueView.DRAW_STATE_INTO:
                        maxValue = Math.max(maxValue, iPassengerPointer.getEnterCount());
                        break;
                    case DrawPictrueView.DRAW_STATE_SIDE:
                        maxValue = Math.max(maxValue, iPassengerPointer.getPassCount());
                        break;
                    case DrawPictrueView.DRAW_STATE_NONE:
                        // NONE draws both lines, so the scale must fit the larger of the two
                        // counts.
                        maxValue = Math.max(maxValue, Math.max(iPassengerPointer.getEnterCount(), iPassengerPointer.getPassCount()));
                        break;
                }
            }
            mAxisYMax = Math.max(maxValue, mAxisYMax);
        }
    }

    // 绘制数据
    private void drawBrokenLineView(Canvas canvas, List<IPassenger> list) {
        switch (mDrawStateLine) {
            case DRAW_STATE_INTO:
                for (IPassenger iPassenger : list) {
                    // Every series looks up its own color row.
                    int[] colors = COLOR_INTO[iPassenger.getColorIndex()];

                    mPaint.setColor(colors[2]);
                    mPaint.setStrokeWidth(mLineWidth);
                    // Intervals {10, 0} have no gap, which gives a solid stroke. This replaces the
                    // dashed axis effect still set on the shared paint.
                    mPaint.setPathEffect(new DashPathEffect(new float[]{10, 0}, 0));

                    // Segments join consecutive points in list order, with at most mCountWidth - 1
                    // of them. With 12 hours only points 0 to 11 are joined. A series with 0 or 1
                    // points draws no segment, but the circle loop below still draws every point.
                    for (int i = 0; i < Math.min(mCountWidth - 1, iPassenger.getPointer().size() - 1); i++) {
                        IPassengerPointer pointer = iPassenger.getPointer().get(i);
                        IPassengerPointer pointer_next = iPassenger.getPointer().get(i + 1);
                        float x_circle = xValueToScreen(pointer.getHour());
                        float y_circle = yValueToScreen(pointer.getEnterCount());
                        float x_circle_next = xValueToScreen(pointer_next.getHour());
                        float y_circle_next = yValueToScreen(pointer_next.getEnterCount());
                        canvas.drawLine(x_circle, y_circle, x_circle_next, y_circle_next, mPaint);
                    }
                    for (IPassengerPointer pointer : iPassenger.getPointer()) {
                        float x_circle = xValueToScreen(pointer.getHour());
                        float y_circle = yValueToScreen(pointer.getEnterCount());

                        // The outer circle goes first and the inner one over it. The inner circle
                        // turns white when it matches the current selection.
                        mPaint.setColor(colors[1]);
                        canvas.drawCircle(x_circle, y_circle, mCircleBiger, mPaint);

                        mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : colors[0]);
                        canvas.drawCircle(x_circle, y_circle, mCircleSmall, mPaint);
                    }
                }
                break;
            case DRAW_STATE_SIDE:
                for (IPassenger iPassenger : list) {
                    int[] colors = COLOR_SIDE[iPassenger.getColorIndex()];

                    mPaint.setColor(colors[2]);
                    mPaint.setStrokeWidth(mLineWidth);
                    mPaint.setPathEffect(new DashPathEffect(new float[]{10, 0}, 0));

                    for (int i = 0; i < Math.min(mCountWidth - 1, iPassenger.getPointer().size() - 1); i++) {
                        IPassengerPointer pointer = iPassenger.getPointer().get(i);
                        IPassengerPointer pointer_next = iPassenger.getPointer().get(i + 1);
                        float x_circle = xValueToScreen(pointer.getHour());
                        float y_circle = yValueToScreen(pointer.getPassCount());
                        float x_circle_next = xValueToScreen(pointer_next.getHour());
                        float y_circle_next = yValueToScreen(pointer_next.getPassCount());
                        canvas.drawLine(x_circle, y_circle, x_circle_next, y_circle_next, mPaint);
                    }
                    for (IPassengerPointer pointer : iPassenger.getPointer()) {
                        float x_circle = xValueToScreen(pointer.getHour());
                        float y_circle = yValueToScreen(pointer.getPassCount());

                        mPaint.setColor(colors[1]);
                        canvas.drawCircle(x_circle, y_circle, mCircleBiger, mPaint);

                        mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : colors[0]);
                        canvas.drawCircle(x_circle, y_circle, mCircleSmall, mPaint);
                    }
                }
                break;
            case DRAW_STATE_NONE:
                // 只绘制第一组数据的进店和过店两条线
                for (IPassenger iPassenger : list) {
                    // Both color sets come from the same index, so the enter and pass lines of one
                    // series share a row position.
                    int[] colors_into = COLOR_INTO[iPassenger.getColorIndex()];
                    int[] colors_side = COLOR_SIDE[iPassenger.getColorIndex()];

                    mPaint.setStrokeWidth(mLineWidth);
                    mPaint.setPathEffect(new DashPathEffect(new float[]{10, 0}, 0));

                    for (int i = 0; i < Math.min(mCountWidth - 1, iPassenger.getPointer().size() - 1); i++) {
                        IPassengerPointer pointer = iPassenger.getPointer().get(i);
                        IPassengerPointer pointer_next = iPassenger.getPointer().get(i + 1);

                        // Enter and pass points share the same hour, so their x values are equal;
                        // only the y values differ.
                        float x_enter = xValueToScreen(pointer.getHour());
                        float y_enter = yValueToScreen(pointer.getEnterCount());
                        float x_enter_next = xValueToScreen(pointer_next.getHour());
                        float y_enter_next = yValueToScreen(pointer_next.getEnterCount());

                        float x_pass = xValueToScreen(pointer.getHour());
                        float y_pass = yValueToScreen(pointer.getPassCount());
                        float x_pass_next = xValueToScreen(pointer_next.getHour());
                        float y_pass_next = yValueToScreen(pointer_next.getPassCount());

                        mPaint.setColor(colors_into[2]);
                        canvas.drawLine(x_enter, y_enter, x_enter_next, y_enter_next, mPaint);

                        mPaint.setColor(colors_side[2]);
                        canvas.drawLine(x_pass, y_pass, x_pass_next, y_pass_next, mPaint);
                    }
                    for (IPassengerPointer pointer : iPassenger.getPointer()) {
                        float x_enter = xValueToScreen(pointer.getHour());
                        float y_enter = yValueToScreen(pointer.getEnterCount());

                        float x_pass = xValueToScreen(pointer.getHour());
                        float y_pass = yValueToScreen(pointer.getPassCount());

                        mPaint.setColor(colors_into[1]);
                        canvas.drawCircle(x_enter, y_enter, mCircleBiger, mPaint);

                        mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : colors_into[0]);
                        canvas.drawCircle(x_enter, y_enter, mCircleSmall, mPaint);

                        mPaint.setColor(colors_side[1]);
                        canvas.drawCircle(x_pass, y_pass, mCircleBiger, mPaint);

                        mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : colors_side[0]);
                        canvas.drawCircle(x_pass, y_pass, mCircleSmall, mPaint);
                    }
                    break;
                }
                break;
        }
    }

    // 检测点击点是否有
    private IPassengerPointer checkIncludePointer(float x, float y) {
        // Returns the first point, in store and list order, whose screen position lies within 30
        // px of the touch on both axes. In NONE mode no case matches, so null is returned.
        switch (mDrawStateLine) {
            case DRAW_STATE_INTO:
                for (IPassenger iPassenger : mListStore) {
                    for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                        float src_x = xValueToScreen(iPassengerPointer.getHour());
                        float src_y = yValueToScreen(iPassengerPointer.getEnterCount());
                        if (Math.abs(src_x - x) <= 30 && Math.abs(src_y - y) <= 30) {
                            return iPassengerPointer;
                        }
                    }
                }
                break;
            case DRAW_STATE_SIDE: {
                for (IPassenger iPassenger : mListStore) {
                    for (IPassengerPointer iPassengerPointer : iPassenger.getPointer()) {
                        float src_x = xValueToScreen(iPassengerPointer.getHour());
                        float src_y = yValueToScreen(iPassengerPointer.getPassCount());
                        if (Math.abs(src_x - x) <= 30 && Math.abs(src_y - y) <= 30) {
                            return iPassengerPointer;
                        }
                    }
                }
                break;
            }
        }
        return null;
    }

    // 检测两个point是否一样
    private boolean checkHasPointer(IPassengerPointer srcPointer, IPassengerPointer dstPointer) {
        // Matches points by value, not identity: same hour and same count for the current mode, so
        // equal points in different series all highlight. A null srcPointer throws inside the try
        // and yields false, which is how "no selection" is drawn. NONE mode also yields false.
        try {
            switch (mDrawStateLine) {
                case DRAW_STATE_INTO:
                    return srcPointer.getEnterCount() == dstPointer.getEnterCount() && srcPointer.getHour() == dstPointer.getHour();
                case DRAW_STATE_SIDE:
                    return srcPointer.getPassCount() == dstPointer.getPassCount() && srcPointer.getHour() == dstPointer.getHour();
            }
        } catch (Exception e) {
        }
        return false;
    }

    private PathEffect createDashPathEffect(float lineW, float textW) {
        // Splits the dash length into 3, 5 or 7 pieces, more for longer runs. The array has count
        // + 1 entries, an even number, read as alternating on and off lengths. For example, lineW
        // 90 gives five 18 px pieces (on, off, on, off, on), then an off gap of textW, for a total
        // of lineW + textW.
        int count = lineW < 50 ? 3 : lineW < 110 ? 5 : 7;
        float[] arrays = new float[count + 1];
        for (int i = 0; i < count; i++) {
            arrays[i] = lineW / count;
        }
        arrays[count] = textW;
        return new DashPathEffect(arrays, 0);
    }

    private float xValueToScreen(int value) {
        // Hour 5 with 28 px cells maps to 30 + 140 = 170.
        return mDistanceX + mSingleWidth * value;
    }

    private float yValueToScreen(int value) {
        // Pixels per unit are mSingleHeight / mAxisYUnit in float. With height 360 and unit 10
        // that is 3 px per count, so a count of 40 maps to 360 - 30 - 120 = 210, and 0 maps onto
        // the X axis line.
        return getHeight() - mDistanceY - (1.0f * mSingleHeight / mAxisYUnit) * value;
    }

    // 处理按下事件, 通知显示或隐藏浮窗
    private void checkTouchEventToDown(float x, float y) {
        // The selection is stored before notifying. onTouchEvent invalidates afterwards so the
        // white inner circle appears, or disappears when the tap misses.
        mPassengerPointer = checkIncludePointer(x, y);
        if (mListener != null) {
            if (mPassengerPointer == null) {
                mListener.onHideFlowView();
            } else {
                float x_screen = xValueToScreen(mPassengerPointer.getHour());
                float y_screen = 0;
                switch (mDrawStateLine) {
                    case DRAW_STATE_INTO:
                        y_screen = yValueToScreen(mPassengerPointer.getEnterCount());
                        break;
                    case DRAW_STATE_SIDE:
                        y_screen = yValueToScreen(mPassengerPointer.getPassCount());
                        break;
                }
                // Reports which quadrant of the view the point falls in, compared with integer
                // halves of the size. A smaller y means upper, since screen y grows downward.
                int place = PLACE_POINT_U_L;
                if (x_screen <= getWidth() / 2 && y_screen <= getHeight() / 2) {
                    place = PLACE_POINT_U_L;
                } else if (x_screen <= getWidth() / 2 && y_screen > getHeight() / 2) {
                    place = PLACE_POINT_D_L;
                } else if (x_screen > getWidth() / 2 && y_screen <= getHeight() / 2) {
                    place = PLACE_POINT_U_R;
                } else if (x_screen > getWidth() / 2 && y_screen > getHeight() / 2) {
                    place = PLACE_POINT_D_R;
                }
                mListener.onShowFlowView(mPassengerPointer, x_screen, y_screen, place);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on. Returning true for every event keeps this view receiving
        // the rest of the gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float y = event.getY();

                checkTouchEventToDown(x, y);
                invalidate();
                break;
            }
        }

        return true;
    }

    // Replaces the data with a single series, or clears the chart on null. The selection is
    // dropped because the old point may no longer be shown.
    public void drawLineView(IPassenger iPassenger) {
        mPassengerPointer = null;
        mListStore.clear();
        if (iPassenger != null) {
            mListStore.add(iPassenger);
        }
        calculateMaxValue(mListStore);
        invalidate();
    }

    // Copies the list's entries into the store, so later changes to the caller's list are not seen
    // until the next call.
    public void drawLineView(List<IPassenger> list) {
        mPassengerPointer = null;
        mListStore.clear();
        if (list != null) {
            mListStore.addAll(list);
        }
        calculateMaxValue(mListStore);
        invalidate();
    }

    // Recomputes the maximum for the data already stored. This is needed after mode or width
    // changes, since the maximum depends on mDrawStateLine.
    public void drawLineView() {
        mPassengerPointer = null;
        calculateMaxValue(mListStore);
        invalidate();
    }

    // true selects 12 hours and false selects 24; isHour12Or24 reports the same convention back.
    public void changedCountToWidth(boolean is12Or24) {
        mCountWidth = is12Or24 ? DEFAULT_COUNT_WIDTH_12 : DEFAULT_COUNT_WIDTH_24;
        drawLineView();
    }

    public boolean isHour12Or24() {
        return mCountWidth == DEFAULT_COUNT_WIDTH_12;
    }

    // state should be one of the DRAW_STATE values. Any other value keeps the maximum at 1 and
    // draws no series.
    public void changedIntoOrSide(int state) {
        mDrawStateLine = state;
        drawLineView();
    }

    public int getDrawState() {
        return mDrawStateLine;
    }

    // May be null, in which case a tap only updates the highlighted point.
    private OnShowFlowListener mListener;

    public void setOnShowFlowListener(OnShowFlowListener listener) {
        this.mListener = listener;
    }

    public interface OnShowFlowListener {
        /**
         * state receives one of the PLACE_POINT values, and x and y are the point's position in
         * this view's coordinates.
         */
        void onShowFlowView(IPassengerPointer pointer, float x, float y, int state);

        void onHideFlowView();
    }
}

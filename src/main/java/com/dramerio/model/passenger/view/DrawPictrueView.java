/*
 * Draws a passenger-flow line chart of per-hour counts and lets the user tap a data point to open
 * a detail box. Callers fill the series with one of the drawLineView overloads, which copy the
 * models into mListStore, compute the Y maximum and request a redraw. draw then derives the cell
 * size and the Y unit from the current view size, and paints the axis labels, the dashed axes and
 * the series in that order, all with the one shared mPaint. A touch-down looks up the nearest
 * point, stores it as the selected point so it is painted white, and reports it or its absence to
 * OnShowFlowListener.
 */
package com.dramerio.model.passenger.view;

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

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.db.bean.IPassengerPointer;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ClickableViewAccessibility", "NewApi"})
public class DrawPictrueView extends View{
    private static final int DEFAULT_COUNT_WIDTH_24 = 24;
    private static final int DEFAULT_COUNT_WIDTH_12 = 12;
    private static final int DEFAULT_COUNT_HEIGHT = 10;
    // Number of hour cells on the X axis, either 24 or 12; changedCountToWidth switches it, and it
    // also caps how many line segments each series gets.
    private int mCountWidth = DEFAULT_COUNT_WIDTH_24;
    // One Paint is reused for text, axes, lines and dots, so every drawing step sets its own
    // color, stroke and path effect before it draws.
    private Paint mPaint;
    private Resources mResources;
    // Read once in init, at the same text size that drawAxisText sets again, so it stays valid for
    // centering labels and sizing the axis gaps.
    private Paint.FontMetrics mFontMetrics;
    private int mDistanceX;
    private int mDistanceY;
    private int mSingleWidth;
    private int mSingleHeight;
    // Largest count found by calculateMaxValue, never below 1, so mAxisYUnit is at least 1 and
    // yValueToScreen never divides by zero.
    private int mAxisYMax = 1;
    private int mAxisYUnit = 1;
    private int mLineWidth;
    private int mCircleSmall;
    private int mCircleBiger;

    private OnShowFlowListener mListener;

    // Rows are picked by IPassenger.getColorIndex(), which must be 0 to 2; in each row [0] fills
    // the inner dot, [1] the outer ring and [2] the connecting line.
    public static final int[][] COLOR_SIDE = new int[][]{
        {Color.parseColor("#f86349"), Color.parseColor("#ffb5a8"), Color.parseColor("#ff927f")},
        {Color.parseColor("#ff8a00"), Color.parseColor("#ffc286"), Color.parseColor("#ffaf60")},
        {Color.parseColor("#ffc600"), Color.parseColor("#ffe88b"), Color.parseColor("#ffda5b")}
    };
    public static final int[][] COLOR_INTO = new int[][]{
        {Color.parseColor("#61bcf0"), Color.parseColor("#ade1ff"), Color.parseColor("#8ed6ff")},
        {Color.parseColor("#8beed6"), Color.parseColor("#c3f7ec"), Color.parseColor("#84edd4")},
        {Color.parseColor("#6ea1fe"), Color.parseColor("#b8d1ff"), Color.parseColor("#7baaff")}
    };
    public static final int[][] COLOR_RATE = new int[][]{
        {Color.parseColor("#ff0000"), Color.parseColor("#00ff00"), Color.parseColor("#0000ff")}
    };
    // Chart modes: enter counts only, pass counts only, or both together.
    public static final int DRAW_STATE_INTO = 1;
    public static final int DRAW_STATE_SIDE = 2;
    public static final int DRAW_STATE_NONE = 3;
    // Quadrant codes passed as the place argument of onShowFlowView.
    public static final int PLACE_POINT_U_L = 1;
    public static final int PLACE_POINT_U_R = 2;
    public static final int PLACE_POINT_D_L = 3;
    public static final int PLACE_POINT_D_R = 4;
    private int mDrawStateLine = DRAW_STATE_INTO;

    private List<IPassenger> mListStore;

    Context mContext;

    public DrawPictrueView(Context context){
        this(context, null);
    }

    public DrawPictrueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLineWidth = getResources().getDimensionPixelSize(R.dimen.dimen_size_1);
        mCircleSmall = getResources().getDimensionPixelSize(R.dimen.dimen_size_3);
        mCircleBiger = getResources().getDimensionPixelSize(R.dimen.dimen_size_5);
        init(context);
        mContext = context;
    }


    private void init(Context context) {
        mListStore = new ArrayList<IPassenger>();
        mResources = context.getResources();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mResources.getDimension(R.dimen.textsize_dp_8));
        mFontMetrics = mPaint.getFontMetrics();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Fixed 30 px margins: one at the bottom and top, and the width keeps room for three.
        mDistanceY = 30;
        mDistanceX = 30;
        // Integer cell width, e.g. a 1000 px wide view with 24 cells gives (1000 - 90) / 24 = 37
        // px.
        mSingleWidth = (getWidth() - 3 * mDistanceX) / mCountWidth;
        mSingleHeight = (getHeight() - 2 * mDistanceY) / DEFAULT_COUNT_HEIGHT;
        // Rounds up so ten steps always reach the maximum, e.g. a max of 37 gives a unit of 4 and
        // a top label of 40.
        mAxisYUnit = (int)Math.ceil(1.0 * mAxisYMax / DEFAULT_COUNT_HEIGHT);
        drawAxisText(canvas, Color.parseColor("#000000"));
        drawAxisLine(canvas, Color.parseColor("#e7e7e7"));
        drawBrokenLineView(canvas, mListStore);
    }

    /**
     * 绘制X、Y轴文字
     */
    private void drawAxisText(Canvas canvas, int textColor) {
        mPaint.setColor(textColor);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mResources.getDimension(R.dimen.textsize_dp_8));
        for (int i = 0; i <= mCountWidth; i++) {
            String text = "" + i;
            float textWidth = mPaint.measureText(text);
            float textPosX = mDistanceX - textWidth/2 + mSingleWidth*i;
            // Subtracting half of (descent + ascent) centers the text vertically on the X axis
            // line instead of sitting on it.
            float textPosY =
                    (getHeight() - mDistanceY) - (mFontMetrics.descent + mFontMetrics.ascent)/2;
            // Only the last X label gets the hour unit; it is added after textWidth is measured,
            // so centering uses the bare number.
            if (i == mCountWidth){
                text += "(时)";
            }
            canvas.drawText(text, textPosX, textPosY, mPaint);
        }

        for (int i = 0; i <= 10; i++) {
            // Y labels run from 0 to ten times the unit, one per cell height above the X axis.
            String text = "" + (mAxisYUnit * i);
            float textWidth = mPaint.measureText(text);
            float textPosX = mDistanceX - textWidth/2;
            float textPosY =
                    (getHeight() - mDistanceY) - (mFontMetrics.descent + mFontMetrics.ascent)/2;
            if (i == 10){
                text += "(人)";
            }
            canvas.drawText(text, textPosX, textPosY - mSingleHeight*i, mPaint);
        }

    }

    /**
     * 绘制X、Y轴刻度
     */
    private void drawAxisLine(Canvas canvas, int lineColor) {
        mPaint.setColor(lineColor);
        mPaint.setStrokeWidth(3F);

        // The width of "000" is the gap left in each axis cell where a label sits.
        float textWidth = mPaint.measureText("000");
        float textHeight = mFontMetrics.bottom - mFontMetrics.top;
        // Each dash period is the dashed part plus one label gap, which together equal exactly one
        // cell, so every gap lines up with a label.
        float widthAxisX = mSingleWidth - textWidth;
        float heightAxisY = mSingleHeight - textHeight;

        mPaint.setPathEffect(createDashPathEffect(widthAxisX, textWidth));
        // Starts half a gap to the right of the origin so the "0" label is not struck through.
        float xStart = mDistanceX + textWidth/2;
        float xStop = xStart + mSingleWidth * mCountWidth;
        canvas.drawLine(xStart, (getHeight() - mDistanceY), xStop,(getHeight()- mDistanceY), mPaint);


        mPaint.setPathEffect(createDashPathEffect(heightAxisY, textHeight));
        // Starts half a label height above the X axis so the dashes clear the "0" Y label.
        float yStart = (getHeight() - mDistanceY) - textHeight/2;
        float yStop = yStart - mSingleHeight * 10;
        canvas.drawLine(mDistanceX, yStart, mDistanceX, yStop, mPaint);

    }


    /**
     * 计算最大值
     */
    private void calculateMaxValue(List<IPassenger> listStorage){
        // Reset before scanning, so an empty list leaves the maximum at 1.
        mAxisYMax = 1;
        for (IPassenger model : listStorage) {
            // Per-series maximum, also floored at 1, then folded into the overall maximum.
            int temp = 1;
            for (IPassengerPointer point : model.getPointer()){
                switch(mDrawStateLine){
                case DRAW_STATE_INTO:
                    temp = Math.max(temp, point.getEnterCount());
                    break;
                case DRAW_STATE_SIDE:
                    temp = Math.max(temp, point.getPassCount());
                    break;
                case DRAW_STATE_NONE:
                    // With both lines shown, the scale must fit whichever count is larger.
                    temp = Math.max(temp, Math.max(point.getEnterCount(), point.getPassCount()));
                    break;
                }
            }
            mAxisYMax = Math.max(temp, mAxisYMax);
        }
    }

    // Point picked by the last touch-down, or null; it is cleared by every drawLineView call.
    private IPassengerPointer mPassengerPointer;
    /**
     * 画折线视图
     */
    private void drawBrokenLineView(Canvas canvas, List<IPassenger> listStorage) {
        switch(mDrawStateLine){
        case DRAW_STATE_INTO:
            for (IPassenger model : listStorage) {
                final int[] color_into = COLOR_INTO[model.getColorIndex()];
                mPaint.setColor(color_into[2]);
                mPaint.setStrokeWidth(mLineWidth);
                // An off-interval of 0 makes the line solid again, undoing the dashed effect that
                // drawAxisLine leaves on the shared paint.
                mPaint.setPathEffect(new DashPathEffect(new float[]{10, 0},0));
                // Draws at most mCountWidth - 1 segments and never reads past the last point; with
                // 24 cells and 30 points only the first 24 points are joined.
                for (int i = 0; i < Math.min(mCountWidth-1, model.getPointer().size()-1); i++) {
                    IPassengerPointer point = model.getPointer().get(i);
                    IPassengerPointer point_next = model.getPointer().get(i+1);
                    float x_start = xValueToScreen(point.getHour());
                    float y_start = yValueToScreen(point.getEnterCount());
                    float x_end = xValueToScreen(point_next.getHour());
                    float y_end = yValueToScreen(point_next.getEnterCount());
                    canvas.drawLine(x_start, y_start, x_end, y_end, mPaint);
                }
                // 画圆点
                for (IPassengerPointer pointer : model.getPointer()){
                    float x_circle = xValueToScreen(pointer.getHour());
                    float y_circle = yValueToScreen(pointer.getEnterCount());
                    mPaint.setColor(color_into[1]);
                    canvas.drawCircle(x_circle, y_circle, mCircleBiger, mPaint);
                    // The selected point gets a white center, compared by hour and count rather
                    // than by reference.
                    mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : color_into[0]);
                    canvas.drawCircle(x_circle, y_circle, mCircleSmall, mPaint);
                }
            }
            break;
        case DRAW_STATE_SIDE:
            for (IPassenger model : listStorage) {
                final int[] color_side = COLOR_SIDE[model.getColorIndex()];
                mPaint.setColor(color_side[2]);
                mPaint.setStrokeWidth(mLineWidth);
                mPaint.setPathEffect(new DashPathEffect(new float[]{10, 0},0));
                for (int i = 0; i < Math.min(mCountWidth-1, model.getPointer().size()-1); i++) {
                    IPassengerPointer point = model.getPointer().get(i);
                    IPassengerPointer point_next = model.getPointer().get(i+1);
                    float x_start = xValueToScreen(point.getHour());
                    float y_start = yValueToScreen(point.getPassCount());
                    float x_end = xValueToScreen(point_next.getHour());
                    float y_end = yValueToScreen(point_next.getPassCount());
                    canvas.drawLine(x_start, y_start, x_end, y_end, mPaint);
                }
                // 画圆点
                for (IPassengerPointer pointer : model.getPointer()){
                    float x_circle = xValueToScreen(pointer.getHour());
                    float y_circle = yValueToScreen(pointer.getPassCount());
                    mPaint.setColor(color_side[1]);
                    canvas.drawCircle(x_circle, y_circle, mCircleBiger, mPaint);
                    mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : color_side[0]);
                    canvas.drawCircle(x_circle, y_circle, mCircleSmall, mPaint);
                }
            }
            break;
        case DRAW_STATE_NONE:
            for (IPassenger model : listStorage) {
                final int[] color_into = COLOR_INTO[model.getColorIndex()];
                final int[] color_side = COLOR_SIDE[model.getColorIndex()];
                mPaint.setStrokeWidth(mLineWidth);
                mPaint.setPathEffect(new DashPathEffect(new float[]{10, 0},0));
                for (int i = 0; i < Math.min(mCountWidth-1, model.getPointer().size()-1); i++) {
                    IPassengerPointer point = model.getPointer().get(i);
                    IPassengerPointer point_next = model.getPointer().get(i+1);
                    // Both lines of one series share the hour-derived X positions; only the Y
                    // count differs.
                    float x_start_into = xValueToScreen(point.getHour());
                    float y_start_into = yValueToScreen(point.getEnterCount());
                    float x_end_into = xValueToScreen(point_next.getHour());
                    float y_end_into = yValueToScreen(point_next.getEnterCount());
                    float x_start_side = xValueToScreen(point.getHour());
                    float y_start_side = yValueToScreen(point.getPassCount());
                    float x_end_side = xValueToScreen(point_next.getHour());
                    float y_end_side = yValueToScreen(point_next.getPassCount());
                    mPaint.setColor(color_into[2]);
                    canvas.drawLine(x_start_into, y_start_into, x_end_into, y_end_into, mPaint);
                    mPaint.setColor(color_side[2]);
                    canvas.drawLine(x_start_side, y_start_side, x_end_side, y_end_side, mPaint);
                }
                // 画圆点
                for (IPassengerPointer pointer : model.getPointer()){
                    float x_circle_into = xValueToScreen(pointer.getHour());
                    float y_circle_into = yValueToScreen(pointer.getEnterCount());
                    float x_circle_side = xValueToScreen(pointer.getHour());
                    float y_circle_side = yValueToScreen(pointer.getPassCount());
                    mPaint.setColor(color_into[1]);
                    canvas.drawCircle(x_circle_into, y_circle_into, mCircleBiger, mPaint);
                    mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : color_into[0]);
                    canvas.drawCircle(x_circle_into, y_circle_into, mCircleSmall, mPaint);
                    mPaint.setColor(color_side[1]);
                    canvas.drawCircle(x_circle_side, y_circle_side, mCircleBiger, mPaint);
                    mPaint.setColor(checkHasPointer(mPassengerPointer, pointer) ? Color.WHITE : color_side[0]);
                    canvas.drawCircle(x_circle_side, y_circle_side, mCircleSmall, mPaint);
                }
                // 进出同时显示时只画第一组数据
                break;
            }
            break;
        }
    }

    /**
     * 判断是在那个以小时为单位的时间段里面
     */
    private IPassengerPointer checkIncludePointer(float x, float y){
        int offset = 30;
        switch(mDrawStateLine){
        case DRAW_STATE_INTO:
            for (IPassenger model : mListStore) {
                for (IPassengerPointer pointer : model.getPointer()) {
                    float template_x = xValueToScreen(pointer.getHour());
                    float template_y = yValueToScreen(pointer.getEnterCount());
                    if (Math.abs(template_x - x) <= offset
                        && Math.abs(template_y - y) <= offset){
                        return pointer;
                    }
                }
            }
            break;
        case DRAW_STATE_SIDE:
            for (IPassenger model : mListStore) {
                for (IPassengerPointer pointer : model.getPointer()) {
                    float template_x = xValueToScreen(pointer.getHour());
                    float template_y = yValueToScreen(pointer.getPassCount());
                    if (Math.abs(template_x - x) <= offset
                        && Math.abs(template_y - y) <= offset){
                        return pointer;
                    }
                }
            }
            break;
        case DRAW_STATE_NONE:
            break;
        }
        return null;
    }

    /**
     * 判断两个IPassengerPointer的小时及当前状态下的人数是否相同
     */
    private boolean checkHasPointer(IPassengerPointer src, IPassengerPointer dst){
        try {
            switch(mDrawStateLine){
            case DRAW_STATE_INTO:
                return src.getEnterCount() == dst.getEnterCount() && src.getHour() == dst.getHour();
            case DRAW_STATE_SIDE:
                return src.getPassCount() == dst.getPassCount() && src.getHour() == dst.getHour();
            case DRAW_STATE_NONE:
                break;
            }
        }catch (Exception e){

        }
        return false;
    }


    /**
     * 创建虚线，数量根据widthAxis的长度而定
     */
    private PathEffect createDashPathEffect(float widthAxis, float widthText){
        int lineDashCount;
        if (widthAxis < 50){
            lineDashCount = 3;
        }else if (widthAxis < 110){
            lineDashCount = 5;
        }else {
            lineDashCount = 7;
        }
        float[] intervals = new float[lineDashCount + 1];
        for (int i = 0; i < lineDashCount; i++) {
            intervals[i] = widthAxis / lineDashCount;
        }
        intervals[lineDashCount] = widthText;
        return new DashPathEffect(intervals, 0);

    }

    /** * 将一个x轴上的自定义数据转换成屏幕坐标 */
    private float xValueToScreen(int dataValue) {
        // Hour h maps to h whole cells right of the left margin.
        return mDistanceX + mSingleWidth * dataValue;
    }

    /**
     * 将一个y轴上的自定义数据转换成屏幕坐标
     */
    private float yValueToScreen(int dataValue) {
        // Pixels per person: one cell height spans one Y unit, e.g. a 400 px tall view has cells
        // of (400 - 60) / 10 = 34 px, so with a unit of 4 a count of 37 sits at 370 - 8.5 * 37 =
        // 55.5.
        float y_unit = 1.0f*mSingleHeight / mAxisYUnit;
        return (getHeight() - mDistanceY) - y_unit*dataValue;
    }


    private void checkTouchEventToDown(float x, float y) {

        // Stored before the redraw that onTouchEvent requests, so the tapped dot turns white on
        // that frame.
        mPassengerPointer = checkIncludePointer(x, y);
        if (mListener != null){
            if (mPassengerPointer == null){
                // 隐藏数据框
                mListener.onHideFlowView();
            }else{
                // 显示数据框
                float screen_x = xValueToScreen(mPassengerPointer.getHour());
                // Stays 0 only in DRAW_STATE_NONE, which cannot reach here because
                // checkIncludePointer returns null in that mode.
                float screen_y = 0;
                switch(mDrawStateLine){
                case DRAW_STATE_INTO:
                    screen_y = yValueToScreen(mPassengerPointer.getEnterCount());
                    break;
                case DRAW_STATE_SIDE:
                    screen_y = yValueToScreen(mPassengerPointer.getPassCount());
                    break;
                }
                // Quadrant of the point relative to the view center, using the PLACE_POINT values,
                // so the listener can put its box on the side with more room.
                int place = 1;
                if (screen_x <= getWidth()/2 && screen_y <= getHeight()/2){//左上
                    place = 1;
                }else if (screen_x <= getWidth()/2 && screen_y > getHeight()/2){//左下
                    place = 3;
                }else if (screen_x > getWidth()/2 && screen_y <= getHeight()/2){//右上
                    place = 2;
                }else if (screen_x > getWidth()/2 && screen_y > getHeight()/2){//右下
                    place = 4;
                }
                mListener.onShowFlowView(mPassengerPointer, screen_x, screen_y, place);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled; returning true for every event keeps this view receiving
        // the gesture.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            float x = event.getX();
            float y = event.getY();
            checkTouchEventToDown(x, y);
            invalidate();
            break;
        }
        return true;
    }

    // Replaces the chart with a single series, or with none when model is null, and drops any
    // selection.
    public void drawLineView(IPassenger model){
        mPassengerPointer = null;
        mListStore.clear();
        if (model != null){
            mListStore.add(model);
        }
        calculateMaxValue(mListStore);
        invalidate();
    }

    // Copies the given models into the internal list, so later changes to the caller's list are
    // not drawn until this is called again.
    public void drawLineView(List<IPassenger> listStorage){
        mPassengerPointer = null;
        mListStore.clear();
        if (listStorage != null){
            mListStore.addAll(listStorage);
        }
        calculateMaxValue(mListStore);
        invalidate();
    }

    // Keeps the current series but rescales, for use after a mode or width change.
    public void drawLineView(){
        mPassengerPointer = null;
        calculateMaxValue(mListStore);
        invalidate();
    }

    /**
     * 改变/24/12的状态
     */
    public void changedCountToWidth(boolean is12Or24){
        mCountWidth = is12Or24 ? DEFAULT_COUNT_WIDTH_12 : DEFAULT_COUNT_WIDTH_24;
        drawLineView();
    }
    public boolean isHour12Or24(){
        return mCountWidth == DEFAULT_COUNT_WIDTH_12;
    }

    /**
     * 显示进/出线
     */
    public void changedIntoOrSide(int state){
        mDrawStateLine = state;
        drawLineView();
    }
    public int getDrawState(){
        return mDrawStateLine;
    }



    public interface OnShowFlowListener{
        // 在点击了某个小时的时候，需要显示对应时间段内的进出数据
        void onShowFlowView(IPassengerPointer pointer, float x, float y, int place);
        // 在点击其他区域的时候，需要隐藏改时间段的表
        void onHideFlowView();
    }


    public void setOnShowFlowListener( OnShowFlowListener listener){
        mListener = listener;
    }


}

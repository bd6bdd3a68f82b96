/*
 * Wraps a chart view and a floating detail panel. Every public data or mode method forwards to the
 * chart and hides the panel, so the panel never describes old data. The chart reports taps through
 * OnShowFlowListener: onShowFlowView fills the panel with the tapped point's counts and places it
 * beside the tap, and onHideFlowView hides it. Touch interception can be switched on to keep
 * gestures away from the children, and a configuration change redraws the chart.
 */
package com.dramerio.model.traffic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.db.bean.IPassengerPointer;
import com.dramerio.model.traffic.utils.PassengerDataUtils;

import java.util.List;

@SuppressLint("NewApi")
public class PassengerFlowView extends RelativeLayout implements DrawPictrueView.OnShowFlowListener{
    private Context          mContext;
    private DrawPictrueView  mPictrueView;
    private TextView         mTvFlowSide;
    private TextView         mTvFlowInto;
    private TextView         mTvFlowRate;
    private LinearLayout     mLlFlowView;

    /**
     * When true, onInterceptTouchEvent takes every gesture away from the children.
     */
    private boolean mIsShieldTouch;

    public PassengerFlowView(Context context) {
        this(context, null);
    }

    public PassengerFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        // Views must be found before the listener is set; the panel starts hidden until a point is
        // tapped.
        initViews();
        registListener();
        mLlFlowView.setVisibility(View.GONE);
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_passenger_common_flow, this);
        mPictrueView  = findViewById(R.id.dpv_passenger_flow_pic);
        mLlFlowView   = findViewById(R.id.ll_passenger_flow_detail);
        mTvFlowSide   = findViewById(R.id.tv_passenger_flow_detail_side);
        mTvFlowInto   = findViewById(R.id.tv_passenger_flow_detail_into);
        mTvFlowRate   = findViewById(R.id.tv_passenger_flow_detail_rate);
    }

    private void registListener() {
        mPictrueView.setOnShowFlowListener(this);
    }

    private void measureWidthAndHeight() {
        // UNSPECIFIED lets the panel take its natural size, which is needed to place it before
        // layout has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLlFlowView.measure(w, h);
    }

    /* 显示客流流量数据统计 */
    private void showViewFlowDetail(IPassengerPointer pointer) {
        final int into_count = pointer.getEnterCount();
        final int side_count = pointer.getPassCount();
        // Entries as a percent of passers, dividing by at least 1. For example, 30 in with 120
        // passing gives 25%, and 3 in with 0 passing gives 300%. The int cast below truncates.
        final float rate = (100.0f*into_count)/Math.max(side_count, 1);
        mTvFlowSide.setText(mContext.getString(R.string.info_passenger_graph_side, side_count));
        mTvFlowInto.setText(mContext.getString(R.string.info_passenger_graph_into, into_count));
        mTvFlowRate.setText(mContext.getString(R.string.info_passenger_graph_rate, (int) rate + "%"));
    }

    public void drawDefaultLine() {
        drawLineView(PassengerDataUtils.getInstance().getDefauList());
    }

    /**
     * Hides the panel so it never shows values from the previous data.
     */
    public void drawLineView(List<IPassenger> list) {
        mPictrueView.drawLineView(list);
        mLlFlowView.setVisibility(View.GONE);
    }

    public void drawLineView(IPassenger iPassenger) {
        mPictrueView.drawLineView(iPassenger);
        mLlFlowView.setVisibility(View.GONE);
    }

    public void changedCountToWidth(boolean is12Or24) {
        mPictrueView.changedCountToWidth(is12Or24);
        mLlFlowView.setVisibility(View.GONE);
    }

    public boolean isHour12Or24() {
        return mPictrueView.isHour12Or24();
    }

    public void changedIntoOrSide(int drawViewState) {
        mPictrueView.changedIntoOrSide(drawViewState);
        mLlFlowView.setVisibility(View.GONE);
    }

    public int getDrawState() {
        return mPictrueView.getDrawState();
    }

    /** 屏蔽子视图的触摸事件 */
    public void shieldTouchEvent(boolean isShieldTouch) {
        mIsShieldTouch = isShieldTouch;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws with the current data and drops the panel, whose position no longer fits the new
        // size.
        mPictrueView.drawLineView();
        mLlFlowView.setVisibility(View.GONE);
    }

    //---------------------------------------------------------------------
    //--------------------------OnShowFlowListener-------------------------
    //---------------------------------------------------------------------
    @Override
    public void onShowFlowView(IPassengerPointer iPassengerPointer, float x, float y, int place) {
        mLlFlowView.setVisibility(View.VISIBLE);

        showViewFlowDetail(iPassengerPointer);
        // Text is set before measuring, so the measured size includes it.
        measureWidthAndHeight();
        // place names which corner of the panel sits 5 pixels from the point: 1 top-left, 2
        // top-right, 3 bottom-left, 4 bottom-right. For example, case 4 shifts the panel left by
        // its width and up by its height. Other values keep the old position.
        switch (place) {
            case 1: // 左上
                mLlFlowView.setX(x + 5);
                mLlFlowView.setY(y + 5);
                break;

            case 2: // 右上
                mLlFlowView.setX(x - 5 - mLlFlowView.getMeasuredWidth());
                mLlFlowView.setY(y + 5);
                break;

            case 3: // 左下
                mLlFlowView.setX(x + 5);
                mLlFlowView.setY(y - 5 - mLlFlowView.getMeasuredHeight());
                break;

            case 4: // 右下
                mLlFlowView.setX(x - 5 - mLlFlowView.getMeasuredWidth());
                mLlFlowView.setY(y - 5 - mLlFlowView.getMeasuredHeight());
                break;
        }
    }

    @Override
    public void onHideFlowView() {
        mLlFlowView.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of the gesture to this layout instead of the chart.
        return mIsShieldTouch || super.onInterceptTouchEvent(ev);
    }
}

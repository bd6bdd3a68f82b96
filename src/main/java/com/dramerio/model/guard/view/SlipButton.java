package com.dramerio.model.guard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dramerio.model.guard.R;

/**
 * On/off switch drawn as a rounded track with a round knob: green with the knob on the right when
 * on, grey with the knob on the left when off. A tap flips it and tells the listener; setCheck
 * only shows a state, without telling anyone.
 */
public class SlipButton extends View implements View.OnClickListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();
    private final int mColorOn;
    private final int mColorOff;
    private final int mColorKnob;
    private boolean mChecked;
    private OnChangedListener mListener;

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mColorOn = getResources().getColor(R.color.guard_slip_on);
        mColorOff = getResources().getColor(R.color.guard_slip_off);
        mColorKnob = getResources().getColor(R.color.guard_slip_knob);
        // Not focusable, so a list row that holds the switch still takes taps on the rest of the row.
        setFocusable(false);
        setOnClickListener(this);
    }

    /** Shows the switch on (true) or off, without calling the listener. */
    public void setCheck(boolean isChecked) {
        if (mChecked != isChecked) {
            mChecked = isChecked;
            invalidate();
        }
    }

    /** Whether the switch shows on. */
    public boolean isCheck() {
        return mChecked;
    }

    /** The listener told of every change the user makes by tapping. */
    public void SetOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        mChecked = !mChecked;
        invalidate();
        if (mListener != null) {
            mListener.OnChanged(mChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 52 x 30 dp unless the layout says otherwise.
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (52 * density), widthMeasureSpec);
        int height = resolveSize((int) (30 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = h / 2f;
        mTrack.set(left, top, left + w, top + h);
        mPaint.setColor(mChecked ? mColorOn : mColorOff);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);

        float inset = Math.max(2f, h / 12f);
        float knobRadius = radius - inset;
        float cx = mChecked ? left + w - radius : left + radius;
        mPaint.setColor(mColorKnob);
        canvas.drawCircle(cx, top + radius, knobRadius, mPaint);
    }

    /** Told when the user flips the switch. */
    public interface OnChangedListener {
        /** CheckState is the new state: true for on. */
        void OnChanged(boolean CheckState);
    }
}

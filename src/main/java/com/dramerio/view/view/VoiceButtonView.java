package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dramerio.library.view.R;

/**
 * Hold-to-talk button. Pressing it starts a talk (start); lifting the finger on the button sends
 * it (onSend); sliding off the button and lifting there cancels it (onCancle). A talk that reaches
 * the time limit (setTime) is sent at once, and the rest of that press is ignored. The button's
 * word tells the user what lifting the finger will do, and while a talk runs a ring along the
 * button's edge fills up as the time limit nears.
 */
public class VoiceButtonView extends TextView {

    /** Told of a talk's start and of how it ended. */
    public interface OnTouchVoiceListener {
        void start();

        void onSend();

        void onCancle();
    }

    /** The time limit when setTime is not called: one minute. */
    public static final int DEFAULT_TIME = 60 * 1000;

    private OnTouchVoiceListener mListener;
    private int mMaxTime = DEFAULT_TIME;
    /** A talk is running: started and not yet sent or cancelled. */
    private boolean mTalking;
    /** The finger is on the button (lifting it would send). */
    private boolean mInside;
    private long mStartTime;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();

    private final Runnable mTimeUp = new Runnable() {
        @Override
        public void run() {
            finish(true);
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mTalking) {
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public VoiceButtonView(Context context) {
        this(context, null);
    }

    public VoiceButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics()));
        mRingPaint.setColor(0xFFFFFFFF);
        showIdle();
    }

    public void setListener(OnTouchVoiceListener listener) {
        mListener = listener;
    }

    /** The longest talk, in milliseconds; when it is reached the talk is sent. */
    public void setTime(int ms) {
        mMaxTime = ms;
    }

    /** Whether a talk may start now; the no-rotate button asks its listener. */
    protected boolean canStart() {
        return true;
    }

    /** Whether the ring that counts down the time limit is drawn. */
    protected boolean showsRing() {
        return true;
    }

    /** The button's look while no talk runs. */
    protected void showIdle() {
        setPressed(false);
        setText(R.string.player_voice_hold);
    }

    /** The button's look while a talk runs; inside is whether lifting now would send. */
    protected void showTalking(boolean inside) {
        setPressed(true);
        setText(inside ? R.string.player_voice_release_send : R.string.player_voice_release_cancel);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTalking || !canStart()) {
                    return false;
                }
                mTalking = true;
                mInside = true;
                mStartTime = SystemClock.uptimeMillis();
                showTalking(true);
                if (mMaxTime > 0) {
                    postDelayed(mTimeUp, mMaxTime);
                }
                if (showsRing()) {
                    post(mTick);
                }
                if (mListener != null) {
                    mListener.start();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mTalking) {
                    boolean inside = isInside(event);
                    if (inside != mInside) {
                        mInside = inside;
                        showTalking(inside);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mTalking) {
                    finish(isInside(event));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mTalking) {
                    finish(false);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean isInside(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        return x >= 0 && y >= 0 && x < getWidth() && y < getHeight();
    }

    /** Ends the running talk: sends it when send, else cancels it. */
    private void finish(boolean send) {
        if (!mTalking) {
            return;
        }
        mTalking = false;
        removeCallbacks(mTimeUp);
        removeCallbacks(mTick);
        showIdle();
        invalidate();
        if (mListener != null) {
            if (send) {
                mListener.onSend();
            } else {
                mListener.onCancle();
            }
        }
    }

    /** A talk still running when the button leaves the screen is cancelled. */
    @Override
    protected void onDetachedFromWindow() {
        finish(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTalking && showsRing() && mMaxTime > 0) {
            // Drawn a stroke's width inside the button's edge.
            float inset = mRingPaint.getStrokeWidth() * 1.5f;
            float size = Math.min(getWidth(), getHeight()) - 2 * inset;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            mRingRect.set(left, top, left + size, top + size);
            float done = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) mMaxTime);
            canvas.drawArc(mRingRect, -90, 360 * done, false, mRingPaint);
        }
    }
}

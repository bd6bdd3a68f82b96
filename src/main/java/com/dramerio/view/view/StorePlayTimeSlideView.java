package com.dramerio.view.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The player's timeline of one day. A ruler of hours slides under a fixed red line in the middle;
 * the time under the line is the chosen point, in milliseconds since the day's midnight. The user
 * drags (or flings) the ruler: onTouchToPrepare when the finger goes down, onTouchToExecute with
 * the time under the line while it moves, onTouchToResult with the final time when it stops. The
 * day's recordings (setPlayTime / addPlayTime, flat start,end pairs of milliseconds within the day)
 * are drawn as blue bars; on today the time after now is shaded.
 */
public class StorePlayTimeSlideView extends View {

    /** Told of the user's drags of the timeline; times are milliseconds within the day. */
    public interface OnTouchToMoveListener {
        void onTouchToPrepare();

        void onTouchToExecute(long ms);

        void onTouchToResult(long ms);
    }

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    /** The time the view's width covers. */
    private static final long SPAN = 4 * HOUR;
    /** Time between small ticks. */
    private static final long TICK = 10 * MINUTE;

    private static final int COLOR_TICK = 0xFF9E9E9E;
    private static final int COLOR_LABEL = 0xFF333333;
    private static final int COLOR_RANGE = 0xFF42A5F5;
    private static final int COLOR_CURSOR = 0xFFE53935;
    private static final int COLOR_OUTSIDE = 0xFFB0BEC5;
    private static final int COLOR_FUTURE = 0x14000000;

    private final ArrayList<Long> mPlayTime = new ArrayList<Long>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mMarker = new Path();
    private final OverScroller mScroller;
    private final int mMinFling;
    private final int mMaxFling;
    private final float mDp;

    private OnTouchToMoveListener mListener;
    private VelocityTracker mVelocity;

    /** The time under the middle line. */
    private double mCursor;
    /** Midnight of the day shown, in epoch milliseconds; 0 when not given. */
    private long mDayStart;
    /** The finger is on the view. */
    private boolean mTracking;
    /** A fling started by the finger is running. */
    private boolean mFlinging;
    private float mLastX;
    /** The time under the line when the finger went down. */
    private double mDownCursor;

    public StorePlayTimeSlideView(Context context) {
        this(context, null);
    }

    public StorePlayTimeSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
        mTextPaint.setColor(COLOR_LABEL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setOnTouchToMoveListener(OnTouchToMoveListener listener) {
        mListener = listener;
    }

    /**
     * Puts the time ms (within the day) under the middle line. Ignored while the user is dragging
     * or flinging the ruler, so playback updates do not fight the finger.
     */
    public void moveTimeToPoint(long ms) {
        if (mTracking || mFlinging) {
            return;
        }
        mCursor = clamp(ms);
        invalidate();
    }

    /** The day shown, as its midnight in epoch milliseconds; on today the future is shaded. */
    public void setSelectedDateSeconds(long ms) {
        mDayStart = ms;
        invalidate();
    }

    /** Removes every recording bar. */
    public void playTimeClear() {
        mPlayTime.clear();
        invalidate();
    }

    /** Adds recordings: start,end pairs in milliseconds within the day (a last odd value is ignored). */
    public void addPlayTime(ArrayList<Long> playTime) {
        if (playTime != null) {
            for (int i = 0; i + 1 < playTime.size(); i += 2) {
                Long start = playTime.get(i);
                Long end = playTime.get(i + 1);
                if (start != null && end != null) {
                    mPlayTime.add(start);
                    mPlayTime.add(end);
                }
            }
        }
        invalidate();
    }

    /** Shows only these recordings, in place of the ones drawn before. */
    public void setPlayTime(ArrayList<Long> playTime) {
        mPlayTime.clear();
        addPlayTime(playTime);
    }

    private double clamp(double ms) {
        return Math.max(0, Math.min(DAY - 1000, ms));
    }

    private double msPerPixel() {
        return getWidth() > 0 ? SPAN / (double) getWidth() : 1;
    }

    private float xOf(double ms) {
        return (float) (getWidth() / 2f + (ms - mCursor) / msPerPixel());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize((int) (64 * mDp), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        double left = mCursor - SPAN / 2.0;
        double right = mCursor + SPAN / 2.0;

        // Outside the day.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_OUTSIDE);
        if (left < 0) {
            canvas.drawRect(0, 0, xOf(0), h, mPaint);
        }
        if (right > DAY) {
            canvas.drawRect(xOf(DAY), 0, w, h, mPaint);
        }

        // Recordings, as a band along the bottom.
        float barTop = h - 22 * mDp;
        float barBottom = h - 6 * mDp;
        mPaint.setColor(COLOR_RANGE);
        for (int i = 0; i + 1 < mPlayTime.size(); i += 2) {
            long start = mPlayTime.get(i);
            long end = mPlayTime.get(i + 1);
            if (end < left || start > right) {
                continue;
            }
            float x1 = Math.max(0, xOf(start));
            float x2 = Math.min(w, Math.max(xOf(end), x1 + 1));
            canvas.drawRect(x1, barTop, x2, barBottom, mPaint);
        }

        // The part of today still to come.
        long now = System.currentTimeMillis();
        if (mDayStart > 0 && now - mDayStart < DAY) {
            double nowInDay = Math.max(0, now - mDayStart);
            if (nowInDay < right) {
                mPaint.setColor(COLOR_FUTURE);
                canvas.drawRect(Math.max(0, xOf(nowInDay)), 0, w, h, mPaint);
            }
        }

        // Ticks every ten minutes, longer with a label on the hour.
        mPaint.setColor(COLOR_TICK);
        mPaint.setStrokeWidth(Math.max(1, mDp));
        long first = (long) Math.floor(Math.max(0, left) / TICK) * TICK;
        for (long t = first; t <= Math.min(DAY, right); t += TICK) {
            float x = xOf(t);
            boolean hour = t % HOUR == 0;
            canvas.drawLine(x, 0, x, (hour ? 14 : 7) * mDp, mPaint);
            if (hour) {
                String label = String.format(Locale.US, "%02d:00", t / HOUR);
                canvas.drawText(label, x, 14 * mDp - mTextPaint.ascent() + 2 * mDp, mTextPaint);
            }
        }

        // The middle line with a marker on top.
        float mid = w / 2f;
        mPaint.setColor(COLOR_CURSOR);
        mPaint.setStrokeWidth(2 * mDp);
        canvas.drawLine(mid, 0, mid, h, mPaint);
        mMarker.reset();
        mMarker.moveTo(mid - 6 * mDp, 0);
        mMarker.lineTo(mid + 6 * mDp, 0);
        mMarker.lineTo(mid, 8 * mDp);
        mMarker.close();
        canvas.drawPath(mMarker, mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!mScroller.isFinished()) {
                    // The finger catches a running fling; its drag carries on from here.
                    mScroller.forceFinished(true);
                    mFlinging = false;
                }
                mTracking = true;
                mLastX = event.getX();
                mDownCursor = mCursor;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mListener != null) {
                    mListener.onTouchToPrepare();
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                mCursor = clamp(mCursor - (x - mLastX) * msPerPixel());
                mLastX = x;
                invalidate();
                if (mListener != null) {
                    mListener.onTouchToExecute((long) mCursor);
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                float velocity = mVelocity.getXVelocity();
                releaseVelocity();
                mTracking = false;
                if (Math.abs(velocity) > mMinFling) {
                    mFlinging = true;
                    double perPixel = msPerPixel();
                    mScroller.fling((int) (mCursor / perPixel), 0, (int) -velocity, 0,
                            0, (int) (DAY / perPixel), 0, 0);
                    invalidate();
                } else {
                    report();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // Taken away from the view: the drag is undone.
                releaseVelocity();
                mTracking = false;
                mCursor = mDownCursor;
                invalidate();
                report();
                return true;
            default:
                return true;
        }
    }

    private void releaseVelocity() {
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    private void report() {
        if (mListener != null) {
            mListener.onTouchToResult((long) mCursor);
        }
    }

    @Override
    public void computeScroll() {
        if (!mFlinging) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            mCursor = clamp(mScroller.getCurrX() * msPerPixel());
            if (mListener != null) {
                mListener.onTouchToExecute((long) mCursor);
            }
            invalidate();
        }
        if (mScroller.isFinished()) {
            mFlinging = false;
            report();
        }
    }
}

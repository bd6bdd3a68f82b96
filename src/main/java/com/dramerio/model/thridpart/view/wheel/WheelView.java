/*
 * Keeps the current item index plus a pixel offset, and draws the rows around the middle from
 * those two values. A drag feeds finger movement to doScroll, which moves the offset and changes
 * the current item each time the offset passes half a row. On release, a fast move starts a
 * Scroller fling and a slow one a justify. Both are advanced by mScrollFrame on each animation
 * frame, and it also feeds its deltas to doScroll. A fling ends in justify, which eases the offset
 * back to 0, then finishScrolling tells the listeners. setCurrentItem cuts any motion short.
 */
package com.dramerio.model.thridpart.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: five items show, the middle one, between two lines, is the current
 * item. A drag turns the wheel, a flick spins it, and it always comes to rest on an item. A
 * cyclic wheel runs on past its last item to its first; otherwise it stops at its ends.
 */
public class WheelView extends View {

    /**
     * The measured height is this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Length of the snap to rest, in milliseconds.
     */
    private static final int JUSTIFY_DURATION = 200;

    private WheelViewAdapter mAdapter;
    private int mCurrentItem;
    private boolean mIsCyclic;
    /** How far the items are drawn below their resting place, in pixels. */
    private int mScrollingOffset;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastTouchY;
    /**
     * Last Scroller y applied by mScrollFrame; it is reset to 0 before each fling or justify
     * because both start their Scroller at y 0.
     */
    private int mLastScrollY;
    /**
     * True from the moment a drag passes the touch slop until finishScrolling; it decides whether
     * listeners are told and whether a release spins or snaps.
     */
    private boolean mIsScrollingPerformed;
    /**
     * Set while a justify animates, so the frame that finishes it calls finishScrolling rather
     * than a second justify.
     */
    private boolean mIsJustifying;
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Row height: 40dp converted to pixels.
     */
    private final int mItemHeight;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final int mCenterTextColor;
    private final int mTextColor;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mLinePaint.setColor(getResources().getColor(R.color.views_wheel_line));
        // Lines are at least one pixel thick.
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        mCenterTextColor = getResources().getColor(R.color.views_text_primary);
        mTextColor = getResources().getColor(R.color.views_text_secondary);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        int count = itemsCount();
        // A new adapter with fewer items pulls the current item back to its last one; an empty
        // adapter gives 0.
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        mScrollingOffset = 0;
        // Layout is needed again because the measured width comes from the item texts.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        mIsCyclic = isCyclic;
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Turns the wheel to the item at index at once. A cyclic wheel takes any index round its
     * items; on another wheel an index outside them changes nothing.
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (mIsCyclic) {
            // Java's % keeps the sign, so the second % is needed: with 10 items, index -3 gives
            // (-3 + 10) % 10 = 7.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // A running fling or snap would otherwise keep moving the wheel away from the new item.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollFrame);
        mCurrentItem = index;
        mScrollingOffset = 0;
        // If a drag or spin was going on, listeners are told it has finished.
        finishScrolling();
        invalidate();
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        // At most the first 100 texts are measured. The width is the widest text plus one row
        // height as margin.
        int count = Math.min(itemsCount(), 100);
        for (int i = 0; i < count; i++) {
            CharSequence text = mAdapter.getItemText(i);
            if (text != null) {
                textWidth = Math.max(textWidth, mTextPaint.measureText(text, 0, text.length()));
            }
        }
        int width = (int) textWidth + mItemHeight + getPaddingLeft() + getPaddingRight();
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The middle of the area inside the padding, where the current item's text is centred.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        // The two lines sit one row height apart and frame the middle row.
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);

        int count = itemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Alpha falls with distance from the middle, down to a floor of 0.15. For example, with
        // 120px rows and a height of 600, this is 420; a row 240px off gets 1 - 240/420, about
        // 0.43, so alpha 109.
        float halfHeight = getHeight() / 2f + mItemHeight;
        // Rows -3 to 3 are drawn, one beyond each visible edge, so a row sliding in is already
        // drawn.
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = mCurrentItem + i;
            if (mIsCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // A cyclic wheel with few items must not show one item twice.
            if (mIsCyclic && count < VISIBLE_ITEMS + 2 && (Math.abs(i) > count / 2
                    || (count % 2 == 0 && i == (mScrollingOffset > 0 ? count / 2 : -count / 2)))) {
                continue;
            }
            CharSequence text = mAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float itemY = centerY + i * mItemHeight + mScrollingOffset;
            float distance = Math.abs(itemY - centerY);
            // The current-item colour goes to whichever row is within half a row of the middle,
            // even while the wheel is moving.
            boolean isCenter = distance < mItemHeight / 2f;
            mTextPaint.setColor(isCenter ? mCenterTextColor : mTextColor);
            mTextPaint.setAlpha((int) (255 * Math.max(0.15f, 1 - distance / halfHeight)));
            // The baseline is shifted by half of ascent plus descent so the glyphs sit centred on
            // itemY.
            canvas.drawText(text, 0, text.length(), centerX, itemY - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to other views.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                removeCallbacks(mScrollFrame);
                mIsJustifying = false;
                mDownY = event.getY();
                mLastTouchY = mDownY;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the gesture over.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsScrollingPerformed) {
                    // Movement within the slop counts as a tap: nothing moves and listeners are
                    // not told.
                    if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                        break;
                    }
                    startScrolling();
                }
                // mLastTouchY moves only by the whole pixels applied, so the fractions cut off
                // here carry into the next move.
                int delta = (int) (event.getY() - mLastTouchY);
                if (delta != 0) {
                    doScroll(delta);
                    mLastTouchY += delta;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the platform's maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A cancel never spins the wheel, even at high speed.
                if (mIsScrollingPerformed && Math.abs(velocity) > mMinFlingVelocity
                        && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mLastScrollY = 0;
                    // The fling bounds are huge, so the Scroller itself never stops the wheel; on
                    // a non-cyclic wheel doScroll and the end check in mScrollFrame stop it.
                    mScroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(mScrollFrame);
                } else if (mIsScrollingPerformed) {
                    // A tap without a drag reaches neither branch and leaves the wheel as it is.
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void startScrolling() {
        mIsScrollingPerformed = true;
        for (OnWheelScrollListener listener : mScrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    private void finishScrolling() {
        mIsJustifying = false;
        if (mIsScrollingPerformed) {
            mIsScrollingPerformed = false;
            for (OnWheelScrollListener listener : mScrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /** Moves the items by delta pixels, taking the item nearest the middle as the current one. */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        mScrollingOffset += delta;
        // A positive delta moves the rows down, so earlier items reach the middle. With 120px
        // rows, an offset of 300 becomes the item two back with an offset of 60.
        while (mScrollingOffset > mItemHeight / 2 && (mIsCyclic || mCurrentItem > 0)) {
            mCurrentItem = (mCurrentItem - 1 + count) % count;
            mScrollingOffset -= mItemHeight;
        }
        while (mScrollingOffset < -mItemHeight / 2 && (mIsCyclic || mCurrentItem < count - 1)) {
            mCurrentItem = (mCurrentItem + 1) % count;
            mScrollingOffset += mItemHeight;
        }
        if (!mIsCyclic) {
            // The first item cannot be drawn below the middle, nor the last above it.
            if (mCurrentItem == 0 && mScrollingOffset > 0) {
                mScrollingOffset = 0;
            } else if (mCurrentItem == count - 1 && mScrollingOffset < 0) {
                mScrollingOffset = 0;
            }
        }
        invalidate();
    }

    /** Brings the current item to rest in the middle. */
    private void justify() {
        if (mScrollingOffset == 0) {
            finishScrolling();
            return;
        }
        mIsJustifying = true;
        mLastScrollY = 0;
        // The Scroller runs from 0 to -offset, so the deltas sum to exactly -offset. An offset of
        // 50 is removed over 200ms, and because it stays within half a row, the current item does
        // not change.
        mScroller.startScroll(0, 0, 0, -mScrollingOffset, JUSTIFY_DURATION);
        postOnAnimation(mScrollFrame);
    }

    /** One frame of a spin or of coming to rest, run on each animation frame while one goes on. */
    private final Runnable mScrollFrame = new Runnable() {
        @Override
        public void run() {
            // This is false once the Scroller is finished, including after forceFinished on a new
            // touch; the frame then stops posting itself.
            if (!mScroller.computeScrollOffset()) {
                return;
            }
            int y = mScroller.getCurrY();
            int delta = y - mLastScrollY;
            mLastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // A non-cyclic fling pinned by doScroll at its first or last item stops at once
            // instead of spinning on unseen.
            boolean isAtEnd = !mIsCyclic && mScrollingOffset == 0
                    && ((delta > 0 && mCurrentItem == 0) || (delta < 0 && mCurrentItem == itemsCount() - 1));
            // A finished fling is followed by a justify, and a finished justify by
            // finishScrolling.
            if (mScroller.isFinished() || (isAtEnd && !mIsJustifying)) {
                mScroller.forceFinished(true);
                if (mIsJustifying) {
                    finishScrolling();
                } else {
                    justify();
                }
            } else {
                postOnAnimation(this);
            }
        }
    };
}

/*
 * Lays the current letters out as equal slots stacked down the view's centre and maps a touch's y
 * back to a slot. updateSortLetterList replaces the letters and updateSortLetterCircle moves the
 * highlight, and both redraw. Drawing and touch use the same slotHeight and firstSlotTop, so a
 * letter is hit exactly where it is drawn. During a gesture, the letter under the finger becomes
 * the circled one, and the listener is told once each time the finger enters a different slot.
 */
package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dramerio.library.model.thridpart.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Column of sort letters beside a list. Touching or sliding over it tells the listener each
 * letter the finger reaches; the letter of the list's current section is drawn in a circle.
 */
public class LetterSideBarView extends View {

    /**
     * The letters offered until updateSortLetterList gives the list's own.
     */
    private static final String[] ALL_LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Copied into an ArrayList because updateSortLetterList clears and refills it, and the
     * fixed-size list from Arrays.asList would throw on clear.
     */
    private final List<String> mLetters = new ArrayList<String>(Arrays.asList(ALL_LETTERS));
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Caps a slot at 20dp, so a tall bar with few letters keeps them together instead of spreading
     * them over its height.
     */
    private final int mMaxSlotHeight;
    private final int mTextColor;
    private final int mCircleTextColor;
    private final int mTouchBgColor;
    private OnTouchLetterListener mListener;
    private String mCircleLetter;
    /**
     * The slot last reported in this gesture, or -1 for none; it keeps moves within one slot from
     * telling the listener again.
     */
    private int mTouchIndex = -1;
    private boolean mIsTouching;

    public LetterSideBarView(Context context) {
        this(context, null);
    }

    public LetterSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxSlotHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        mTextColor = getResources().getColor(R.color.views_text_secondary);
        mCircleTextColor = getResources().getColor(R.color.views_white);
        mTouchBgColor = getResources().getColor(R.color.views_sidebar_touch_bg);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        mCirclePaint.setColor(getResources().getColor(R.color.views_accent));
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        mListener = listener;
    }

    /**
     * The letters to offer, in order: those that sections of the list start with. Null or empty
     * offers none.
     */
    public void updateSortLetterList(List<String> letters) {
        mLetters.clear();
        if (letters != null) {
            mLetters.addAll(letters);
        }
        // Reset so that the first touch on the new list is reported even if it lands on the same
        // index as before.
        mTouchIndex = -1;
        invalidate();
    }

    /** The letter drawn in the circle: the section the list shows at its top. */
    public void updateSortLetterCircle(String letter) {
        mCircleLetter = letter;
        invalidate();
    }

    private int slotHeight() {
        if (mLetters.isEmpty()) {
            return 0;
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 540px inside the padding with 27 letters gives 540 / 27 = 20px, kept if under
        // the 20dp cap; the pixels the integer division drops are split above and below by
        // firstSlotTop.
        return Math.min(mMaxSlotHeight, height / mLetters.size());
    }

    /** Top of the first slot: the letters sit in the middle of the view. */
    private int firstSlotTop() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 5 letters in 60px slots within 540px leave (540 - 300) / 2 = 120px above the
        // first slot, below the top padding.
        return getPaddingTop() + (height - slotHeight() * mLetters.size()) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        // 24dp wide plus padding unless the parent's spec limits it; the height is whatever the
        // parent offers.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsTouching) {
            canvas.drawColor(mTouchBgColor);
        }
        int slot = slotHeight();
        // With no letters the slot height is 0, so only the touch background, if any, is drawn.
        if (slot <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int top = firstSlotTop();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < mLetters.size(); i++) {
            String letter = mLetters.get(i);
            float centerY = top + slot * i + slot / 2f;
            boolean isCircle = letter.equals(mCircleLetter);
            if (isCircle) {
                // The circle's diameter equals the slot height, so it fills its slot.
                canvas.drawCircle(centerX, centerY, slot / 2f, mCirclePaint);
            }
            mTextPaint.setColor(isCircle ? mCircleTextColor : mTextColor);
            // The ascent is negative, so subtracting half of ascent plus descent puts the glyphs'
            // middle on centerY.
            canvas.drawText(letter, centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIsTouching = true;
                int slot = slotHeight();
                // floor rather than an int cast: a touch half a slot above the first slot gives -1
                // and is ignored, where a cast would round -0.5 to 0 and pick the first letter.
                int index = slot <= 0 ? -1 : (int) Math.floor((event.getY() - firstSlotTop()) / slot);
                // Touches in the padding or the centring gap fall outside the range and are
                // ignored, though the bar still shows as touched.
                if (index >= 0 && index < mLetters.size() && index != mTouchIndex) {
                    mTouchIndex = index;
                    mCircleLetter = mLetters.get(index);
                    if (mListener != null) {
                        mListener.onTouchLetterChanged(mCircleLetter);
                    }
                }
                invalidate();
                // Returning true keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsTouching = false;
                // Cleared so that the next gesture reports its first letter even if it is the same
                // one.
                mTouchIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Told each letter the finger reaches on the bar. */
    public interface OnTouchLetterListener {
        void onTouchLetterChanged(String letter);
    }
}

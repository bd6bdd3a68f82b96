/*
 * Holds the badge text, whether it is shown, and the background and text paints. Each setter
 * updates one of these and calls postInvalidate on the host, which can be called from any thread.
 * On its next draw the host calls drawBadge, which works out the pill's size from the text metrics
 * each time.
 */
package com.dramerio.model.thridpart.view.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws a text badge (a rounded label) in the top-right corner of the view that owns it, with
 * the badge's text and background colours; the owner calls drawBadge after drawing itself.
 */
public class BGABadgeViewHelper {

    private final View mHost;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBadgeRect = new RectF();
    private final float mPadding;
    private final float mMargin;
    private String mText;
    private boolean mIsShow;

    public BGABadgeViewHelper(View host) {
        mHost = host;
        mPadding = dp(4);
        mMargin = dp(4);
        mBgPaint.setColor(Color.RED);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, host.getResources().getDisplayMetrics()));
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mHost.getResources().getDisplayMetrics());
    }

    public void setBadgeTextColorInt(int color) {
        mTextPaint.setColor(color);
        mHost.postInvalidate();
    }

    public void setBadgeBgColorInt(int color) {
        mBgPaint.setColor(color);
        mHost.postInvalidate();
    }

    public void showTextBadge(String text) {
        mText = text;
        mIsShow = true;
        mHost.postInvalidate();
    }

    public void hiddenBadge() {
        mIsShow = false;
        mHost.postInvalidate();
    }

    /** Draws the badge, when shown, over what the owner has drawn. */
    public void drawBadge(Canvas canvas) {
        // Null or empty text draws nothing, even after showTextBadge.
        if (!mIsShow || mText == null || mText.length() == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = textHeight + mPadding;
        // The width is never less than the height, so a single character gets a circle. Example: a
        // text height of 14px plus 4px padding gives a height of 18; a "5" 6px wide gives 6 + 8 =
        // 14, so the width is 18.
        float width = Math.max(height, mTextPaint.measureText(mText) + mPadding * 2);
        float right = mHost.getWidth() - mMargin;
        // The pill sits mMargin in from the host's top and right edges.
        mBadgeRect.set(right - width, mMargin, right, mMargin + height);
        canvas.drawRoundRect(mBadgeRect, height / 2, height / 2, mBgPaint);
        float baseline = mBadgeRect.centerY() - (fm.ascent + fm.descent) / 2;
        // The text paint keeps the default left alignment, so the text is centred by starting half
        // its measured width left of the centre.
        canvas.drawText(mText, mBadgeRect.centerX() - mTextPaint.measureText(mText) / 2, baseline, mTextPaint);
    }
}

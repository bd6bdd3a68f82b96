/*
 * Hands the badge's state and drawing to one BGABadgeViewHelper bound to this layout.
 * showTextBadge only forwards to it, and getBadgeViewHelper gives access to its colours and
 * hiding.
 */
package com.dramerio.model.thridpart.view.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that can carry a text badge in its top-right corner, over its children.
 */
public class BGABadgeLinearLayout extends LinearLayout {

    private final BGABadgeViewHelper mBadgeViewHelper;

    public BGABadgeLinearLayout(Context context) {
        this(context, null);
    }

    public BGABadgeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBadgeViewHelper = new BGABadgeViewHelper(this);
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return mBadgeViewHelper;
    }

    public void showTextBadge(String text) {
        mBadgeViewHelper.showTextBadge(text);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The badge is drawn after the children, so it lies on top of them.
        super.dispatchDraw(canvas);
        mBadgeViewHelper.drawBadge(canvas);
    }
}

/*
 * Shows one list row with its swipe menu by moving two children together: the adapter's row view
 * and a horizontal strip of buttons placed just past the row's right edge. A single offset drives
 * both. swipe sets it directly, clamped to the menu's width, while smoothOpenMenu and
 * smoothCloseMenu animate it. onLayout keeps an open row open when it is laid out again. bind
 * rebuilds the buttons for a position, and each button's click is reported to the owning list with
 * this row and the button's index.
 */
package com.dramerio.model.thridpart.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of a SwipeMenuListView: the adapter's row view, with the row's menu buttons waiting
 * beyond its right edge. Moving the row left by up to the menu's width shows the buttons.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Length of each open or close animation, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private final SwipeMenuListView mListView;
    private final View mContentView;
    private final LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    /** How far the row is moved left, 0 (closed) to the menu's width (open). */
    private int mOffset;
    /**
     * Set when an open or close starts, not when its animation ends, so onLayout sees the target
     * state.
     */
    private boolean mIsOpen;
    private ValueAnimator mAnimator;

    SwipeMenuLayout(SwipeMenuListView listView, View contentView) {
        super(listView.getContext());
        mListView = listView;
        mContentView = contentView;
        mMenuView = new LinearLayout(listView.getContext());
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContentView);
        addView(mMenuView);
    }

    View getContentView() {
        return mContentView;
    }

    SwipeMenu getMenu() {
        return mMenu;
    }

    int getPosition() {
        return mPosition;
    }

    int getOffset() {
        return mOffset;
    }

    boolean hasMenu() {
        return mMenu != null && !mMenu.getMenuItems().isEmpty();
    }

    /** Binds the row to the list position and builds its buttons; it starts closed or open. */
    void bind(SwipeMenu menu, int position, boolean isOpen) {
        mMenu = menu;
        mPosition = position;
        // Drops the buttons of any earlier bind so they do not pile up.
        mMenuView.removeAllViews();
        Context context = getContext();
        int index = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            // Index in menu order; the click listener captures this copy and passes it back to the
            // list.
            final int itemIndex = index++;
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            // Horizontal padding only; the button's height comes from the row's height instead.
            int padding = mListView.dp2px(12);
            button.setPadding(padding, 0, padding, 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListView.onMenuItemClick(SwipeMenuLayout.this, itemIndex);
                }
            });
            // A width of 0 or less lets the button wrap its title.
            int width = item.getWidth() > 0 ? item.getWidth() : LinearLayout.LayoutParams.WRAP_CONTENT;
            mMenuView.addView(button, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Cancels any animation left from the previous bind and moves the row back to 0. The open
        // flag is restored afterwards, so an open row reappears open through onLayout, without an
        // animation.
        closeMenu();
        // An open row is laid out open again (see onLayout).
        mIsOpen = isOpen;
    }

    int getMenuWidth() {
        return mMenuView.getMeasuredWidth();
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    /** Follows a finger that has moved distance pixels left of where it went down. */
    void swipe(int distance) {
        cancelAnimation();
        // With a menu 200 pixels wide, a distance of 250 gives an offset of 200 and a distance of
        // -30 gives 0.
        setOffset(Math.max(0, Math.min(getMenuWidth(), distance)));
    }

    public void smoothOpenMenu() {
        mIsOpen = true;
        animateTo(getMenuWidth());
    }

    public void smoothCloseMenu() {
        mIsOpen = false;
        animateTo(0);
    }

    /** Closes at once, without moving. */
    private void closeMenu() {
        cancelAnimation();
        mIsOpen = false;
        setOffset(0);
    }

    private void animateTo(int target) {
        cancelAnimation();
        // Starts from the current offset, so a row left half-open by a swipe continues from where
        // it is.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private void cancelAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        // Places the children directly without requesting a layout, which keeps each animation
        // frame cheap.
        layoutChildren();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
        // A row with a fixed height in its layout params gets exactly that height; otherwise the
        // parent's height spec is passed on unchanged.
        int childHeightSpec = lp != null && lp.height >= 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : heightMeasureSpec;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mContentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
        int height = mContentView.getMeasuredHeight();
        // Unspecified width lets the strip take the sum of its buttons' widths; its height is
        // forced to the row's height so the buttons fill it.
        mMenuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mIsOpen && mAnimator == null) {
            // An open row stays open across a new layout, at its menu's new width.
            mOffset = getMenuWidth();
        }
        layoutChildren();
    }

    private void layoutChildren() {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With a width of 1080, an offset of 200 and a menu 200 wide, the row spans -200 to 880
        // and the menu spans 880 to 1080.
        mContentView.layout(-mOffset, 0, width - mOffset, height);
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMeasuredWidth(), height);
    }
}

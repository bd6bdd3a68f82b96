/*
 * Lays out tag labels in rows that wrap at the view's width. drawTags turns the held Tag list into
 * TextView children. onMeasure and onLayout then walk the visible children in the same order with
 * the same rule: a child that would pass the right edge starts a new row, unless it is the first
 * in its row. Changes to the list show only after drawTags runs again.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramerio.model.event.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A cloud of tags: each tag a small labelled box, laid out left to right and wrapped onto new
 * lines. Tags are added to getTags() (or with add) and shown by drawTags().
 */
public class TagCloudLinkView extends ViewGroup {

    /** One tag: the text it shows and the id it stands for. */
    public class Tag {
        private final String text;
        private final String id;

        public Tag(String text, String id) {
            this.text = text;
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }
    }

    private final List<Tag> mTags = new ArrayList<Tag>();
    /**
     * The gap between tags in a row and between rows, 8dp.
     */
    private final int mSpacing;

    public TagCloudLinkView(Context context) {
        this(context, null);
    }

    public TagCloudLinkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    /** The tags, live: drawTags shows what it holds then. */
    public List<Tag> getTags() {
        return mTags;
    }

    public void add(Tag tag) {
        mTags.add(tag);
    }

    /** Shows the tags now held, replacing the ones shown before. */
    public void drawTags() {
        // Without this, each call would add a second label for every tag already shown.
        removeAllViews();
        for (Tag tag : mTags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getText());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            view.setTextColor(getResources().getColor(R.color.event_tab_40b2a9));
            view.setBackgroundResource(R.drawable.event_property_tag_bg);
            view.setGravity(Gravity.CENTER);
            view.setPadding(dp(10), dp(4), dp(10), dp(4));
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 10dp at density 1.33 gives 13.3 + 0.5 = 13.8, which is cut
        // to 13.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is nothing to wrap at, so every tag stays in one row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // x > 0 keeps a tag wider than the row alone on its own row, instead of leaving an
            // empty row before it.
            if (bounded && x > 0 && x + w > maxWidth) {
                height += lineHeight + mSpacing;
                x = 0;
                lineHeight = 0;
            }
            // x keeps the trailing gap, so widest subtracts it. Example with a spacing of 8: tags
            // 50 and 60 wide leave x = 126 and widest = 118.
            x += w + mSpacing;
            widest = Math.max(widest, x - mSpacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row adds its height with no gap after it. Padding counts once, at the top and
        // the bottom.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An exact width is kept as given. Otherwise the widest row plus padding is asked for, and
        // resolveSize caps it at an at-most limit.
        int width = bounded && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Mirrors the wrap test in onMeasure, shifted by the left padding, so the rows placed
            // here match the measured height.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + mSpacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}

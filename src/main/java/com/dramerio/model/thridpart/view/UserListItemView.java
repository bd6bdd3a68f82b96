package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * One row of a settings-style list: an optional icon, a text, an info text on the right (hidden
 * until given), an arrow, and a line under the row. In a layout, views_icon and views_text give
 * the icon and the first text.
 */
public class UserListItemView extends LinearLayout {

    private final TextView mTvText;
    private final TextView mTvInfo;
    private final View mDownLine;

    public UserListItemView(Context context) {
        this(context, null);
    }

    public UserListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.views_user_list_item, this);
        ImageView icon = (ImageView) findViewById(R.id.views_iv_user_item_icon);
        mTvText = (TextView) findViewById(R.id.views_tv_user_item_text);
        mTvInfo = (TextView) findViewById(R.id.views_tv_user_item_info);
        mDownLine = findViewById(R.id.views_v_user_item_line);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.views_UserListItemView);
        int iconRes = a.getResourceId(R.styleable.views_UserListItemView_views_icon, 0);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(VISIBLE);
        }
        mTvText.setText(a.getString(R.styleable.views_UserListItemView_views_text));
        a.recycle();
    }

    /** Replaces the row's text (a chosen value, or the prompt again). */
    public void setText(String text) {
        mTvText.setText(text);
    }

    /** Shows info on the right of the row, e.g. a size. */
    public void showItemInfo(String info) {
        mTvInfo.setText(info);
        mTvInfo.setVisibility(VISIBLE);
    }

    /** Shows or hides the line under the row. */
    public void showDownLine(boolean isShow) {
        mDownLine.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Fixes the row's height at what its content needs at the row's width (at least the standard
     * row height), so the rows of one list line up and keep their height when their text changes.
     */
    public void measureLayoutHeight() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getMeasuredHeight());
        } else {
            lp.height = getMeasuredHeight();
        }
        setLayoutParams(lp);
    }
}

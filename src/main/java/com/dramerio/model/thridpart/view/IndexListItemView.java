package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * One row of the home list: an icon with a red dot, a title with a time on the right, a text
 * line with a red count badge, and a line under the row. In a layout, views_icon and views_title
 * give the icon and title, and views_text the label that the row's count follows.
 */
public class IndexListItemView extends LinearLayout {

    private final View mPoint;
    private final TextView mTvTime;
    private final TextView mTvText;
    private final TextView mTvNumber;
    private final View mDownLine;
    private final String mLabel;

    public IndexListItemView(Context context) {
        this(context, null);
    }

    public IndexListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.views_index_list_item, this);
        ImageView icon = (ImageView) findViewById(R.id.views_iv_index_item_icon);
        TextView title = (TextView) findViewById(R.id.views_tv_index_item_title);
        mPoint = findViewById(R.id.views_v_index_item_point);
        mTvTime = (TextView) findViewById(R.id.views_tv_index_item_time);
        mTvText = (TextView) findViewById(R.id.views_tv_index_item_text);
        mTvNumber = (TextView) findViewById(R.id.views_tv_index_item_number);
        mDownLine = findViewById(R.id.views_v_index_item_line);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.views_IndexListItemView);
        int iconRes = a.getResourceId(R.styleable.views_IndexListItemView_views_icon, 0);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        title.setText(a.getString(R.styleable.views_IndexListItemView_views_title));
        String label = a.getString(R.styleable.views_IndexListItemView_views_text);
        a.recycle();
        mLabel = label == null ? "" : label;
        mTvText.setText(mLabel);
    }

    /** Shows or hides the line under the row. */
    public void showDownLine(boolean isShow) {
        mDownLine.setVisibility(isShow ? VISIBLE : GONE);
    }

    /** The count of unread items in the red badge; 0 hides the badge, above 99 shows "99+". */
    public void setIndexNumber(int number) {
        if (number <= 0) {
            mTvNumber.setVisibility(GONE);
        } else {
            mTvNumber.setText(number > 99 ? getResources().getString(R.string.views_badge_more) : String.valueOf(number));
            mTvNumber.setVisibility(VISIBLE);
        }
    }

    /** The time on the right of the title. */
    public void setIndexTime(String time) {
        mTvTime.setText(time);
    }

    /** Visibility of the red dot on the icon (View.VISIBLE, INVISIBLE or GONE). */
    public void setPointVisitity(int visibility) {
        mPoint.setVisibility(visibility);
    }

    /** Shows a count on the text line, after the row's label. */
    public void setIndexText(int number) {
        mTvText.setText(mLabel + number);
    }
}

package com.dramerio.model.thridpart.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * Empty view shown where a list has nothing: a mark and "No data", centred. With a refresh
 * callback set, a second line says "Tap to refresh" and a tap on the text calls the callback.
 */
public class NoAvailableView extends FrameLayout {

    private final LinearLayout mLayoutBlock;
    private final TextView mTvText;
    private final TextView mTvSubText;
    private OnClickRefreshCallback mCallback;

    public NoAvailableView(Context context) {
        this(context, null);
    }

    public NoAvailableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.views_no_available, this);
        mLayoutBlock = (LinearLayout) findViewById(R.id.views_ll_none_block);
        mTvText = (TextView) findViewById(R.id.views_tv_none_text);
        mTvSubText = (TextView) findViewById(R.id.views_tv_none_subtext);
        refresh();
    }

    /**
     * Places the text block distance pixels below the view's top, centred across width pixels
     * (the screen's width), instead of in the middle of the view.
     */
    public void measureDistanceToTextView(int width, float distance) {
        LayoutParams lp = (LayoutParams) mLayoutBlock.getLayoutParams();
        lp.width = width;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.topMargin = (int) distance;
        mLayoutBlock.setLayoutParams(lp);
    }

    /** A tap on the text calls callback.onClickRefresh with the tapped view. */
    public void executeClickRefreshToTextView(OnClickRefreshCallback callback) {
        mCallback = callback;
        mLayoutBlock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickRefresh(v);
                }
            }
        });
        refresh();
    }

    /** The text and the second line; an empty second line is hidden. */
    public void setNoneText(String text, String subText) {
        mTvText.setText(text);
        mTvSubText.setText(subText);
        mTvSubText.setVisibility(TextUtils.isEmpty(subText) ? GONE : VISIBLE);
    }

    /** Back to the first texts: "No data", and "Tap to refresh" when a callback is set. */
    public void refresh() {
        mTvText.setText(R.string.views_none_text);
        mTvSubText.setText(R.string.views_none_refresh);
        mTvSubText.setVisibility(mCallback == null ? GONE : VISIBLE);
    }

    /** Told when the user taps the empty view's text to load again. */
    public interface OnClickRefreshCallback {
        void onClickRefresh(View v);
    }
}

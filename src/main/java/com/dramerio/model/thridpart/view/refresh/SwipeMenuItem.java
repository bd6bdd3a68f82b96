package com.dramerio.model.thridpart.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its title, title size (sp) and colour, background and width
 * in pixels.
 */
public class SwipeMenuItem {

    private final Context mContext;
    private String mTitle;
    private int mTitleSize = 16;
    private int mTitleColor = Color.WHITE;
    private Drawable mBackground;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(int resId) {
        mTitle = mContext.getString(resId);
    }

    public String getTitle() {
        return mTitle;
    }

    /** Title size in sp. */
    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}

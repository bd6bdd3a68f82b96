package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's popups. A subclass inflates its view into mViewContent, makes the window
 * with makePopupWindow, and shows and hides it in showPopupWindow and hidePopupWindow.
 */
public abstract class BasePopupWindow {

    protected Context mContext;
    protected View mViewContent;
    protected PopupWindow mPopupWindow;

    public BasePopupWindow(Context context) {
        mContext = context;
    }

    /**
     * Makes the window around mViewContent, width by height pixels; focusable windows take the
     * keys (the back key closes them). A tap outside the window closes it.
     */
    protected void makePopupWindow(int width, int height, boolean focusable) {
        mPopupWindow = new PopupWindow(mViewContent, width, height, focusable);
        // A background is needed for outside taps to reach the window.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
    }

    /** Height of the system status bar in pixels. */
    protected int getStatusBarHeight() {
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }

    public abstract void showPopupWindow();

    public abstract void hidePopupWindow();
}

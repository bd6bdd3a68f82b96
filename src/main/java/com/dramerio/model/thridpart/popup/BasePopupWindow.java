package com.dramerio.model.thridpart.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.dramerio.model.thridpart.view.statusbar.StatusBarUtil;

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
        return StatusBarUtil.getStatusBarHeight(mContext);
    }

    public abstract void showPopupWindow();

    /** Closes the window when it is showing. */
    public void hidePopupWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}

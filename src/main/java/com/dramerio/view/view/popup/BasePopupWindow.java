package com.dramerio.view.view.popup;

import android.content.Context;

/**
 * Base of the player's popups that are sized from views already on screen: the subclass builds
 * its window in its constructor and sizes it in initPopupWidthAndHeight once those views are laid
 * out.
 */
public abstract class BasePopupWindow {

    protected Context mContext;

    public BasePopupWindow(Context context) {
        mContext = context;
    }

    /** Sizes and places the window from the views it sits by; call after they are laid out. */
    public abstract void initPopupWidthAndHeight();
}

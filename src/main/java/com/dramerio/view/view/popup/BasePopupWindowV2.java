package com.dramerio.view.view.popup;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of a popup made around a view: the subclass finds its views, wires them and starts, in
 * that order, while the popup is made.
 */
public abstract class BasePopupWindowV2 extends PopupWindow {

    public BasePopupWindowV2(View contentView, int width, int height) {
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        initViews();
        initEvents();
        init();
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    public abstract void initViews();

    public abstract void initEvents();

    public abstract void init();
}

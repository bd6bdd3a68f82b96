package com.dramerio.model.thridpart.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs, shown in the window style given (DialogDefaultStyle, for one).
 * setBackKeyToDismiss(false) keeps the dialog open when the back key is pressed.
 */
public class BaseDialog extends Dialog {

    private boolean mBackKeyToDismiss = true;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setBackKeyToDismiss(boolean backKeyToDismiss) {
        mBackKeyToDismiss = backKeyToDismiss;
    }

    @Override
    public void onBackPressed() {
        if (mBackKeyToDismiss) {
            super.onBackPressed();
        }
    }
}

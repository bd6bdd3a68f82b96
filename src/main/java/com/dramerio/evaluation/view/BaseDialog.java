package com.dramerio.evaluation.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Base of the evaluation module's dialogs. By default it swallows the back key, so the dialog
 * stays open; a subclass calls setBackKeyToDismiss(true) to let back close it.
 */
public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

    protected Context mContext;
    /** Whether a back press may close the dialog. */
    private boolean mIsBackKeyDismiss = false;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        setOnKeyListener(this);
    }

    /** true lets the back key close the dialog; false (the default) swallows it. */
    public void setBackKeyToDismiss(boolean isBackKeyDismiss) {
        mIsBackKeyDismiss = isBackKeyDismiss;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consuming the first back event keeps the dialog open.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !mIsBackKeyDismiss;
    }

    /** Told what the user picked in a dialog, or that the dialog was left without a pick. */
    public interface OnDialogListener {

        /** The picked value; for CanlendarDialog a day as "yyyy-MM-dd". */
        void onDialogCommit(String value);

        /** The dialog was cancelled (back key or a touch outside). */
        void onDialogCannel();
    }
}

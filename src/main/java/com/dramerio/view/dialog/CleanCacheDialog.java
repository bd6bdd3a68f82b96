/*
 * A confirm dialog on BaseDialog's layout that asks the clear-cache question. OK and Cancel pass
 * to an optional listener as onDialogCommit and onDialogCannel.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.os.Bundle;

import com.dramerio.library.view.R;

/**
 * Asks whether to clear the cache; the listener does the clearing.
 */
public class CleanCacheDialog extends BaseDialog {

    /**
     * May stay null; then either button just closes the dialog.
     */
    private OnDialogListener mListener;

    public CleanCacheDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
    }

    public void setOnDialogListener(OnDialogListener listener) {
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content is built in onCreate, so it is set up when the dialog is first shown.
        setConfirmContent(R.string.user_center_clean_ask);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            mListener.onDialogCommit();
        }
    }

    @Override
    protected void onCancel() {
        if (mListener != null) {
            mListener.onDialogCannel();
        }
    }
}

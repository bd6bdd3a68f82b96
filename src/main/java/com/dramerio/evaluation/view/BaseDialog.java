package com.dramerio.evaluation.view;

import android.content.Context;

/**
 * Base of the evaluation module's dialogs: the statistics' dialog base, which swallows the back key
 * unless setBackKeyToDismiss(true), and its OnDialogListener.
 */
public class BaseDialog extends com.dramerio.model.vrp.dialog.BaseDialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}

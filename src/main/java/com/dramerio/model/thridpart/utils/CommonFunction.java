package com.dramerio.model.thridpart.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dramerio.library.model.thridpart.R;

/**
 * Common dialogs.
 */
public class CommonFunction {

    /**
     * Shows a question with a confirm and a cancel button. Either button closes the dialog and
     * runs its listener, which gets the tapped button; a null listener just closes. Back closes
     * without running either.
     */
    public static AlertDialog ShowDialogWithFinishAndAction(Context context, String title, String message,
                                                            View.OnClickListener confirmListener,
                                                            String cancelText,
                                                            View.OnClickListener cancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.thridpart_utils_dialog_confirm, forward(confirmListener))
                .setNegativeButton(cancelText, forward(cancelListener))
                .create();
        dialog.show();
        return dialog;
    }

    private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }
}

package com.dramerio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.view.R;

/**
 * Base of the home screens' dialogs, shown in the window style given. A confirm dialog shows its
 * question over Cancel and OK (setConfirmContent); either closes it, OK after onConfirm.
 */
public class BaseDialog extends Dialog {

    protected Context mContext;

    /** Told what the user chose in a dialog. */
    public interface OnDialogListener {
        void onDialogCommit();

        void onDialogCannel();
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected void setConfirmContent(int textRes) {
        setContentView(R.layout.bases_dialog_common);
        ((TextView) findViewById(R.id.bases_tv_dialog_text)).setText(textRes);
        findViewById(R.id.bases_btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        findViewById(R.id.bases_btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
    }

    protected void onConfirm() {
    }

    protected void onCancel() {
    }
}

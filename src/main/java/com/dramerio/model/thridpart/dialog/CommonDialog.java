package com.dramerio.model.thridpart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * Asks the user to confirm: the text of setDialogText (given before show) over Cancel and OK. Either button closes
 * the dialog; OK first tells the callback.
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    /** Told when the user confirms. */
    public interface DialogIF {
        void onConfirm();
    }

    private String mText;
    private DialogIF mCallback;

    public CommonDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bases_dialog_common);
        ((TextView) findViewById(R.id.bases_tv_dialog_text)).setText(mText);
        findViewById(R.id.bases_btn_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.bases_btn_dialog_confirm).setOnClickListener(this);
    }

    public void setDialogText(String text) {
        mText = text;
    }

    public void addCallback(DialogIF callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (view.getId() == R.id.bases_btn_dialog_confirm && mCallback != null) {
            mCallback.onConfirm();
        }
    }
}

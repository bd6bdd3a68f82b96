package com.dramerio.model.passengeranalyzer.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.thridpart.dialog.BaseDialog;

/**
 * Explains where the dashboard's figures come from and what they mean, over an OK button. The
 * button goes to the OnOkClickListener, which closes the dialog; with none it just closes.
 */
public class AnalyzerNoticeDialog extends BaseDialog {

    /** Told when OK is tapped. */
    public interface OnOkClickListener {
        void onOkClick();
    }

    private OnOkClickListener mListener;

    public AnalyzerNoticeDialog(Activity activity) {
        super(activity, R.style.DialogDefaultStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyzer_dialog_notice);
        findViewById(R.id.analyzer_btn_notice_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onOkClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setOkClickListener(OnOkClickListener listener) {
        mListener = listener;
    }
}

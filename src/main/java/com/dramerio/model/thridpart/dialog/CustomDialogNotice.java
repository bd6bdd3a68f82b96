package com.dramerio.model.thridpart.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dramerio.library.model.thridpart.R;

/**
 * A notice: a message over one button. The button's text and what it does are given together by
 * setOnRightClickListener; the listener closes the dialog when it is done. With no listener the
 * button just closes it.
 */
public class CustomDialogNotice extends BaseDialog {

    /** Told when the button is tapped. */
    public interface OnRightClickListener {
        void onClick();
    }

    private String mMessage;
    private String mRightText;
    private OnRightClickListener mListener;

    public CustomDialogNotice(Context context) {
        super(context, R.style.DialogDefaultStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bases_dialog_notice);
        TextView right = (TextView) findViewById(R.id.bases_btn_notice_right);
        if (mRightText != null) {
            right.setText(mRightText);
        }
        ((TextView) findViewById(R.id.bases_tv_notice_message)).setText(mMessage);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public void setOnRightClickListener(String text, OnRightClickListener listener) {
        mRightText = text;
        mListener = listener;
    }
}

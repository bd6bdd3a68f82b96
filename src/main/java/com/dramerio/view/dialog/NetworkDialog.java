/*
 * Asks the user to deal with the network. The commit button opens the system Settings screen and
 * the cancel button only closes the dialog. Touching outside does not cancel it. In onCreate the
 * layout is inflated, then the buttons are looked up and given this dialog as click listener.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.dramerio.library.view.R;

public class NetworkDialog extends BaseDialog implements View.OnClickListener {
    private Button mBtnCommit;
    private Button mBtnCannel;

    public NetworkDialog(Context context) {
        this(context, R.style.DialogDefaultStyle);
    }

    /**
     * Lets callers supply a theme other than DialogDefaultStyle, which the one-argument
     * constructor passes.
     */
    public NetworkDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_network);
        // initViews must follow setContentView, and registListener must follow initViews, because
        // the buttons are null until they are looked up.
        initViews();
        registListener();
    }

    private void initViews() {
        mBtnCommit = (Button) findViewById(R.id.btn_dialog_network_commit);
        mBtnCannel = (Button) findViewById(R.id.btn_dialog_network_cannel);
    }

    private void registListener() {
        mBtnCommit.setOnClickListener(this);
        mBtnCannel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_dialog_network_commit) {
            // Settings.ACTION_SETTINGS opens the general system settings, not a network-specific
            // page, before the dialog closes.
            mContext.startActivity(new Intent(Settings.ACTION_SETTINGS));
            dismiss();
        } else if (v.getId() == R.id.btn_dialog_network_cannel) {
            dismiss();
        }
    }
}

/*
 * Shows a prompt for changing the password. The close icon only dismisses the dialog, while the
 * commit button opens the password-change screen through an implicit intent action and then
 * dismisses. The back key also dismisses it.
 */
package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dramerio.library.view.R;

public class ModifyPasswordDialog extends com.dramerio.model.thridpart.dialog.BaseDialog implements View.OnClickListener {

    private Context mContext;

    public ModifyPasswordDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
        this.mContext = context;
        setBackKeyToDismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_view_modifypassword);
        findViewById(R.id.iv_password_exit).setOnClickListener(this);
        findViewById(R.id.btn_password_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_password_exit) {
            this.dismiss();
        } else if (id == R.id.btn_password_commit) {
            // The target screen is resolved by its action string, so startActivity throws
            // ActivityNotFoundException unless an activity declares this action.
            mContext.startActivity(new Intent("com.dramerio.view.activity.action.UserModifyPassWordActivity"));
            this.dismiss();
        }
    }
}

package com.dramerio.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;

/**
 * Asks whether to sign out. OK forgets the sign-in, closes every screen and opens the sign-in
 * screen.
 */
public class LogoutDialog extends BaseDialog {

    static final String ACTION_SIGN_IN = "com.dramerio.view.activity.action.ReloginActivity";

    public LogoutDialog(Context context) {
        super(context, R.style.DialogDefaultStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setConfirmContent(R.string.user_center_exit_ask);
    }

    @Override
    protected void onConfirm() {
        // No one is signed in any more.
        AppMgrUtils.getInstance().saveLogin("", "", "");
        ActivityStackUtils.getInstance().finishAllActivity(mContext, false);
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}

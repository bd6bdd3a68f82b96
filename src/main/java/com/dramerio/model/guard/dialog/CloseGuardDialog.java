/*
 * Confirmation dialog for closing a guard plan. Its confirm button tells the optional dialog
 * callback that work is starting, then asks CGuardManager to close the plan given to the
 * constructor, passing the result callback along. Its cancel button only notifies the dialog
 * callback. Every click that reaches onClick dismisses the dialog.
 */
package com.dramerio.model.guard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardCloseCallback;
import com.dramerio.model.thridpart.dialog.BaseDialog;

public class CloseGuardDialog extends BaseDialog implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard_close);
        // Both buttons share onClick, which tells them apart by view ID.
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    public interface IDialogCallback{
        void onDialogStart();
        void onDialogCancel();
    }

    private IGuardCloseCallback<Void> mCallback;
    private IDialogCallback mDialogCallback;
    private String mPlanID;

    public CloseGuardDialog(Context context, String plan_id, IGuardCloseCallback<Void> callback) {
        super(context, R.style.DialogDefaultStyle);
        mPlanID = plan_id;
        mCallback = callback;
    }

    /**
     * Optional: if it is never set, onClick skips the start and cancel notifications. A second
     * call replaces the earlier listener.
     */
    public void addCallback(IDialogCallback callback) {
        mDialogCallback = callback;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_plan_delete_commit) {
            if (mDialogCallback != null) {
                // onDialogStart runs before the close request is queued, so a listener can show
                // progress before any result arrives.
                mDialogCallback.onDialogStart();
            }
            CGuardManager.getInstance().requestGuardClose(mPlanID, mCallback);
        } else if (id == R.id.btn_plan_delete_cancel) {
            if (mDialogCallback != null) {
                mDialogCallback.onDialogCancel();
            }
        }
        dismiss();
    }
}

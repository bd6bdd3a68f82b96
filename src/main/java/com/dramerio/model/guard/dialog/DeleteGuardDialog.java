/*
 * Confirmation dialog for deleting a guard plan, reusing CloseGuardDialog.IDialogCallback. Confirm
 * calls onDialogStart, asks CGuardManager to delete the plan from the constructor with the given
 * result callback, then dismisses.
 */
package com.dramerio.model.guard.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardDELCallback;
import com.dramerio.model.thridpart.dialog.BaseDialog;

public class DeleteGuardDialog extends BaseDialog implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guard_delete);
        findViewById(R.id.btn_plan_delete_commit).setOnClickListener(this);
        findViewById(R.id.btn_plan_delete_cancel).setOnClickListener(this);
    }

    private String mPlanID;
    private IGuardDELCallback<Void> mCallback;
    private CloseGuardDialog.IDialogCallback mDialogCallback;

    public DeleteGuardDialog(Context context, String plan_id, IGuardDELCallback<Void> callback) {
        super(context, R.style.DialogDefaultStyle);
        // Passes true so the back key can also dismiss the dialog; that path calls neither dialog
        // callback.
        setBackKeyToDismiss(true);
        mPlanID = plan_id;
        mCallback = callback;
    }

    public void addCallback(CloseGuardDialog.IDialogCallback callback) {
        mDialogCallback = callback;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_plan_delete_commit) {
            if (mDialogCallback != null) {
                mDialogCallback.onDialogStart();
            }
            // The plan ID and result callback are handed over unchanged; the delete result reaches
            // mCallback, not the dialog.
            CGuardManager.getInstance().requestGuardDel(mPlanID, mCallback);
            dismiss();
        } else if (id == R.id.btn_plan_delete_cancel) {
            // Cancel only dismisses; unlike CloseGuardDialog, this dialog never calls
            // onDialogCancel.
            dismiss();
        }
    }
}

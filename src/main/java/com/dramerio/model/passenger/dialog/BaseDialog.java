/*
 * Dialog base that consumes the back key unless setBackKeyToDismiss(true) was called. The
 * constructor registers the dialog as its own key listener, so subclasses get this behaviour
 * without extra setup. It also declares a commit and cancel callback interface for subclasses to
 * report results.
 */
package com.dramerio.model.passenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

	protected Context mContext;
	private boolean mIsBackKeyDismiss = false;

	public BaseDialog(Context context , int theme) {
		super(context, theme);
	    mContext = context;
	    setOnKeyListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setBackKeyToDismiss(boolean isBackKeyDismiss)
    {
		mIsBackKeyDismiss = isBackKeyDismiss;
    }
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the first press is checked; returning true consumes it so the dialog stays open.
		// Other keys, and back when dismissal is allowed, fall through to default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (!mIsBackKeyDismiss) {
				return true;
			}
		}
		return false;
	}
	
	public interface OnDialogListener {
		
		public void onDialogCommit(String value);
		public void onDialogCannel();
		
	}
	
}

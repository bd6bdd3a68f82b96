/*
 * Base dialog that keeps its context for subclasses and registers itself as its own key listener,
 * so that it can block the back key unless setBackKeyToDismiss(true) is called. It also declares
 * the listener through which subclasses report a committed string or a cancel.
 */
package com.dramerio.model.traffic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener{

	public interface OnDialogListener{
		public void onDialogCommit(String storeID);
		public void onDialogCannel();
	}
	
	protected Context mContext;
	private boolean mIsBackKeyDismiss = false;
	
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		setOnKeyListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setBackKeyToDismiss(boolean isBackKeyDismiss){
		this.mIsBackKeyDismiss = isBackKeyDismiss;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0 && mIsBackKeyDismiss == false) {
			return true;
		}
		return false;
	}
}

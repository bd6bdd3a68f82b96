/*
 * Dialog base that listens to its own key events to decide whether the back key may close it. It
 * also declares a cancel/commit callback interface for subclasses and their callers.
 */
package com.dramerio.model.vrp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

public class BaseDialog extends Dialog implements DialogInterface.OnKeyListener {

	protected Context mContext;
	
    /**
     * False by default, so back is blocked until setBackKeyToDismiss(true) is called.
     */
    private boolean        mIsBackKeyDismiss = false;

    public BaseDialog( Context context, int theme ) { 
    	super( context, theme );
    	this.mContext = context;
    	this.setOnKeyListener(this) ;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) { 
    	super.onCreate( savedInstanceState );
        
    }

    public void setBackKeyToDismiss( boolean canBeDismiss ) { 
    	mIsBackKeyDismiss = canBeDismiss;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the back key and keeps the dialog open; returning false leaves
        // it to the dialog's normal back handling. Events with a repeat count above zero are never
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mIsBackKeyDismiss) { 
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
    
	public interface OnDialogListener {
		void onDialogCannel();
		void onDialogCommit( String str );
	}

}

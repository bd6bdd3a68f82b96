/*
 * Base for the store player fragments: supplies a default layout and, in initUI, casts the host
 * activity into storePlay, so subclasses must call super.initUI first.
 */
package com.dramerio.view.fragment;

import android.os.Bundle;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.view.activity.StorePlayerActivity;

public abstract class StorePlayerFrament extends BaseFragment {
	
	public StorePlayerActivity storePlay;
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_control;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		storePlay = (StorePlayerActivity) act;
	}
	
}

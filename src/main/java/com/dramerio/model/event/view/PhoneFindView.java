/*
 * Find-page entry for the phone event screen. It inflates a single UserListItemView. When the
 * module list refreshes, it re-measures that item and toggles its bottom line. A click opens the
 * phone event activity by its action string.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.module.IModuleView;
import com.dramerio.model.thridpart.module.IModuleViewCallback;
import com.dramerio.model.thridpart.view.UserListItemView;

public class PhoneFindView extends LinearLayout implements IModuleView {

	private Context mContext;
	
	private UserListItemView mItemView;
	
	public PhoneFindView(Context context) {
		this(context, null);
	}
	
	/**
	 * This two-argument form lets the view be inflated from XML; the one-argument constructor
	 * passes null attributes here.
	 */
	public PhoneFindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_phone_find_view, this);
		mItemView = (UserListItemView) findViewById(R.id.uliv_find_event_center);
	}

	@Override
	public void onModuleUpdate(boolean isShowXLine) {
		mItemView.measureLayoutHeight();
		mItemView.showDownLine(isShowXLine);
	}

	@Override
	public void onModuleClick(IModuleViewCallback receive) {
		// The callback is not consulted; every click starts the activity from the Context stored
		// at construction.
		mContext.startActivity(new Intent("com.dramerio.view.activity.action.EventPhoneActivity"));
	}

}

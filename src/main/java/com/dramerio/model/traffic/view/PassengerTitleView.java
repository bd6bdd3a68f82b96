/*
 * Shows a title row for a passenger message: showTitleView copies the message's time and title
 * into two text views and puts a red pointer icon to the left of the name text.
 */
package com.dramerio.model.traffic.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.module.message.IMessage;

public class PassengerTitleView extends LinearLayout {

	private Drawable mDrawable;
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvText;

	public PassengerTitleView(Context context) {
		this(context, null);
	}

	public PassengerTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context){
		LayoutInflater.from(context).inflate(R.layout.layout_passenger_common_title, this);
		mTvName = (TextView) findViewById(R.id.tv_passenger_title_name);
		mTvTime = (TextView) findViewById(R.id.tv_passenger_title_time);
		mTvText = (TextView) findViewById(R.id.tv_passenger_title_text);
		mDrawable = getResources().getDrawable(R.drawable.icon_index_red_pointer);
		// setCompoundDrawables draws using the drawable's own bounds, so the bounds are fixed once
		// here from its minimum width and intrinsic height; without this, the icon would have
		// empty bounds.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getIntrinsicHeight());
	}

	public void showTitleView(IMessage iMessage){
		mTvTime.setText(iMessage.getMessageTime());
		mTvText.setText(iMessage.getMessageTitle());
		// The icon is attached on every call, but the text of the name view itself is never
		// changed here.
		mTvName.setCompoundDrawables(mDrawable, null, null, null);
	}


}

/*
 * Title row that shows a message's time and title text and puts a red pointer icon at the start of
 * the name. The icon is loaded and given bounds once at construction, and showTitleView reuses it
 * on each call.
 */
package com.dramerio.model.passenger.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.thridpart.module.message.IMessage;

public class PassengerTitleView extends LinearLayout {
	
	private TextView mTvName;
	private TextView mTvTime;
	private TextView mTvText;
	private Drawable mDrawable;

	public PassengerTitleView(Context context) {
		this(context, null);
	}

	public PassengerTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	/**
	 * 初始化组件
	 */
	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_passenger_common_title, this);
		mTvName = (TextView) findViewById(R.id.tv_passenger_title_name);
		mTvTime = (TextView) findViewById(R.id.tv_passenger_title_time);
		mTvText = (TextView) findViewById(R.id.tv_passenger_title_text);
		mDrawable = getResources().getDrawable(R.drawable.icon_index_red_pointer);
		// setCompoundDrawables needs bounds set beforehand; the width here comes from the minimum
		// width and the height from the intrinsic height.
		mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getIntrinsicHeight());
	}
	
	/**
	 * 绑定数据
	 */
	public void showTitleView(IMessage message) {
		mTvTime.setText(message.getMessageTime());
		mTvText.setText(message.getMessageTitle());
		// The icon only appears on the left of the name after the first bind.
		mTvName.setCompoundDrawables(mDrawable, null, null, null);
	}
	

}

/*
 * Card that represents the event module on the home message list. It inflates its layout once.
 * updateMessageView then fills the title, time, status, picture and property text from whichever
 * IMessage it is given. The message object is read as an IEventList when it is one; otherwise an
 * empty CEventList takes its place, so every getter still has a receiver. Tapping the clickable
 * row opens the event center through the owning fragment, so the result returns to that fragment.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.CEventList;
import com.dramerio.model.event.db.bean.IEventList;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.view.CacheImageView;

public class EventIndexView extends LinearLayout implements IMessageView, View.OnClickListener {

	private Context mContext;
	/**
	 * The event center is launched through this fragment so its result comes back there. When it
	 * is null, clicks do nothing.
	 */
	private Fragment mFragment;
	
	private LinearLayout mLayout;
	
	private CacheImageView mCacheImageView;
	private TextView mTvName, mTvTime;
	
	private TextView mTvEventType, mTvEventProperty;
	private TextView mTvEventTime, mTvEventStatus;
	
	public EventIndexView(Context context, Fragment fragment) {
		super(context);
		mContext = context;
		mFragment = fragment;
		initViews();
		registListener();
	}
	
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_event_index_view, this);
		mLayout = (LinearLayout) findViewById(R.id.ll_event_index_click);
		
		mCacheImageView = (CacheImageView) findViewById(R.id.civ_event_index_pic);
		mTvName = (TextView) findViewById(R.id.tv_index_event_name);
		mTvTime = (TextView) findViewById(R.id.tv_index_event_time);
		
		mTvEventType = (TextView) findViewById(R.id.tv_index_event_type);
		mTvEventProperty = (TextView) findViewById(R.id.tv_index_event_property);
		
		mTvEventTime = (TextView) findViewById(R.id.tv_index_event_createtime);
		mTvEventStatus = (TextView) findViewById(R.id.tv_index_event_state);
	}
	
	private void registListener() {
		mLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Request code 999 lets the fragment's onActivityResult tell this launch apart from its
		// other requests.
		if(id == R.id.ll_event_index_click && null != mFragment){
			mFragment.startActivityForResult(new Intent("com.dramerio.view.activity.action.EventCenterActivity"), 999);
		}
	}
	
	@Override
	public void updateMessageView(IMessage message, boolean isShowXLine, boolean isRequsetPermission) {
		mTvName.setText(R.string.info_module_event_center);
		mTvTime.setText(message.getMessageTime());
		
		Object object = message.getMessageObject();
		IEventList bean;
		if (null != object && object instanceof IEventList) {
			bean = (IEventList)object;
		} else {
			bean = new CEventList();
		}
		
		mTvEventType.setText(R.string.info_index_event_type_default);
		mTvEventTime.setText(bean.getCreateTime());
		
		// A status of "0" selects state text 0 and the execute colour. Any other value, null
		// included, selects state text 1 and the close colour.
		boolean isEventDealWith = "0".equals(bean.getEventStatus());
		mTvEventStatus.setText(isEventDealWith ? 
				R.string.info_index_event_state_0 : R.string.info_index_event_state_1);
		mTvEventStatus.setTextColor(getResources().
				getColor(isEventDealWith ? R.color.textcolor_plan_execute : R.color.textcolor_plan_close));
		
		// The picture is requested at 250 by 184.
		mCacheImageView.setImageUrl(bean.getPicUrl(), 250, 184);
		
		String property_name = bean.getPropertyNames();
		// Commas become two spaces, so "A,B" shows as "A  B". A null property list shows as empty
		// text.
		mTvEventProperty.setText(null == property_name ? "" : property_name.replaceAll(",", "  "));
	}

}

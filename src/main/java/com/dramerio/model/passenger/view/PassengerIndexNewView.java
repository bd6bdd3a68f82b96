/*
 * Index-list entry that shows today's entered passenger count and opens the passenger screen on
 * tap. updateMessageView refreshes the line, dot and time and, when asked, starts a
 * PassengerListTask for today's date with a null store id. The task calls back onPassengerList,
 * which puts the first record's enter count into the item. Taps are ignored under one config
 * check; otherwise a permission check decides which activity action starts.
 */
package com.dramerio.model.passenger.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.task.PassengerListTask;
import com.dramerio.model.passenger.utils.PassengerMgrUtils;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.module.message.IMessage;
import com.dramerio.model.thridpart.module.message.IMessageView;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.view.IndexListItemView;

import java.util.List;

public class PassengerIndexNewView extends LinearLayout implements IMessageView, View.OnClickListener,PassengerListTask.OnPassengerListCallBack{
	
	private IndexListItemView mItemView;
	private Fragment mFragment;
	private PassengerListTask mPassengerListTask;

	public PassengerIndexNewView(Context context, Fragment fragment) {
		super(context);
		mFragment = fragment;
		initViews(context);
	}
	
	private void initViews(Context context) {
		inflate(context, R.layout.layout_passenger_index_view_new, this);
		
		mItemView = (IndexListItemView) findViewById(R.id.iliv_index_item_keliu);

		findViewById(R.id.ll_index_passenger_flow).setOnClickListener(this);
		
		// The task is created and registered once here, so every later request from
		// updateMessageView reports back to onPassengerList.
		mPassengerListTask = new PassengerListTask(context);
		mPassengerListTask.addCallback(this);
	}
	
	@Override
	public void updateMessageView(final IMessage message, boolean isShowLine, boolean isRequest) {
		mItemView.showDownLine(isShowLine);
		mItemView.setPointVisitity(View.INVISIBLE);
		mItemView.setIndexTime(DateUtils.getInstance().createDate());
		// New data is fetched only when isRequest is true; otherwise the shown count stays as it
		// was.
		if (isRequest) mPassengerListTask.updatePassenger(DateUtils.getInstance().createDateToYMD(), null, true);
	}
	
	@Override
	public void onClick(View v) {
		// When this check is true the tap does nothing.
		if(OtherConfigUtils.getInstance().isViacloud(mFragment.getActivity()))
			return;
		// The permission result picks the target: the passenger screen if granted, otherwise the
		// not-opened screen. Either one starts for result through the fragment with request code
		// 999.
		PassengerMgrUtils.getInstance().getIPermissionFactory().checkUserWidget("1000029", new IPermissionCallback<Boolean>() {
			@Override
			public void onPermissionResult(Boolean hasWidget) {
				Intent intent = new Intent(hasWidget ? 
						"com.dramerio.view.activity.action.PassengerNewActivity" : "com.dramerio.view.activity.action.BusinessNotOpenActivity");
				mFragment.startActivityForResult(intent, 999);
			}
		});
	}

	@Override
	public void onPassengerList(List<IPassenger> list) {
		// An empty list and a first record with zero entries both show 0; otherwise the first
		// record's enter count is shown. Only the first element is read.
		boolean haveFlow = list.size()!=0;
		if(haveFlow) {
			haveFlow = list.get(0).getEnterCount()!=0;
		}
		
		int number = haveFlow ? list.get(0).getEnterCount() : 0;
		mItemView.setIndexText(number);
		mItemView.setPointVisitity(View.INVISIBLE);
	}
	

}

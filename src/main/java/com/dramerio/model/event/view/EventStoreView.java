/*
 * Store-level event panel built for one store id. It inflates its layout with the summary row
 * hidden, asks CEventManager for that store's event data, and wires a click on the row to open the
 * event center. The id is wrapped in square brackets before the request, so a store id "12" is
 * sent as "[12]". A failed HTTP load keeps the row hidden.
 */
package com.dramerio.model.event.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.db.bean.IEventStore;
import com.dramerio.model.event.model.CEventManager;
import com.dramerio.model.event.model.interf.IEventStoreCallback;

public class EventStoreView extends LinearLayout {

	private Context mContext;
	/**
	 * Store id, used only to build the bracketed argument in loadEventStore.
	 */
	private String mStoreID;
	
	private LinearLayout mLayout;
	
	private TextView mTvOrder;
	private TextView mTvNumber, mTvNoDone, mTvResult;
	
	public EventStoreView(Context context, String store_id) {
		super(context);
		mContext = context;
		mStoreID = store_id;
		initViews();
		// Runs after initViews because the failure callback touches mLayout.
		loadEventStore();
		registListener();
	}
	
	private void initViews() {
		LayoutInflater.from(mContext).inflate(R.layout.layout_event_store_view, this);
		mLayout = (LinearLayout) findViewById(R.id.ll_store_event_digram);
		
		mTvOrder = (TextView) findViewById(R.id.tv_store_event_order);
		mTvNumber = (TextView) findViewById(R.id.tv_store_event_number);
		mTvNoDone = (TextView) findViewById(R.id.tv_store_event_nodone);
		mTvResult = (TextView) findViewById(R.id.tv_store_event_result);
		
		// The row starts hidden and stays GONE until something sets it visible.
		mLayout.setVisibility(View.GONE);
	}
	
	private void loadEventStore() {
		CEventManager.getInstance().loadEventStore("[" + mStoreID + "]",
				new IEventStoreCallback<IEventStore>() {
					@Override
					public void onEventStoreHTTPSuccess(IEventStore bean) {
						
					}
					
					@Override
					public void onEventStoreHTTPFailed(String error) {
						mLayout.setVisibility(View.GONE);
					}
					
					@Override
					public void onEventStoreDBSuccess(IEventStore bean) {
						
					}
				});
	}
	
	private void registListener() {
		mLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The activity is started from the view's own Context, unlike the index card,
				// which goes through a fragment, so no result comes back here.
				mContext.startActivity(new Intent("com.dramerio.view.activity.action.EventCenterActivity"));
			}
		});
	}
	
	private void loadEventText(String order, String number, String nodone, String result) {
		mTvOrder.setText(order);
		// Each value is substituted into its own string resource, so number, nodone and result
		// arrive as already-formatted strings.
		mTvNumber.setText(mContext.getString(R.string.info_store_event_number, number));
		mTvNoDone.setText(mContext.getString(R.string.info_store_event_nodone, nodone));
		mTvResult.setText(mContext.getString(R.string.info_store_event_result, result));
	}
}

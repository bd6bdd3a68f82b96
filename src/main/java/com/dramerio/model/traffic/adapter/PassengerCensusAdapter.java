/*
 * Lists passengers as a column of store names and highlights one selected row. The constructor
 * registers the adapter with the store factory, and each store-list map passed to
 * onDeliveryStoreList is merged into mMapStoreList and triggers a redraw. getView fills a missing
 * store name from that map and writes it back onto the passenger, so later redraws skip the
 * lookup. updateAdapter(list) replaces the rows and moves the highlight to row 0, while
 * updateAdapter(index) only moves the highlight.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**类描述：多屏对比界面，门店列表侧边显示适配器
 */
public class PassengerCensusAdapter extends BaseAdapter implements IStoreCallback<Map<String,IStoreList>> {
	
	private Context mContext;
	private List<IPassenger> mList;
	/**
	 * Index 0 holds the highlight color for the selected row and index 1 the color for every other
	 * row.
	 */
	private int[] mColors;
	private Map<String,IStoreList> mMapStoreList;
	private int mSelectIndex;
	
	public PassengerCensusAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<IPassenger>();
		mMapStoreList = new HashMap<String, IStoreList>();
		PassengerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
		mColors = new int[2];
		mColors[0] = mContext.getResources().getColor(R.color.textcolor_40b2a9);
		mColors[1] = mContext.getResources().getColor(R.color.textcolor_cccccc);
	}

	public void updateAdapter(List<IPassenger> list) {
		mSelectIndex = 0;
		mList.clear();
		// A null list leaves the adapter empty, because mList was cleared just above.
		mList.addAll(list==null?mList:list);
		notifyDataSetChanged();
	}
	
	public void updateAdapter(int index) {
		this.mSelectIndex = index;
		notifyDataSetChanged();
	}
	
	@Override
	public void onDeliveryStoreList(Map<String, IStoreList> map) {
		mMapStoreList.putAll(map);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public IPassenger getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_itemview_passenger_census, null);
			viewHolder = new ViewHolder();
			viewHolder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_census_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IPassenger passenger = mList.get(position);
		// This if guards only the try below. An id absent from the map makes get return null, so
		// the call on it throws, the trace is printed and the name stays null; the row then shows
		// no text and is looked up again on the next redraw.
		if(passenger.getStoreName()==null)
        try {
			passenger.setStoreName(mMapStoreList.get(passenger.getStoreId()).getStoreName());
		} catch (Exception e) {
			e.printStackTrace();
		}
        viewHolder.mTvName.setText(passenger.getStoreName());
		// An index outside the list highlights no row.
		viewHolder.mTvName.setTextColor(mColors[mSelectIndex==position?0:1]);
		return convertView;
	}
	
	private class ViewHolder{
		TextView mTvName;
	}

}

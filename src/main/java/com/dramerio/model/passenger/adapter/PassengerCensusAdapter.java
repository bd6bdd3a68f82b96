/*
 * A list adapter that shows one row per passenger record with its store name, drawing the selected
 * row in the first of two colors and every other row in the second. The constructor registers the
 * adapter with the store factory from PassengerMgrUtils, which can then deliver a map of store
 * entries keyed by store id. getView fills in any missing name from that map. updateAdapter(List)
 * replaces the rows and resets the selection to row 0, while updateAdapter(int) only moves the
 * selection.
 */
package com.dramerio.model.passenger.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.utils.PassengerMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerCensusAdapter extends BaseAdapter implements IStoreCallback<Map<String, IStoreList>>{

	private Context mContext;
	private List<IPassenger> mList;
	private int mSelectIndex;//当前选中的位置
	/**
	 * Index 0 is the selected-row text color and index 1 is the color for all other rows; getView
	 * picks between them.
	 */
	private int[] mColors;
	
	//记录分公司信息
	private Map<String,IStoreList> mMapStoreList;
	
	public PassengerCensusAdapter(Context context){
		this.mContext = context;
		this.mList = new ArrayList<>();
		this.mMapStoreList = new HashMap<>();
		// Registers this adapter as the callback. Any later onDeliveryStoreList call merges into
		// mMapStoreList and redraws.
		PassengerMgrUtils.getInstance().getStoreFactory()
						 .deliveryStoreList(this);
		mColors = new int[]{
				this.mContext.getResources().getColor(R.color.textcolor_40b2a9),
				this.mContext.getResources().getColor(R.color.textcolor_cccccc)
		};
	}
	
	public void updateAdapter(List<IPassenger> list){
		mSelectIndex = 0;
		mList.clear();
		
		// A null argument falls back to the list that was just cleared, so the adapter ends up
		// empty instead of throwing.
		list = list == null ? mList : list;
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	//1. 当前选择颜色索引
	public void updateAdapter(int selectIndex){	
		this.mSelectIndex = selectIndex;
		notifyDataSetChanged();
	}

	@Override
	public void onDeliveryStoreList(Map<String, IStoreList> map) {
		// putAll merges the delivery into the map: entries with the same id are replaced and all
		// other entries are kept.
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
		ViewHolder holder = null;
		if(convertView == null){
			convertView = View.inflate(mContext, R.layout.layout_itemview_passenger_census, null);
			holder = new ViewHolder();
			holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_census_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		IPassenger iPassenger = mList.get(position);
		
		// A found name is written into the passenger, so later draws skip the lookup. An id
		// missing from the map makes the chained call throw; the exception is caught, the name
		// stays null, and the row is tried again on a later draw.
		if(iPassenger.getStoreName() == null){
			try{
				iPassenger.setStoreName(mMapStoreList.get(iPassenger.getStoreId()).getStoreName());
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		holder.mTvName.setText(iPassenger.getStoreName());
		// Example: with mSelectIndex 2, row 2 uses mColors[0] and rows 0, 1 and 3 use mColors[1].
		holder.mTvName.setTextColor(mColors[mSelectIndex == position ? 0 : 1]);
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView mTvName;
	}
}

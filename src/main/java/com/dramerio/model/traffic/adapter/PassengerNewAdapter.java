/*
 * Lists stores to choose from, with an "all" entry (id 00000) placed first; chosen stores are
 * drawn in the highlight color. A name missing from an entry is filled from mMapStore, which
 * onDeliveryStoreList rebuilds from the "all" entry plus the delivered stores. getStoreIDS turns
 * the rows into a comma-separated id string and caches it until an updateAdapter call clears the
 * cache.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.view.View;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.traffic.db.bean.CStoreList;
import com.dramerio.model.traffic.db.bean.IPassenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**类描述：店铺客流适配器*/
public class PassengerNewAdapter extends CommonAdapter<IStoreList> {

	/**
	 * Chosen passengers keyed by store id; a row is highlighted only when its id is a key here.
	 */
	private Map<String, IPassenger> mChoose;
	private int[] mColors;
	private Map<String,IStoreList> mMapStore;
	private IStoreList mIStoreList;
	private String mStoreIDS;
	
	public PassengerNewAdapter(Context context) {
		super(context);
		mChoose = new HashMap<String, IPassenger>();
		mColors = new int[2];
		mColors[0] = context.getResources().getColor(R.color.textcolor_40b2a9);
		mColors[1] = context.getResources().getColor(R.color.textcolor_cccccc);
		mMapStore = new HashMap<String, IStoreList>();
		mIStoreList = new CStoreList("00000",context.getString(R.string.passenger_data_all));
	}

	@Override
	public int addItemLayout() {
		return R.layout.layout_itemview_passenger_census;
	}
	
	private boolean isToday(int index) {
		return index == 0 || index == 4;
	}
	
	public void onDeliveryStoreList(Map<String, IStoreList> map) {
		mMapStore.clear();
		mMapStore.put(mIStoreList.getStoreId(), mIStoreList);
		mMapStore.putAll(map);
		notifyDataSetChanged();
	}
	
	public String getStoreIDS() {
		if(mStoreIDS==null || mStoreIDS.trim().length()==0){
			//全部
			StringBuffer buffer = new StringBuffer();
			for(IStoreList list : mList){
				buffer.append(list.getStoreId()).append(",");
			}
			// For example, rows 00000, A1 and B2 give "00000,A1,B2,", which becomes "A1,B2," and
			// then "A1,B2" once the trailing comma is cut. With only the "all" row the result is
			// empty and "" is returned, so the next call builds the string again.
			mStoreIDS =buffer.toString().replaceFirst("00000,", "");
			if(mStoreIDS==null || mStoreIDS.length()==0){
				return "";
			}else{
				mStoreIDS=mStoreIDS.substring(0, mStoreIDS.length()-1);
			}
		}
		return mStoreIDS;
	}
	
	@Override
	public void updateAdapter(List<IStoreList> datas) {
		// Empties the rows and the chosen set and clears the id cache; the passed list is not
		// read.
		mStoreIDS = "";
		mList.clear();
		mChoose.clear();
		notifyDataSetChanged();
	}
	
	public void updateAdapter(List<IStoreList> datas, int index) {
		mStoreIDS = "";
		mList.clear();
		mList.add(mIStoreList);
		mList.addAll(datas==null?new ArrayList<IStoreList>():datas);
		notifyDataSetChanged();
	}
	
	public void updateAdapter(int index) {
		// The rows are copied before the rebuild because the overload below clears mList before
		// adding; passing mList itself would lose every row. The rebuild puts the "all" entry back
		// at the front.
		mList.remove(mIStoreList);
		List<IStoreList> list = new ArrayList<IStoreList>();
		list.addAll(mList);
		updateAdapter(list, index);
	}
	
	/**初始化选中的值*/
	public void updateAdapter(LinkedList<IPassenger> ids){
		mChoose.clear();
		for(IPassenger id : ids){
			mChoose.put(id.getStoreId(), id);
		}
		notifyDataSetChanged();
	}
	
	public String getStoreName(String storeID) {
		String storeName = "";
		try {
			storeName = mMapStore.get(storeID).getStoreName();
		} catch (Exception e) {
		}
		return storeName;
	}

	@Override
	public void showItemView(ViewHolder viewHolder, int posistion,IStoreList data) {
		int color = mColors[mChoose.get(data.getStoreId()) == null ? 1 : 0];
		viewHolder.setColor(R.id.tv_itemview_census_name,color);
		String name = data.getStoreName();
		if(name==null){
			name = getStoreName(data.getStoreId());
			// An empty lookup result is not stored, so the name is looked up again on the next
			// redraw, after store data may have arrived.
			if(name!=null && name.length()>0) data.setStoreName(name);
		}
		viewHolder.setText(R.id.tv_itemview_census_name,name);
		viewHolder.setVisibility(R.id.tv_itemview_census_line,posistion==getCount()-1?View.GONE:View.VISIBLE);
	}
}

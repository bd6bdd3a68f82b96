/*
 * A CommonAdapter over store entries that puts a synthetic "全部" entry with id "00000" at the front
 * of the list. Chosen stores are drawn in the first color and the others in the second, and the
 * divider under the last row is hidden. onDeliveryStoreList rebuilds the name map, including the
 * "全部" entry, and showItemView fills in missing names from it. getStoreIDS builds a comma-joined
 * id string and caches it. The list-replacing updateAdapter overloads blank that cache.
 */
package com.dramerio.model.passenger.adapter;

import android.content.Context;
import android.view.View;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.CStoreList;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.thridpart.adapter.CommonAdapter;
import com.dramerio.model.thridpart.adapter.ViewHolder;
import com.dramerio.model.thridpart.module.bean.IStoreList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

//客流统计 -- 加载list获取
public class PassengerNewAdapter extends CommonAdapter<IStoreList> {

	// 选中和未选中的文字颜色
	private int[] mColors;
	// 选择的店铺
	private Map<String, IPassenger> mChoose = new HashMap<>();
	// 记录分公司信息
	private Map<String, IStoreList> mMapStore;
	//"全部"项
	private IStoreList mIStoreList;
	//店铺id集合
	private String mStoreIDS;

	public PassengerNewAdapter(Context context) {
		super(context);
		mColors = new int[] { context.getResources().getColor(R.color.textcolor_40b2a9),
				context.getResources().getColor(R.color.textcolor_cccccc), };
		mMapStore = new HashMap<>();
		// The fixed id "00000" is what getStoreIDS strips out and what keys this entry in
		// mMapStore.
		mIStoreList = new CStoreList("00000", context.getString(R.string.passenger_data_all));
	}

	@Override
	public int addItemLayout() {
		return R.layout.layout_itemview_passenger_census;
	}

	private boolean isToday(int index) {
		return index == 0 || index == 4;
	}

	// 0.1 店铺列表
	public void onDeliveryStoreList(Map<String, IStoreList> map) {
		// Clearing first drops stores that are absent from the new delivery. "全部" is put before
		// putAll, so a delivered entry with the same id would replace it.
		this.mMapStore.clear();
		//全部
		this.mMapStore.put(mIStoreList.getStoreId(), mIStoreList);
		this.mMapStore.putAll(map);
		notifyDataSetChanged();
	}

	//店铺id集合
	public String getStoreIDS(){
		// The cache counts as empty when it is null or blank, and then it is rebuilt from the
		// current rows.
		if(mStoreIDS == null || mStoreIDS.trim().length() == 0){
			StringBuilder sb = new StringBuilder();
			for(IStoreList iStoreList : mList){
				sb.append(iStoreList.getStoreId()).append(",");
			}
			// Example: rows [全部(00000), A1, B2] build "00000,A1,B2,", and removing the first
			// "00000" gives ",A1,B2,", keeping the leading and trailing commas.
			mStoreIDS = sb.toString().replaceFirst("00000", "");
			return mStoreIDS;
		}else{
			return mStoreIDS;
		}
		
	}
	
	//清空所有数据
	@Override
	public void updateAdapter(List<IStoreList> tList){
		// Leaves the adapter with no rows, no chosen stores and a blank id cache.
		mStoreIDS = "";
		mList.clear();
		mChoose.clear();
		notifyDataSetChanged();
	}
	
	// 1. 更新店铺
	public void updateAdapter(List<IStoreList> tList,
			int selectIndex) {
		mStoreIDS = "";
		
		mList.clear();
		mList.add(mIStoreList);
		// A null store list is treated as empty, so only "全部" remains.
		tList = tList == null ? new ArrayList<>() : tList;
		mList.addAll(tList);
		notifyDataSetChanged();
	}
	
	
	//1.1 重新加载当前店铺
	public void updateAdapter(int selectIndex){
		//移除全部
		mList.remove(mIStoreList);
		// A copy is needed because the two-argument overload clears mList before adding tList.
		// Passing mList itself would wipe the rows.
		List<IStoreList> tList = new ArrayList<>();
		tList.addAll(mList);
		updateAdapter(tList, selectIndex);
	}

	// 2. 内存中点击选中店铺
	public void updateAdapter(LinkedList<IPassenger> tList) {
		this.mChoose.clear();
		for (IPassenger iPassenger : tList) {
			// Keyed by store id, so a later passenger with the same id replaces an earlier one.
			// showItemView checks only whether the key is present.
			this.mChoose.put(iPassenger.getStoreId(), iPassenger);
		}
		notifyDataSetChanged();
	}

	// 0.2 根据id获取店铺名称
	public String getStoreName(String storeID) {
		String str = "";
		try {
			// Unknown ids return "", because the null entry's dereference throws and is caught.
			str = mMapStore.get(storeID).getStoreName();
		} catch (Exception e) {
		}
		return str;
	}

	@Override
	public void showItemView(ViewHolder holder, int position, IStoreList t) {
		// 颜色
		int color;
		if (mChoose.get(t.getStoreId()) != null) {
			color = mColors[0];
		} else {
			color = mColors[1];
		}
		holder.setColor(R.id.tv_itemview_census_name, color);
		// A row drawn before the store names arrive is named again once they have.
		if(t.getStoreName() == null || t.getStoreName().isEmpty()){
			t.setStoreName(getStoreName(t.getStoreId()));
		}
		holder.setText(R.id.tv_itemview_census_name, t.getStoreName());
		// Example: with 4 rows, only position 3 hides its divider line.
		holder.setVisibility(R.id.tv_itemview_census_line, position == getCount() - 1 ? View.GONE : View.VISIBLE);
	}

}

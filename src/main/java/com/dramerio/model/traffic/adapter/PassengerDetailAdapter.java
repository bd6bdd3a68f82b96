/*
 * Shows one row per passenger record, with its store name, its pass and enter counts and a color
 * swatch. Store names come from a map filled by the store factory, which the constructor registers
 * this adapter with. Each delivery merges into mMapStoreList and redraws, and getView fills in and
 * keeps any missing name. The swatch color comes from the passenger's colorIndex together with
 * mIsIntoOrSide, which picks the enter palette (true) or the pass palette (false). Loading a new
 * list resets it to the enter palette.
 */
package com.dramerio.model.traffic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.utils.PassengerMgrUtils;
import com.dramerio.model.traffic.view.DrawPictrueView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**类描述：店铺客流添加对比时，选择门店时adapter*/
@SuppressLint("InflateParams")
public class PassengerDetailAdapter extends BaseAdapter implements IStoreCallback<Map<String,IStoreList>>{
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<IPassenger> mList;
	private Map<String,IStoreList> mMapStoreList;
	/**
	 * When true the swatch uses DrawPictrueView.COLOR_INTO, and when false it uses COLOR_SIDE.
	 */
	private boolean mIsIntoOrSide = true;
	
	public PassengerDetailAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<IPassenger>();
		mMapStoreList = new HashMap<String, IStoreList>();
		PassengerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
	}

	public void updateAdapter(boolean isIntoOrSide){
		this.mIsIntoOrSide= isIntoOrSide;
		notifyDataSetChanged();
	}
	
	public void updateAdapter(List<IPassenger> list) {
		this.mIsIntoOrSide= true;
		this.mList.clear();
		this.mList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 功能描述：设置position处的颜色索引并刷新列表
	 * @param position:位置
	 * @param colorIndex: 颜色索引
	 */
	public void updateAdapter(int position,int colorIndex) {
		// The color index is stored on the passenger object itself, so it lasts across redraws and
		// is seen by any other code that holds the same object.
		IPassenger passenger = mList.get(position);
		passenger.setColorIndex(colorIndex);
		notifyDataSetChanged();
	}
	
	/**
	 * 功能描述：按照门店ID改变颜色索引
	 * @param ipassenger:门店
	 * @param colorIndex:颜色索引
	 */
	public void changedColorIndex(IPassenger ipassenger,int colorIndex) {
		// Only the first row whose store id matches is changed. No redraw is requested here, so
		// the new color shows only after the next notifyDataSetChanged, for example through
		// another updateAdapter call.
		for(IPassenger data : mList){
			if(data.getStoreId().equals(ipassenger.getStoreId())){
				data.setColorIndex(colorIndex);
				break;
			}
		}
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
	public Object getItem(int position) {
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
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_itemview_passenger_detail, null);
			viewHolder.mTvColor = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_color);
			viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_title);
			viewHolder.mTvSide = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_side);
			viewHolder.mTvInto = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_into);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IPassenger passenger = mList.get(position);
		if(passenger.getStoreName()==null){
		    // An unknown id leaves the name null, so this row is looked up again after a later
		    // store-list delivery.
		    passenger.setStoreName(getStoreName(passenger.getStoreId()));
		}
		viewHolder.mTvTitle.setText(passenger.getStoreName());
		// Both counts are formatted into string resources, so the wording around each number comes
		// from those resources.
		viewHolder.mTvSide.setText(mContext.getString(R.string.info_passenger_itemview_side,passenger.getPassCount()));
		viewHolder.mTvInto.setText(mContext.getString(R.string.info_passenger_itemview_into,passenger.getEnterCount()));

		int colorIndex = passenger.getColorIndex();
		// Indexes 0 to 2 select a row of the active palette, and the first color of that row is
		// used. Any other value, such as -1, gets a fully transparent background, which also
		// replaces a color left on a recycled view.
		if(colorIndex>-1 && colorIndex<=2){
			if(this.mIsIntoOrSide){
				viewHolder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_INTO[colorIndex][0]);
			}else{
				viewHolder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_SIDE[colorIndex][0]);
			}
		}else{
			viewHolder.mTvColor.setBackgroundColor(Color.parseColor("#00ffffff"));
		}
		return convertView;
	}
	/**
	 * Any failed lookup, including an id missing from the map, returns null.
	 */
	private String getStoreName(String storeID) {
		String storeName = null;
		try {
			storeName = mMapStoreList.get(storeID).getStoreName();
		} catch (Exception e) {
		}
		return storeName;
	}
	private class ViewHolder{
		TextView mTvColor,mTvTitle,mTvSide,mTvInto;
	}

}

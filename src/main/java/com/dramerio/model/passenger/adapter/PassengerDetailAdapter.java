/*
 * A list adapter that shows, for each passenger record, a store name, the pass and enter counts
 * formatted through string resources, and a color swatch. The swatch comes from the record's color
 * index: it is taken from DrawPictrueView.COLOR_INTO in into mode and from COLOR_SIDE otherwise,
 * and indices outside 0..2 give a transparent swatch. Store names are resolved lazily in getView
 * from a map filled by the store callback registered in the constructor. When that map arrives,
 * names that fell back to "" are reset to null so the next draw looks them up again.
 */
package com.dramerio.model.passenger.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.utils.PassengerMgrUtils;
import com.dramerio.model.passenger.view.DrawPictrueView;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encapsulation: 客流统计adapter
 */
@SuppressLint("InflateParams") public class PassengerDetailAdapter extends BaseAdapter implements IStoreCallback<Map<String,IStoreList>>{
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<IPassenger> mList;//源数据集合
	/**
	 * true selects COLOR_INTO swatches and false selects COLOR_SIDE. The list overload of
	 * updateAdapter resets it to true.
	 */
	private boolean mIsIntoOrSide = true;//当前是进店或者过店
	
	//记录分公司信息
	private Map<String,IStoreList> mMapStoreList;
	
	public PassengerDetailAdapter(Context context){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<>();
		this.mMapStoreList = new HashMap<>();
		
		PassengerMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
	}
	
	//1. 切换进店或过店显示
	public void updateAdapter(boolean isIntoOrSide){
		this.mIsIntoOrSide = isIntoOrSide;
		notifyDataSetChanged();
	}
	
	//2. 更新数据,并恢复为进店显示
	public void updateAdapter(List<IPassenger> list){
		this.mIsIntoOrSide = true;
		mList.clear();
		// The list must be non-null, because addAll throws on null.
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	//3. 更新指定位置颜色
	public void updateAdapter(int position,int colorIndex){
		// The position must be inside the current list. The color index is stored on the passenger
		// object itself, so it survives redraws until the data is replaced.
		IPassenger iPassenger = mList.get(position);
		iPassenger.setColorIndex(colorIndex);
		notifyDataSetChanged();
	}
	
	//4. 更新指定分公司颜色
	public void changedColorIndex(IPassenger iPassenger,int colorIndex){
		// Matches by store id and stops at the first match. It does not call notifyDataSetChanged,
		// so the new color shows only on the next redraw triggered elsewhere.
		for(IPassenger srcIPassenger : mList){
			if(srcIPassenger.getStoreId().equals(iPassenger.getStoreId())){
				srcIPassenger.setColorIndex(colorIndex);
				break;
			}
		}
	}

	@Override
	public void onDeliveryStoreList(Map<String, IStoreList> map) {
		mMapStoreList.putAll(map);
		// The map may now hold ids that were missing earlier. Clearing the "" fallback makes
		// getView repeat the lookup for those items.
		for(IPassenger iPassenger : mList){
			if("".equals(iPassenger.getStoreName())){
				iPassenger.setStoreName(null);
			}
		}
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_itemview_passenger_detail, null);
			holder.mTvColor = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_color);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_title);
			holder.mTvSide = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_side);
			holder.mTvInto = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_into);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		IPassenger iPassenger = mList.get(position);
		
		// Only a null name triggers a lookup. The "" fallback counts as a name, so that item is
		// not looked up again until a store map is delivered.
		if(iPassenger.getStoreName() == null){
			iPassenger.setStoreName(getStoreName(iPassenger.getStoreId()));
		}
		
		holder.mTvTitle.setText(iPassenger.getStoreName());
		// The pass and enter counts are inserted into format strings taken from resources.
		holder.mTvSide.setText(mContext.getString(R.string.info_passenger_itemview_side, iPassenger.getPassCount()));
		holder.mTvInto.setText(mContext.getString(R.string.info_passenger_itemview_into, iPassenger.getEnterCount()));

		int colorIndex = iPassenger.getColorIndex();
		// Example: index 1 in into mode uses COLOR_INTO[1][0], while index -1 or 3 goes to the
		// transparent branch.
		if(colorIndex > -1 && colorIndex <= 2){
			if(mIsIntoOrSide){//进店
				holder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_INTO[colorIndex][0]);
			}else{//过店
				holder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_SIDE[colorIndex][0]);
			}
		}else{//无颜色时透明
			holder.mTvColor.setBackgroundColor(Color.parseColor("#00ffffff"));
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView mTvColor;
		TextView mTvTitle;
		TextView mTvSide;
		TextView mTvInto;
	}
	
	/**
	 * Returns "" when the id has no map entry, because the null entry's dereference throws and the
	 * exception is swallowed. getView stores that "" as the name.
	 */
	private String getStoreName(String storeID){
		String str = "";
		try{
			str = mMapStoreList.get(storeID).getStoreName();
		}catch(Exception e){
		}
		return str;
	}
}

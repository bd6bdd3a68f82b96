/*
 * A list adapter that draws one row per passenger record with a title and a color swatch. The
 * title is the store name, or "店铺" plus the row position when the name is null. The swatch color
 * comes from DrawPictrueView, chosen by the record's color index and the current draw state: state
 * 1 uses COLOR_INTO, state 2 uses COLOR_SIDE, and any other state sets no color, so a reused row
 * keeps the swatch of the row it showed before. Both updateAdapter overloads set the state, and
 * the list overload also replaces the rows.
 */
package com.dramerio.model.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.passenger.R;
import com.dramerio.model.passenger.db.bean.IPassenger;
import com.dramerio.model.passenger.view.DrawPictrueView;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulation: 客流统计
 */
public class PassengerFullAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	
	private List<IPassenger> mList;//源数据集合
	/**
	 * Starts at 0, which matches no switch case, so no swatch color is set until a state of 1 or 2
	 * is given.
	 */
	private int mDrawState;//当前的状态
	
	public PassengerFullAdapter(Context context){
		this.mInflater = LayoutInflater.from(context);
		this.mList = new ArrayList<>();
	}
	
	public void updateAdapter(int state){
		this.mDrawState = state;
		notifyDataSetChanged();
	}
	
	public void updateAdapter(List<IPassenger> list,int state){
		this.mDrawState = state;
		mList.clear();
		// The list must be non-null, because addAll throws on null.
		mList.addAll(list);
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
			convertView = mInflater.inflate(R.layout.layout_itemview_passenger_fullscreen, null);
			holder.mTvColor = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_color);
			holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_title);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		IPassenger iPassenger = mList.get(position);
		//更新颜色
		int colorIndex = iPassenger.getColorIndex();
		// Example: row 3 with a null store name shows "店铺3".
		holder.mTvTitle.setText(iPassenger.getStoreName() == null ? 
								"店铺" + position : iPassenger.getStoreName());
		switch(mDrawState){
		case 1://进店
			// colorIndex is used here without a range check, so in states 1 and 2 it must be a
			// valid index into the chosen color table.
			holder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_INTO[colorIndex][0]);
			break;
		case 2://过店
			holder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_SIDE[colorIndex][0]);
			break;
		}
		
		return convertView;
	}
	
	private class ViewHolder{
		TextView mTvColor;
		TextView mTvTitle;
	}
}

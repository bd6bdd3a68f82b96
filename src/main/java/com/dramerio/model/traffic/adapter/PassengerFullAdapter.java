/*
 * Lists passengers as rows that show a store name and a color swatch taken from the palettes in
 * DrawPictrueView. mDrawState chooses the palette and is set by either updateAdapter overload; the
 * list overload also replaces all rows.
 */
package com.dramerio.model.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.traffic.R;
import com.dramerio.model.traffic.db.bean.IPassenger;
import com.dramerio.model.traffic.view.DrawPictrueView;

import java.util.ArrayList;
import java.util.List;

/**类描述：多屏对比数据表数据适配器*/
public class PassengerFullAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<IPassenger> mList;
	/**
	 * A value of 1 selects COLOR_INTO and 2 selects COLOR_SIDE. Any other value, including the
	 * initial 0, leaves the swatch background as the layout or a recycled row left it.
	 */
	private int mDrawState;

	public PassengerFullAdapter(Context context){
		mInflater = LayoutInflater.from(context);
		mList = new ArrayList<IPassenger>();
	}

	public void updateAdapter(int state){
		mDrawState = state;
		notifyDataSetChanged();
	}

	public void updateAdapter(List<IPassenger> list,int state) {
		mDrawState = state;
		mList.clear();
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_itemview_passenger_fullscreen, null);
			viewHolder.mTvColor = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_color);
			viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_itemview_passenger_title);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		IPassenger passenger = mList.get(position);
		int colorIndex = passenger.getColorIndex();
		// A missing name falls back to a label built from the row position, so row 2 shows 店铺2.
		viewHolder.mTvTitle.setText(passenger.getStoreName()==null?"店铺"+position:passenger.getStoreName());
		switch (mDrawState) {
		// colorIndex is used directly as the palette row, so it must be a valid row of COLOR_INTO
		// or COLOR_SIDE whenever mDrawState is 1 or 2.
		case 1:
			viewHolder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_INTO[colorIndex][0]);
			break;
		case 2:
			viewHolder.mTvColor.setBackgroundColor(DrawPictrueView.COLOR_SIDE[colorIndex][0]);
			break;
		default:
			break;
		}
		return convertView;
	}
	private class ViewHolder{
		TextView mTvColor,mTvTitle;
	}

}

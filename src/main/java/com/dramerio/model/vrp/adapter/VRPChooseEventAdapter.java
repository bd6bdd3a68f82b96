/*
 * Shows event properties as check rows and keeps the picked ones in a map keyed by property id.
 * setData supplies the rows, and getView sets each checkbox from the map. A click on the box or
 * the row toggles that property, while chooseAll and updateAdapter rewrite the map as a whole.
 * Every change calls notifyDataSetChanged so the rows redraw from the map, and getChoose returns
 * the live map.
 */
package com.dramerio.model.vrp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.db.bean.IEventProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class VRPChooseEventAdapter extends BaseAdapter{

	/**
	 * Starts as an empty list so getCount works before setData is called.
	 */
	private List<IEventProperty> mList = new ArrayList<IEventProperty>();
	private LayoutInflater mInflater;
	private Map<String, IEventProperty> mChoose;
	public VRPChooseEventAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mChoose = new HashMap<String, IEventProperty>();
	}
	public void setData(List<IEventProperty> list){
		
		// Keeps the caller's list itself rather than a copy, so the caller's later edits appear on
		// the next redraw.
		mList = list;
		notifyDataSetChanged();
	}
	public void updateAdapter(Map<String, IEventProperty> choose) {
		mChoose.clear();
		// A null argument leaves no picks, since the cleared map is copied into itself.
		mChoose.putAll(choose == null ? mChoose : choose);
		notifyDataSetChanged();
	}
	/**
	 * true picks every current row by property id; false clears all picks. Rows added afterwards
	 * are not picked.
	 */
	public void chooseAll(boolean chooseAll) {
		
		mChoose.clear();
		if (chooseAll) {
			for (IEventProperty pro : mList) {
				mChoose.put(pro.getPropertyID(), pro);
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
		ViewHolder holder;
		// A row's layout is inflated and its children cached in the tag only for a new row;
		// recycled rows reuse the holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_itemview_createstore_view, null);
			holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
			holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		IEventProperty eventPro = mList.get(position);
		holder.name.setText(eventPro.getPropertyName());
		// Set on every bind so a recycled row shows this property's state, not that of the last
		// property it held.
		holder.check.setChecked(mChoose.get(eventPro.getPropertyID()) != null);
		holder.check.setOnClickListener(new CheckOnClick(eventPro));
		holder.mLayout.setOnClickListener(new CheckOnClick(eventPro));
		return convertView;
	}

	public Map<String, IEventProperty> getChoose() {
		return mChoose;
	}

	private class ViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}
	private class CheckOnClick implements View.OnClickListener {
		private IEventProperty eventPro;

		public CheckOnClick(IEventProperty eventPro) {
			this.eventPro = eventPro;
		}

		@Override
		public void onClick(View v) {
			// An absent id is added and a present one removed; the redraw then syncs the box with
			// the map.
			IEventProperty e = mChoose.get(eventPro.getPropertyID());
			if (e == null) {
				mChoose.put(eventPro.getPropertyID(), eventPro);
			} else {
				mChoose.remove(e.getPropertyID());
			}
			notifyDataSetChanged();
		}
	}
}

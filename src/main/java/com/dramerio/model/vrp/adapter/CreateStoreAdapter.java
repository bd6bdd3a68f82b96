/*
 * Shows stores as check rows and keeps the picked ones in a map keyed by store id. The constructor
 * asks the store factory for the list, with this adapter as the callback, and onDeliveryStoreList
 * fills the rows when it arrives. getView sets each checkbox from the map, and a click on the box
 * or the row toggles that store. Every change calls notifyDataSetChanged so the rows redraw from
 * the map, and getChoose returns the live map itself.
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

import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.utils.VRPMgrUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class CreateStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>>{

	/**
	 * Starts empty, so the list shows no rows until a store list is delivered.
	 */
	private List<IStoreList> mList = new ArrayList<IStoreList>();
	private LayoutInflater mInflater;
	/**
	 * A store counts as checked only while its id has an entry here.
	 */
	private Map<String, IStoreList> mChoose;
	public CreateStoreAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mChoose = new HashMap<String, IStoreList>();
		VRPMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, this);
	}
	public void updateAdapter(Map<String, IStoreList> choose) {
		mChoose.clear();
		// A null argument copies the just-cleared map into itself, so it leaves no picks.
		mChoose.putAll(choose == null ? mChoose : choose);
		notifyDataSetChanged();
	}
	@Override
	public void onDeliveryStoreList(List<IStoreList> data) {
		
		mList.clear();
		// Likewise, a null list leaves the rows empty.
		mList.addAll(data == null ? mList : data);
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
		
		// Position serves as the id, so ids change whenever the list is replaced.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row's layout is inflated and its child views cached in the tag only the first time;
		// recycled rows reuse that holder.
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
		
		IStoreList iStoreList = mList.get(position);
		holder.name.setText(iStoreList.getStoreName());
		// Set on every bind so a recycled row never keeps the previous store's tick.
		holder.check.setChecked(mChoose.get(iStoreList.getStoreId()) != null);
		// Listeners are replaced on each bind so a click acts on the store now shown; the box and
		// the whole row toggle the same entry.
		holder.check.setOnClickListener(new CheckOnClick(iStoreList));
		holder.mLayout.setOnClickListener(new CheckOnClick(iStoreList));
		return convertView;
	}

	public Map<String, IStoreList> getChoose() {
		return mChoose;
	}

	private class ViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}
	private class CheckOnClick implements View.OnClickListener {
		private IStoreList mIStoreList;

		public CheckOnClick(IStoreList iStoreList) {
			mIStoreList = iStoreList;
		}

		@Override
		public void onClick(View v) {

			// An absent id is added and a present one removed; the redraw then makes the box match
			// the map.
			IStoreList iStoreList = mChoose.get(mIStoreList.getStoreId());
			if (iStoreList == null){
				mChoose.put(mIStoreList.getStoreId(), mIStoreList);
			}else{
				mChoose.remove(mIStoreList.getStoreId());
			}
			notifyDataSetChanged();
		}
	}
}

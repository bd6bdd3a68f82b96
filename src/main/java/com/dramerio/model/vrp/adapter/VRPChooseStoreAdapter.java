/*
 * Shows stores as check rows, requesting them from the store factory in the constructor and
 * receiving them in onDeliveryStoreList. Picks are held in a map keyed by store id. getView reads
 * that map to tick boxes, and each row's click listener toggles its store. chooseAll and
 * updateAdapter replace the picks as a whole. Each change calls notifyDataSetChanged so the rows
 * redraw from the map, and getChoose exposes the live map.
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

/**
 * 选择门店
 */
@SuppressLint("InflateParams")
public class VRPChooseStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>>{

	/**
	 * Starts empty, so there are no rows until the store list is delivered.
	 */
	private List<IStoreList> mList = new ArrayList<IStoreList>();
	private LayoutInflater mInflater;
	/**
	 * A store is checked only while its id is a key here.
	 */
	private Map<String, IStoreList> mChoose;
	public VRPChooseStoreAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mChoose = new HashMap<String, IStoreList>();
		VRPMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, this);
	}
	public void updateAdapter(Map<String, IStoreList> choose) {
		// Passing the adapter's own map, such as the one from getChoose, skips the clear-and-copy,
		// which would empty the map before copying from it; only a redraw happens.
		if (choose != mChoose) {
			mChoose.clear();
			// A null argument ends with no picks, because the cleared map is copied into itself.
			mChoose.putAll(choose == null ? mChoose : choose);
		}
		notifyDataSetChanged();
	}
	/**
	 * true picks every store currently listed, and false clears all picks.
	 */
	public void chooseAll(boolean chooseAll) {
		
		mChoose.clear();
		if (chooseAll) {
			for (IStoreList store : mList) {
				mChoose.put(store.getStoreId(), store);
			}
		}
		notifyDataSetChanged();
	}
	@Override
	public void onDeliveryStoreList(List<IStoreList> data) {
		
		mList.clear();
		// A null list leaves the rows empty.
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
		
		// The id is just the position, so it is not stable across list replacement.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The layout is inflated and its views cached in the tag only for a new row; recycled rows
		// reuse the holder.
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
		// Set from the map on each bind so recycled rows show the right state.
		holder.check.setChecked(mChoose.get(iStoreList.getStoreId()) != null);
		// Fresh listeners per bind tie clicks on the box or the whole row to the store now shown.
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

			// An absent id is added and a present one removed; the redraw then resets the box from
			// the map.
			IStoreList iStoreList = mChoose.get(mIStoreList.getStoreId());
			if (iStoreList == null){
				mChoose.put(mIStoreList.getStoreId(), mIStoreList);
			}else{
				mChoose.remove(iStoreList.getStoreId());
			}
			notifyDataSetChanged();
		}
	}
}

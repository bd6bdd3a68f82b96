/*
 * Loads stores with their properties through the store factory and shows them as an expandable
 * list with one group per store and one checkable row per property. The constructor starts the
 * request and onDeliveryStoreList receives it, appends the groups, redraws and notifies the
 * StoreListener. Clicks toggle entries in a selection map keyed by device ID and channel ID, which
 * updateAdapter can replace and getChoose exposes.
 */
package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two-level list of stores and their properties, with check boxes. Selection is keyed by device ID,
 * a comma and channel ID.
 */
public class CreatePositionAdapter extends BaseExpandableListAdapter implements IStoreCallback<List<IStoreList>> {
	private Context mContext;
	/**
	 * Selection keyed as "deviceID,channelID"; getChildView and CheckOnClick must build the same
	 * key.
	 */
	private Map<String, IStoreProperty> mChoose;
	private List<IStoreList> mList;
	/**
	 * Precondition: must be set through setStoreListener before the delivery arrives, because
	 * onDeliveryStoreList calls it unconditionally.
	 */
	private StoreListener mSListener;

	public CreatePositionAdapter(Context context, String storeIDs) {
		mContext = context;
		mChoose = new HashMap<String, IStoreProperty>();
		mList = new ArrayList<IStoreList>();
		// The adapter passes itself as the callback, so the rows appear only once
		// onDeliveryStoreList has run.
		GuardMgrUtils.getInstance().getStoreFactory().deliveryStoreProperty(storeIDs, this);
	}

	/**
	 * Replaces the selection with a copy of choose; with null, putAll gets the map just cleared,
	 * so the selection ends up empty.
	 */
	public void updateAdapter(Map<String, IStoreProperty> choose) {
		mChoose.clear();
		mChoose.putAll(choose == null ? mChoose : choose);
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).getPropertyList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getPropertyList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// IDs are plain positions and not stable, as returned by hasStableIds.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder hold = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createpositiongroup, null);
			hold = new GroupViewHolder();
			hold.store = (TextView) convertView.findViewById(R.id.groupstore);
			convertView.setTag(hold);
		} else {
			hold = (GroupViewHolder) convertView.getTag();
		}
		hold.store.setText(mList.get(groupPosition).getStoreName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		PositionViewHolder hold = null;
		if (convertView == null) {
			hold = new PositionViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_leavepost_createposition, null);
			hold.name = (TextView) convertView.findViewById(R.id.createPositionName);
			hold.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			hold.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(hold);
		} else {
			hold = (PositionViewHolder) convertView.getTag();
		}
		IStoreProperty sp = (IStoreProperty) mList.get(groupPosition).getPropertyList().get(childPosition);
		hold.name.setText(sp.getAlias());
		// Same key as in CheckOnClick, e.g. device ID 7 and channel 2 give "7,2". Both places must
		// build it identically or the check states and the selection drift apart.
		hold.check.setChecked(mChoose.get(String.valueOf(sp.getDeviceID()) + "," + sp.getChannelID()) != null);
		// Listeners are rebuilt on each bind because recycled rows may show another property; box
		// and whole row toggle the same key.
		hold.check.setOnClickListener(new CheckOnClick(sp));
		hold.mLayout.setOnClickListener(new CheckOnClick(sp));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onDeliveryStoreList(List<IStoreList> list) {
		mList.addAll(list);
		notifyDataSetChanged();
		mSListener.onStoreExpandGroup(true);
	}

	private class CheckOnClick implements View.OnClickListener {

		private IStoreProperty mIStoreProperty;

		public CheckOnClick(IStoreProperty property) {
			mIStoreProperty = property;
		}

		@Override
		public void onClick(View v) {
			// Tapping adds the property under its key, or removes it when the key is already
			// present, then redraws so the box reflects the map.
			String key = String.valueOf(mIStoreProperty.getDeviceID()) + "," + mIStoreProperty.getChannelID();
			IStoreProperty sp = mChoose.get(key);
			if (sp == null) {
				mChoose.put(key, mIStoreProperty);
			} else {
				mChoose.remove(key);
			}
			notifyDataSetChanged();
		}

	}

	public class GroupViewHolder {
		TextView store;
	}

	public class PositionViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public Map<String, IStoreProperty> getChoose() {
		return mChoose;
	}

	public void setStoreListener(StoreListener listener) {
		mSListener = listener;
	}

	public interface StoreListener {
		public void onStoreExpandGroup(boolean exsist);
	}

}

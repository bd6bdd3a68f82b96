/*
 * Loads every store through the store factory and shows it as a flat checkable list, leaving out
 * the stores whose IDs come in the starting activity's "store_ids" extra. Taps toggle a store in a
 * selection map keyed by store ID, which updateAdapter can replace and getChoose exposes. Adding
 * is refused with a toast once 50 stores are chosen.
 */
package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.activity.GuardCreateStoreActivity;
import com.dramerio.model.guard.utils.GuardMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CreateStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {

	/**
	 * Cap on selected stores, checked only when adding in CheckOnClick; updateAdapter copies
	 * whatever it is given, so a selection already above the cap blocks further adds until enough
	 * are removed.
	 */
	private final int MAX_SELECT_STORE = 50;
	private Context mContext;
	private List<IStoreList> mList;
	private Map<String, IStoreList> mChoose;
	private String mStoreCreates;

	public CreateStoreAdapter(GuardCreateStoreActivity mActivity) {
		mContext = mActivity;
		mList = new ArrayList<IStoreList>();
		mChoose = new HashMap<String, IStoreList>();
		// Read before the request is started, because onDeliveryStoreList filters against it.
		mStoreCreates = mActivity.getIntent().getStringExtra("store_ids");
		// A null filter asks the factory for the store list; results come back through
		// onDeliveryStoreList.
		GuardMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, this);
	}

	/**
	 * With null, putAll gets the map just cleared, so the selection ends up empty.
	 */
	public void updateAdapter(Map<String, IStoreList> choose) {
		mChoose.clear();
		mChoose.putAll(choose == null ? mChoose : choose);
		notifyDataSetChanged();
	}

	@Override
	public void onDeliveryStoreList(List<IStoreList> list) {
		// Each delivery replaces the list, and a null or empty one leaves it empty but still
		// redraws.
		mList.clear();
		if (list != null && list.size() != 0) {
			if (mStoreCreates != null && mStoreCreates.length() != 0) {
				Iterator<IStoreList> it = list.iterator();
				IStoreList ist = null;
				while (it.hasNext()) {
					ist = it.next();
					// Exclusion matches the ids of the comma-joined extra, e.g. "s1,s2" removes
					// stores with ID s1 and s2.
					if (!Arrays.asList(mStoreCreates.split(",")).contains(ist.getStoreId())) {
						mList.add(ist);
					}
				}
			} else {
				mList.addAll(list);
			}
			notifyDataSetChanged();
		} else {
			notifyDataSetChanged();
		}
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
		ViewHolder hold = null;
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_createstore_view, null);
			hold.name = (TextView) convertView.findViewById(R.id.createStoreName);
			hold.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			hold.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		IStoreList sl = mList.get(position);
		hold.name.setText(sl.getStoreName());
		// Checked state comes from the selection map by store ID; listeners are rebuilt on each
		// bind because rows are recycled.
		hold.check.setChecked(mChoose.get(sl.getStoreId()) != null);
		hold.check.setOnClickListener(new CheckOnClick(sl));
		hold.mLayout.setOnClickListener(new CheckOnClick(sl));
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mLayout;
	}

	public Map<String, IStoreList> getChoose() {
		return mChoose;
	}

	private class CheckOnClick implements View.OnClickListener {

		private IStoreList mIStoreList;

		public CheckOnClick(IStoreList list) {
			mIStoreList = list;
		}

		@Override
		public void onClick(View v) {
			IStoreList sl = mChoose.get(mIStoreList.getStoreId());
			if (sl == null) {
				// Only adds are capped, so a tap on a checked store always clears it, even when 50
				// are chosen.
				if (mChoose.size() >= MAX_SELECT_STORE) {
					Toast.makeText(mContext, R.string.select_store_tip, Toast.LENGTH_SHORT).show();
					return;
				}
				mChoose.put(mIStoreList.getStoreId(), mIStoreList);
			} else {
				mChoose.remove(mIStoreList.getStoreId());
			}
			notifyDataSetChanged();
		}

	}

}

/*
 * A checkable list of store properties, where each row shows a property name and whether it is
 * currently selected. The constructor registers the adapter with the store factory from
 * PlanMgrUtils, and the factory feeds property rows back through onDeliveryStoreList. The
 * selection is a map keyed by property id that is shared by the rows' click listeners,
 * updateAdapter and getChoose. A row's checkbox state is always derived from that map, never
 * stored in the view.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建巡店计划adapter
 */
@SuppressLint("InflateParams")
public class CreatePostionAdapter extends BaseAdapter implements IStoreCallback<List<IStoreProperty>> {

    private LayoutInflater mInflater;
    /**
     * Selected properties keyed by getPropertyId(); a property counts as checked exactly when its
     * id is present here.
     */
    private Map<String, IStoreProperty> mChoose;
    private List<IStoreProperty> mList;

    public CreatePostionAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mChoose = new HashMap<String, IStoreProperty>();
        mList = new ArrayList<IStoreProperty>();
        PlanMgrUtils.getInstance().getStoreFactory().deliveryStoreProperty(this);
    }

    public void updateAdapter(Map<String, IStoreProperty> list) {
        this.mChoose.clear();
        // When list is null the map has just been cleared, so putAll of itself adds nothing and
        // the selection ends empty.
        this.mChoose.putAll(list == null ? mChoose : list);
        notifyDataSetChanged();
    }

	@Override
	public void onDeliveryStoreList(List<IStoreProperty> list) {
        // Delivered rows are appended to what is already held; nothing is cleared first.
        this.mList.addAll(list);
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
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_itemview_createposition_view, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		IStoreProperty iPosition = mList.get(position);
        holder.name.setText(iPosition.getPropertyName());
		// The checked state is recomputed from mChoose on every bind, so a recycled row never
		// keeps the previous row's tick.
		holder.check.setChecked(mChoose.get(iPosition.getPropertyId()) != null);

		// New listeners are attached on each bind because convertView is reused across positions
		// and must toggle the property now shown.
		holder.check.setOnClickListener(new CheckOnClick(iPosition));
        holder.mLayout.setOnClickListener(new CheckOnClick(iPosition));
		
		return convertView;
	}
	
	private class CheckOnClick implements View.OnClickListener {

		private IStoreProperty iPoisition;
		public CheckOnClick(IStoreProperty p) {
			iPoisition = p;
		}
		@Override
		public void onClick(View v) {
			// Toggles membership: an absent id is added, a present one removed, then all rows
			// redraw to reflect the change.
			IStoreProperty check = mChoose.get(iPoisition.getPropertyId());
			if(check == null) {
				mChoose.put(iPoisition.getPropertyId(), iPoisition);
			} else {
				mChoose.remove(iPoisition.getPropertyId());
			}
			notifyDataSetChanged();
		}
		
	}

	private class ViewHolder {
		TextView name;
		CheckBox check;
        RelativeLayout mLayout;
	}
	
	/**
	 * Returns the live selection map rather than a copy, so changes made by the caller also change
	 * what the rows show.
	 */
	public Map<String, IStoreProperty> getChoose() {
		return mChoose;
	}
}

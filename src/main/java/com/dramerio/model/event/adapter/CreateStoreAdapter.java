/*
 * Single-choice list of stores. The constructor asks the store factory from EventMgrUtils to
 * deliver the stores, with this adapter as the callback, and onDeliveryStoreList replaces the list
 * when they arrive. mChoose holds the selected store: it is set by a tap on a row or its checkbox,
 * or by updateAdapter, and read through getChoose. Each bind works out the checkbox state by
 * comparing store ids with mChoose.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.event.activity.EventCenterCreateStoreActivity;
import com.dramerio.model.event.utils.EventMgrUtils;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:店铺列表ADAPTER
 */
public class CreateStoreAdapter extends BaseAdapter implements IStoreCallback<List<IStoreList>> {
    private Context mContext;

    private List<IStoreList> mList;

    private IStoreList mChoose;

    public CreateStoreAdapter(EventCenterCreateStoreActivity context) {
        this.mContext = context;
        this.mList = new ArrayList<IStoreList>();
        // The list stays empty until the factory calls onDeliveryStoreList.
        EventMgrUtils.getInstance().getStoreFactory().deliveryStoreList(null, this);
    }

    public void updateAdapter(IStoreList choose) {
        this.mChoose = choose;
        notifyDataSetChanged();
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> tData) {
        mList.clear();
        // For null data, the list is cleared first and then adds its own empty contents, so the
        // list ends up empty.
        mList.addAll(tData == null ? mList : tData);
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
            convertView = View.inflate(mContext, R.layout.layout_itemview_createstore_view, null);
            holder.name = (TextView) convertView.findViewById(R.id.createStoreName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);

            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IStoreList data = mList.get(position);
        holder.name.setText(data.getStoreName());
        // The match is by store id, not by object identity, so a store object passed to
        // updateAdapter from elsewhere still checks the matching row.
        holder.check.setChecked(mChoose != null && data.getStoreId().equals(mChoose.getStoreId()));
        // New listeners are attached on every bind, so a recycled row selects the store it now
        // shows and not the one it showed before.
        holder.check.setOnClickListener(new CheckOnClick(data));
        holder.mLayout.setOnClickListener(new CheckOnClick(data));
        return convertView;
    }

    /**
     * 获取所选店铺
     */
    public IStoreList getChoose() {
        return mChoose;
    }

    private class CheckOnClick implements View.OnClickListener {

        private IStoreList mIStoreList;

        public CheckOnClick(IStoreList mIStoreList) {
            this.mIStoreList = mIStoreList;
        }

        @Override
        public void onClick(View v) {
            // Tapping the selected store again keeps it selected, because there is no deselect;
            // the refresh rebinds every row, which clears the check on the store picked before.
            mChoose = mIStoreList;
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        CheckBox check;
        TextView name;

        RelativeLayout mLayout;
    }

}

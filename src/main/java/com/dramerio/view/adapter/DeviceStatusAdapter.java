/*
 * Keeps its own list of DeviceStatus entries and shows each entry's statusName in a row built from
 * one layout, reusing recycled rows. updateData replaces the whole list and redraws.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.entity.DeviceStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the channel state filter, each its label.
 */
public class DeviceStatusAdapter extends BaseAdapter {

    private Context mContext;
    private final List<DeviceStatus> mList = new ArrayList<DeviceStatus>();

    public DeviceStatusAdapter(Context context) {
        mContext = context;
    }

    /**
     * The entries are copied into mList, so later changes to the caller's list show only when
     * updateData is called again. A null list leaves the filter empty.
     */
    public void updateData(List<DeviceStatus> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** The row the list opens at: the first. */
    public int getSelection() {
        return 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DeviceStatus getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a fresh row is inflated. The label is set either way, so a reused row never
            // keeps its old text.
            convertView = View.inflate(mContext, R.layout.layout_itemview_device_status, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_itemview_device_status)).setText(getItem(position).statusName);
        return convertView;
    }
}

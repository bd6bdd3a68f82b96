package com.dramerio.model.patrolsysplan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores and their positions (device channels) with check boxes, for a patrol plan. Positions are
 * keyed by device id, a comma and channel id. Each chosen position has an order, its place
 * in the patrol: 1, 2, ... in the order the user ticked them, shown on the row and renumbered when
 * one is unticked. getChoose() and getStoreId() iterate in that same order, so their entries line
 * up by index. The store list is given by the screen through updateData.
 */
public class CreatePositionAdapterNew extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<IStoreList> mList = new ArrayList<>();
    private final Map<String, IStoreProperty> mChoose = new LinkedHashMap<>();
    private final Map<String, String> mOrders = new LinkedHashMap<>();
    private StoreListener mListener;

    /**
     * storeIds names the stores the screen asks the store factory for; the adapter itself gets
     * them only through updateData.
     */
    public CreatePositionAdapterNew(Context context, String storeIds) {
        mContext = context;
    }

    /**
     * Sets the chosen positions (key = device id + "," + channel id) and their orders. They are kept
     * sorted by order (entries without a number order go last) and renumbered 1, 2, ...
     */
    public void updateAdapter(Map<String, IStoreProperty> chosen, final Map<String, String> orders) {
        mChoose.clear();
        mOrders.clear();
        if (chosen != null) {
            List<String> keys = new ArrayList<>(chosen.keySet());
            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return Integer.compare(orderOf(orders, a), orderOf(orders, b));
                }
            });
            for (String key : keys) {
                mChoose.put(key, chosen.get(key));
            }
        }
        renumber();
        notifyDataSetChanged();
    }

    private static int orderOf(Map<String, String> orders, String key) {
        try {
            return Integer.parseInt(orders.get(key).trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /** Gives the chosen positions the orders 1, 2, ... in their current sequence. */
    private void renumber() {
        mOrders.clear();
        int order = 1;
        for (String key : mChoose.keySet()) {
            mOrders.put(key, String.valueOf(order++));
        }
    }

    /** Replaces the stores (each with its positions) and asks the screen to expand them. */
    public void updateData(List<IStoreList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onStoreExpandGroup(true);
        }
    }

    /** The chosen positions in patrol order; the live map. */
    public Map<String, IStoreProperty> getChoose() {
        return mChoose;
    }

    /** The order of each chosen position (key = device id + "," + channel id), in patrol order. */
    public Map<String, String> getStoreId() {
        return mOrders;
    }

    public void setStoreListener(StoreListener listener) {
        mListener = listener;
    }

    private static String keyOf(IStoreProperty sp) {
        return String.valueOf(sp.getDeviceID()) + "," + sp.getChannelID();
    }

    private List<IStoreProperty> positionsOf(int groupPosition) {
        List<IStoreProperty> list = mList.get(groupPosition).getPropertyList();
        return list == null ? Collections.<IStoreProperty>emptyList() : list;
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return positionsOf(groupPosition).size();
    }

    @Override
    public IStoreList getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public IStoreProperty getChild(int groupPosition, int childPosition) {
        return positionsOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView store;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_plan_positiongroup, null);
            store = (TextView) convertView.findViewById(R.id.groupstore);
            convertView.setTag(store);
        } else {
            store = (TextView) convertView.getTag();
        }
        store.setText(mList.get(groupPosition).getStoreName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder hold;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_plan_position, null);
            hold = new ChildHolder();
            hold.name = (TextView) convertView.findViewById(R.id.createPositionName);
            hold.order = (TextView) convertView.findViewById(R.id.tv_position_order);
            hold.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            hold.layout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(hold);
        } else {
            hold = (ChildHolder) convertView.getTag();
        }
        final IStoreProperty sp = getChild(groupPosition, childPosition);
        String order = mOrders.get(keyOf(sp));
        hold.name.setText(sp.getAlias());
        hold.check.setChecked(order != null);
        hold.order.setText(order == null ? "" : order);
        hold.order.setVisibility(order == null ? View.INVISIBLE : View.VISIBLE);
        // Rebound on each bind, so a recycled row toggles the position it shows now.
        View.OnClickListener toggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(sp);
            }
        };
        hold.check.setOnClickListener(toggle);
        hold.layout.setOnClickListener(toggle);
        return convertView;
    }

    /** Ticks a position (it goes last in the patrol) or unticks it (the rest move up). */
    private void toggle(IStoreProperty sp) {
        String key = keyOf(sp);
        if (mChoose.remove(key) == null) {
            mChoose.put(key, sp);
        }
        renumber();
        notifyDataSetChanged();
    }

    private static class ChildHolder {
        TextView name;
        TextView order;
        CheckBox check;
        RelativeLayout layout;
    }

    /** Told when the stores have arrived and the groups should be expanded. */
    public interface StoreListener {
        void onStoreExpandGroup(boolean allSelect);
    }
}

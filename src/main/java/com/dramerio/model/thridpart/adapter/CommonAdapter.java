package com.dramerio.model.thridpart.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mList whose rows all use the layout of addItemLayout(); a subclass fills
 * a row in showItemView through its ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();

    public CommonAdapter(Context context) {
        mContext = context;
    }

    /** The row layout. */
    public abstract int addItemLayout();

    public abstract void showItemView(ViewHolder holder, int position, T t);

    /** Shows list (nothing when null) in place of the rows shown so far. */
    public void updateAdapter(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, addItemLayout());
        showItemView(holder, position, getItem(position));
        return holder.getConvertView();
    }
}

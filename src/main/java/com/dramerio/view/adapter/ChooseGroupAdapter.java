/*
 * Lists store groups by name with one row highlighted. updateAdapter(allGroup, list, index) shows
 * the extra group first, followed by the given groups, or nothing when the list is empty.
 * updateAdapter(index) only moves the highlight.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreGroup;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupAdapter extends BaseAdapter {

    private Context mContext;

    private List<IStoreGroup> mList;

    /**
     * Starts at 0, the row of the prepended group once data is loaded.
     */
    private int mSelectIndex = 0;

    public ChooseGroupAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void updateAdapter(IStoreGroup allStoreGroup, List<IStoreGroup> list, int selectIndex) {
        mSelectIndex = selectIndex;
        mList.clear();
        // A null or empty list leaves the adapter empty, even though a non-null extra group was
        // passed.
        if (null != list && list.size() != 0) {
            mList.add(allStoreGroup);
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateAdapter(int selectIndex) {
        mSelectIndex = selectIndex;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public int getSelection() {
        // Selected index minus four, e.g. 5 gives 1 and 0 gives -4.
        return mSelectIndex - 4;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IStoreGroup getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_choosecity, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_itemview_choose_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IStoreGroup iStoreArea = mList.get(i);
        holder.mTextView.setText(iStoreArea.getGroupName());
        // The row layout is shared with the area lists. All compound drawables are cleared so a
        // group row shows no icon.
        holder.mTextView.setCompoundDrawables(null, null, null, null);
        holder.setBackgroundResourceBySelected(mSelectIndex == i);
        return convertView;
    }

    private class ViewHolder {
        TextView mTextView;

        public void setBackgroundResourceBySelected(boolean isCheck) {
            mTextView.setBackgroundResource(isCheck ? R.drawable.bg_choose_city_shape_pressed : R.drawable.bg_choose_city_shape_1);
        }

    }

}

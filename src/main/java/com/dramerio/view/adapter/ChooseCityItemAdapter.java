/*
 * Lists areas by name with one row highlighted, starting with no row selected. Each data update
 * also sets the highlight. updateAdapter(list, index) shows the list as given. updateAdapter(area,
 * list, index) puts an extra area in front and shows nothing when the list is empty.
 * updateAdapter(index) only moves the highlight.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreArea;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityItemAdapter extends BaseAdapter {

    private Context mContext;

    private List<IStoreArea> mList;
    /**
     * -1 matches no position, so no row is highlighted until an update passes an index.
     */
    private int mSelectIndex = -1;

    public ChooseCityItemAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void updateAdapter(List<IStoreArea> list, int selectIndex) {
        mSelectIndex = selectIndex;
        mList.clear();
        // Null becomes an empty list. The entries are added into mList, so later adds or removals
        // on the caller's list do not reach the adapter.
        mList.addAll(list == null ? new ArrayList<IStoreArea>() : list);
        notifyDataSetChanged();
    }

    public void updateAdapter(IStoreArea iStoreArea, List<IStoreArea> list, int selectIndex) {
        mSelectIndex = selectIndex;
        mList.clear();
        // With the prepended area, list index k appears at row k + 1, so a selectIndex passed here
        // must count that extra row.
        if (list != null && list.size() != 0) {
            mList.add(iStoreArea);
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
        // Highlighted index minus four, e.g. 4 gives 0; with the default -1 it gives -5.
        return mSelectIndex - 4;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IStoreArea getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_choosecity, null);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.tv_itemview_choose_city);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IStoreArea iStoreArea = mList.get(i);
        holder.mTextView.setText(iStoreArea.getAreaName());
        // The background is chosen on every bind so that recycled rows drop a stale highlight.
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

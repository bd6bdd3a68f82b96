/*
 * Lists areas by name with one row highlighted and no side drawable, starting with no row
 * selected. updateAdapter(list, index) shows the list as given. updateAdapter(area, list, index)
 * puts an extra area in front and leaves the adapter empty when the list is null or empty.
 * updateAdapter(index) only moves the highlight and redraws.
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

public class ChooseCityItemTwoAdapter extends BaseAdapter {

    private Context mContext;

    private List<IStoreArea> mList;
    /**
     * -1 matches no position, so nothing is highlighted until an update supplies an index.
     */
    private int mSelectIndex = -1;

    public ChooseCityItemTwoAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    public void updateAdapter(List<IStoreArea> list, int selectIndex) {
        mSelectIndex = selectIndex;
        mList.clear();
        // Null becomes an empty list, so the adapter then shows no rows.
        mList.addAll(list == null ? new ArrayList<IStoreArea>() : list);
        notifyDataSetChanged();
    }

    public void updateAdapter(IStoreArea iStoreArea, List<IStoreArea> list, int selectIndex) {
        mSelectIndex = selectIndex;
        mList.clear();
        // The extra area is added only when real areas exist, and it shifts each of them down by
        // one row.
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
        // Highlighted index minus four, e.g. 7 gives 3; the default -1 gives -5.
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
        // The row layout is shared with an adapter that puts an arrow on the right. Clearing all
        // compound drawables here keeps rows of this list free of any drawable.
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

/*
 * Backs a list of areas in which a caller-supplied extra area is shown first, followed by the
 * given areas. Each row shows the area name with an arrow on its right, and one index is
 * highlighted. Callers replace the data with updateAdapter(area, list) and move the highlight with
 * updateAdapter(index). They read the highlight back through getSelectIndex, or through the offset
 * form getSelection.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreArea;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityAdapter extends BaseAdapter {

    private Context mContext;

    private List<IStoreArea> mList;

    private Drawable mDrawable;

    /**
     * Starts at 0, so the first row (the prepended area) is highlighted until updateAdapter(int)
     * changes it. Replacing the data does not reset it.
     */
    private int mSelectIndex = 0;

    public ChooseCityAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
        mDrawable = mContext.getResources().getDrawable(R.drawable.icon_choose_city_arrow);
        // setCompoundDrawables draws using the drawable's own bounds, so they are fixed once here
        // to its intrinsic size. Without this the arrow would have zero size.
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
    }

    public void updateAdapter(IStoreArea iStoreArea, List<IStoreArea> list) {
        mList.clear();
        // A null or empty list leaves the adapter empty, so the extra area only appears alongside
        // at least one real area.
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
        // Selected index minus four, e.g. 6 gives 2 and 1 gives -3.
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
        holder.mTextView.setCompoundDrawables(null, null, mDrawable, null);
        // The background is set on every bind because a recycled row still carries the previous
        // row's highlight.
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

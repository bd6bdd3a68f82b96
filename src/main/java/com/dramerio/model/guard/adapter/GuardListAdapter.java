package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.db.bean.IGuardListPics;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the guard list: each plan's store name and time range in a header, then its latest
 * picture and whether the plan is on. The screen's floating header copies a row's header through
 * updateTextView.
 */
public class GuardListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<IGuardList> mList = new ArrayList<>();

    public GuardListAdapter(Context context) {
        mContext = context;
    }

    /** Replaces the rows; null clears them. */
    public void updateAdapter(List<IGuardList> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Writes the store name and time range of the row at position into the two views (the
     * floating header). A position with no row empties them.
     */
    public void updateTextView(TextView name, TextView time, int position) {
        if (position >= 0 && position < mList.size()) {
            IGuardList ig = mList.get(position);
            name.setText(ig.getStoreName());
            time.setText(timeText(ig));
        } else {
            name.setText("");
            time.setText("");
        }
    }

    private String timeText(IGuardList ig) {
        return mContext.getString(R.string.guard_settings_time, ig.getStartTime(), ig.getEndTime());
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IGuardList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_guard_list, null);
            hold.name = (TextView) convertView.findViewById(R.id.tv_itemview_guard_list_name);
            hold.time = (TextView) convertView.findViewById(R.id.tv_itemview_guard_list_time);
            hold.pic = (CacheImageView) convertView.findViewById(R.id.civ_itemview_guard_list_pic);
            hold.status = (TextView) convertView.findViewById(R.id.tv_itemview_guard_list_status);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        IGuardList ig = mList.get(position);
        IGuardListPics pics = ig.getGuardPics();
        // A plan with no picture yet passes a null URL, which shows the placeholder.
        hold.pic.setImageUrl(pics == null ? null : pics.getPicUrl(), 230, 160);
        hold.name.setText(ig.getStoreName());
        hold.time.setText(timeText(ig));
        // Status 0 is an open plan, as on the settings screen.
        boolean isOn = ig.getGuardStatus() == 0;
        hold.status.setText(isOn ? R.string.guard_list_status_on : R.string.guard_list_status_off);
        hold.status.setTextColor(mContext.getResources().getColor(isOn ? R.color.guard_status_on : R.color.guard_status_off));
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        TextView time;
        CacheImageView pic;
        TextView status;
    }
}

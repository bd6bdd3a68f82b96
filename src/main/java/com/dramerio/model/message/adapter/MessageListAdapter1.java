/*
 * Backs a ListView of message summary rows. updateAdapter copies the given list and sorts it
 * newest first by creation time. getView maps each message type to a title, an icon and a red-dot
 * flag, read from SharedUtils under the login account plus a type suffix. updatePoint clears one
 * flag and redraws, and getLastNextCursor returns the paging cursor of the oldest item.
 */
package com.dramerio.model.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.message.db.bean.IMessageItemList;
import com.dramerio.model.thridpart.utils.SharedUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MessageListAdapter1 extends BaseAdapter {

    private Context mContext;
    private List<IMessageItemList> mList;
    private SharedUtils mSharedUtils;
    /**
     * Read once, at construction, from "login_account" with "dramerio" as the default; it prefixes
     * every red-dot key, so each account has its own flags.
     */
    private String mKeyTitle;

    public MessageListAdapter1(Context context, int screenWidth) {
        this.mContext = context;
        this.mList = new ArrayList<IMessageItemList>();
        this.mSharedUtils = SharedUtils.getInstance(context);
        mKeyTitle = mSharedUtils.getString("login_account", "dramerio");
    }

    /**
     * 更新适配器
     *
     * @param list void
     */
    public void updateAdapter(List<IMessageItemList> list) {
        // Cleared before the empty check, so a null or empty list empties the view instead of
        // leaving the old rows.
        mList.clear();
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        mList.addAll(list);
        // 时间排序从最新到最旧
        Collections.sort(mList, new Comparator<IMessageItemList>() {
            @Override
            public int compare(IMessageItemList lhs, IMessageItemList rhs) {
                // Swapping rhs and lhs gives descending order. Strings compare character by
                // character, so "10:05" sorts above "09:30" only because both have the same fixed
                // width. A null creation time throws NullPointerException here.
                return rhs.getCreateTime().compareTo(lhs.getCreateTime());
            }

        });
        notifyDataSetChanged();
    }

    /**
     * 获取最后一条消息的游标
     *
     * @return String
     */
    public String getLastNextCursor() {
        String nextCursor;
        try {
            // After sorting, the last item is the oldest. On an empty list, get(-1) throws
            // IndexOutOfBoundsException, which is caught, and "" is returned.
            nextCursor = mList.get(mList.size() - 1).getNextCursor();
        } catch (Exception e) {
            nextCursor = "";
            e.printStackTrace();
        }
        return nextCursor;
    }

    /**
     * 获取是否存在新消息
     *
     * @param messageID
     * @return boolean
     */
    private boolean hasNewMessage(String messageID) {
        // The key joins account and suffix, e.g. "dramerio" + "_jpush_event_flag" gives
        // "dramerio_jpush_event_flag". A key that was never written reads as false.
        return mSharedUtils.getBoolean(mKeyTitle + messageID, false);
    }

    /**
     * 更新红点消息
     *
     * @param messageID void
     */
    public void updatePoint(String messageID) {
        // Writing false hides the dot for that suffix; messageID must be one of the suffixes used
        // in getView, or no row changes. notifyDataSetChanged rebinds the rows, so the dots are
        // read again.
        mSharedUtils.putBoolean(mKeyTitle + messageID, false);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IMessageItemList getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up the views only for a new row; a recycled row brings its holder back
        // through the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_message_list, null);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_message_name);
            holder.mTvText = (TextView) convertView.findViewById(R.id.tv_itemview_message_text);
            holder.mTvLine = (TextView) convertView.findViewById(R.id.tv_itemview_message_line);
            holder.mTvPoint = (TextView) convertView.findViewById(R.id.tv_itemview_message_red);
            holder.mTvTime = (TextView) convertView.findViewById(R.id.tv_itemview_message_time);
            holder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_itemview_message_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IMessageItemList mData = mList.get(position);

        boolean hasPoint = false;

        // Types 0 and 1 share the event flag. Types 2, 5 and 6 share the guard flag. Type 3 has
        // its own flag but the same alarm title and icon as guard, and type 4 uses the patrol flag
        // with the system title. Any other type matches no case: hasPoint stays false, and a
        // recycled row keeps its previous name and icon.
        switch (mData.getType()) {
            case 0:
            case 1:
                hasPoint = hasNewMessage("_jpush_event_flag");
                holder.mTvName.setText(R.string.message_list_title_event);
                holder.mIvIcon.setImageResource(R.drawable.icon_message_list_event);
                break;
            case 2:
            case 5:
            case 6:
                hasPoint = hasNewMessage("_jpush_guard_flag");
                holder.mTvName.setText(R.string.message_list_title_alarm);
                holder.mIvIcon.setImageResource(R.drawable.icon_message_list_guard);
                break;
            case 3:
                hasPoint = hasNewMessage("_jpush_shine_flag");
                holder.mTvName.setText(R.string.message_list_title_alarm);
                holder.mIvIcon.setImageResource(R.drawable.icon_message_list_guard);
                break;
            case 4:
                hasPoint = hasNewMessage("_jpush_patrol_flag");
                holder.mTvName.setText(R.string.message_list_title_system);// 巡店标题改成系统标题
                holder.mIvIcon.setImageResource(R.drawable.icon_message_list_system);
                break;
        }

        holder.mTvText.setText(mData.getText());
        holder.mTvPoint.setVisibility(hasPoint ? View.VISIBLE : View.GONE);
        // Display uses getCreateTimeFirst, while sorting uses getCreateTime.
        holder.mTvTime.setText(mData.getCreateTimeFirst());
        // INVISIBLE keeps the divider's space, so only the last row's divider vanishes and row
        // heights stay equal.
        holder.mTvLine.setVisibility(position == mList.size() - 1 ? View.INVISIBLE : View.VISIBLE);

        return convertView;
    }

    private class ViewHolder {
        ImageView mIvIcon;
        TextView mTvName;
        TextView mTvText;
        TextView mTvLine;
        TextView mTvPoint;
        TextView mTvTime;
    }

}

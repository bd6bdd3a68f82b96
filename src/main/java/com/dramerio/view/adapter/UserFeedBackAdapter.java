/*
 * Feeds a ListView with a feedback thread in which each row shows either a system bubble or a user
 * bubble. updateAdapter(List) replaces the whole list and updateAdapter(IUserFeedBack) appends one
 * entry, and each of them calls notifyDataSetChanged so the list redraws. getView inflates a row
 * only when no recycled view is given, caches its child views in a ViewHolder tag, and picks the
 * visible bubble from the item's type.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.user.db.bean.IUserFeedBack;

import java.util.ArrayList;
import java.util.List;

public class UserFeedBackAdapter extends BaseAdapter {

    private Context                  mContext;
    private List<IUserFeedBack>      mList;
    /**
     * Drawable resource id for the system avatar, read once in the constructor, so a later change
     * in AppMgrUtils does not reach this adapter.
     */
    private int mHeaderSystem;

    public UserFeedBackAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<IUserFeedBack>();
        mHeaderSystem = AppMgrUtils.getInstance().getHeaderSystem();
    }

    public void updateAdapter(List<IUserFeedBack> list) {
        // Clearing before addAll makes the list hold exactly the given items. A null argument
        // leaves it empty, because addAll then adds the already-cleared list to itself.
        this.mList.clear();
        this.mList.addAll(list == null ? this.mList : list);
        notifyDataSetChanged();
    }

    /**
     * Appends one entry at the end. A null entry is ignored and no redraw is requested.
     */
    public void updateAdapter(IUserFeedBack list) {
        if (list != null) {
            mList.add(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IUserFeedBack getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_user_feedback, null);
            holder.mCivUserPic = (CacheImageView) convertView.findViewById(R.id.civ_itemview_user_headimg);
            holder.mIvSystemPic = (ImageView) convertView.findViewById(R.id.iv_itemview_system_headimg);
            holder.mTvTimeSystem = (TextView) convertView.findViewById(R.id.tv_itemview_system_time);
            holder.mTvTextSystem = (TextView) convertView.findViewById(R.id.tv_itemview_system_text);
            holder.mTvTimeUser = (TextView) convertView.findViewById(R.id.tv_itemview_user_time);
            holder.mTvTextUser = (TextView) convertView.findViewById(R.id.tv_itemview_user_text);
            holder.mRlLayoutSystem = (RelativeLayout) convertView.findViewById(R.id.rl_itemview_system_layout);
            holder.mRlLayoutUser = (RelativeLayout) convertView.findViewById(R.id.rl_itemview_user_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IUserFeedBack item = mList.get(position);
        // Both bubbles are hidden first because a recycled row may still show the layout of its
        // previous item. A type other than 0 or 1 leaves the row with neither bubble visible.
        holder.mRlLayoutUser.setVisibility(View.GONE);
        holder.mRlLayoutSystem.setVisibility(View.GONE);
        switch (item.getType()) {
        case 0: // system message
            holder.mRlLayoutSystem.setVisibility(View.VISIBLE);
            holder.mTvTextSystem.setText(item.getText());
            holder.mTvTimeSystem.setText(item.getTime());
            holder.mIvSystemPic.setImageResource(mHeaderSystem);
            break;
        case 1: // user message
            holder.mRlLayoutUser.setVisibility(View.VISIBLE);
            holder.mTvTextUser.setText(item.getText());
            holder.mTvTimeUser.setText(item.getTime());
            // The avatar URL comes from AppMgrUtils on each bind, not from the item, so all user
            // rows show the current account's picture.
            holder.mCivUserPic.setImageUrl(AppMgrUtils.getInstance().getAvatar());
            break;
        default:
            break;
        }
        return convertView;
    }

    /**
     * Holds the row's child views so that findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        CacheImageView                  mCivUserPic;
        ImageView mIvSystemPic;
        TextView mTvTimeSystem;
        TextView mTvTextSystem;
        TextView mTvTimeUser;
        TextView mTvTextUser;
        RelativeLayout mRlLayoutSystem;
        RelativeLayout mRlLayoutUser;
    }
}

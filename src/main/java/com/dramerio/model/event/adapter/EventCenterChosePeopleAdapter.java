/*
 * Two-level picker: each outer row is a role (IStoreUser) with a nested ComListView of that role's
 * users. The nested adapters all share two maps keyed by user id: mChoose holds the picked user
 * and mChooseRole the id of the role the user was picked under. updateAdapter copies the caller's
 * list and maps in, and getChoose and getChooseRoleID read the current selection. A user listed
 * under several roles is checked only under the role recorded for that user.
 */
package com.dramerio.model.event.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.event.R;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.view.ComListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc:选择身份和人数列表ADAPTER
 */
public class EventCenterChosePeopleAdapter extends BaseAdapter {

    private Context mContext;

    private List<IStoreUser> mList;

    private Map<String, IUserList> mChoose;
    /**
     * mChooseRole has the same keys as mChoose; OnCheckClickListener always adds or removes a user
     * in both maps together.
     */
    private Map<String, String> mChooseRole;

    public EventCenterChosePeopleAdapter(Context context) {
        this.mContext = context;
        this.mList = new ArrayList<IStoreUser>();
        this.mChoose = new HashMap<>();
        this.mChooseRole = new HashMap<>();
    }

    public void updateAdapter(List<IStoreUser> list, Map<String, IUserList> choose, Map<String, String> chooseRole) {
        mList.clear();
        mChoose.clear();
        mChooseRole.clear();
        // A null argument adds the collection's own, just-cleared contents, so nothing is added.
        // putAll copies the entries, so later clicks do not change the caller's maps.
        mList.addAll(list == null ? mList : list);
        mChoose.putAll(choose == null ? mChoose : choose);
        mChooseRole.putAll(chooseRole == null ? mChooseRole : chooseRole);
        notifyDataSetChanged();
    }

    /**
     * This returns the adapter's own map, so later clicks and updateAdapter calls change what the
     * caller holds.
     */
    public Map<String, IUserList> getChoose() {
        return mChoose;
    }

    public String getChooseRoleID(String userID) {
        return mChooseRole.get(userID);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IStoreUser getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_chosepeople, null);
            holder.mTvRoleName = (TextView) convertView.findViewById(R.id.tv_role_name);
            holder.mClvList = (ComListView) convertView.findViewById(R.id.clv_role_list);

            // Each outer holder creates one nested adapter and keeps it as its row is recycled;
            // the next bind swaps that adapter's data.
            holder.fillAdapter();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IStoreUser data = mList.get(position);
        holder.mTvRoleName.setText(data.getRoleName());
        // Every bind gives the nested adapter this role's users and role id, so a recycled row
        // shows the right role's users.
        holder.mItemAdapter.updateAdapter(data.getUserList(), data.getRoleID());
        return convertView;
    }

    private class ViewHolder {
        TextView mTvRoleName;
        ComListView mClvList;

        ChosePeoperItemAdapter mItemAdapter;

        public void fillAdapter() {
            mItemAdapter = new ChosePeoperItemAdapter();
            mClvList.setAdapter(mItemAdapter);
        }
    }

    private class ChosePeoperItemAdapter extends BaseAdapter {

        private List<IUserList> mUserLists;
        private String mRoleID;

        public ChosePeoperItemAdapter() {
            mUserLists = new ArrayList<IUserList>();
        }

        public void updateAdapter(List<IUserList> userLists, String roleID) {
            // mRoleID is the role id that a click under this nested list stores for a picked user.
            mRoleID = roleID;
            mUserLists.clear();
            mUserLists.addAll(userLists == null ? mUserLists : userLists);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mUserLists.size();
        }

        @Override
        public IUserList getItem(int position) {
            return mUserLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.layout_itemview_chosepeople_item, null);
                holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
                holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
                holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.rl_click);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            IUserList data = mUserLists.get(position);
            holder.name.setText(data.getRealName());

            String roleID = mChooseRole.get(data.getUserID());
            // Example: after "u1" is picked under role "r1", mChoose holds u1 and mChooseRole maps
            // u1 to r1, so u1's box is checked in the r1 list and unchecked in the r2 list.
            holder.check.setChecked(mChoose.get(data.getUserID()) != null && roleID != null && roleID.equals(mRoleID));
            holder.check.setOnClickListener(new OnCheckClickListener(data));
            holder.mLayout.setOnClickListener(new OnCheckClickListener(data));
            return convertView;
        }

        private class OnCheckClickListener implements View.OnClickListener {

            private IUserList mIUserList;

            public OnCheckClickListener(IUserList mIUserList) {
                this.mIUserList = mIUserList;
            }

            @Override
            public void onClick(View v) {
                // A user already picked under any role is removed, even when tapped in another
                // role's list; otherwise the user is added with this list's role.
                if (mChoose.get(mIUserList.getUserID()) != null) {
                    mChoose.remove(mIUserList.getUserID());
                    mChooseRole.remove(mIUserList.getUserID());
                } else {
                    mChoose.put(mIUserList.getUserID(), mIUserList);
                    mChooseRole.put(mIUserList.getUserID(), mRoleID);
                }
                // 刷新所有角色下的勾选状态
                EventCenterChosePeopleAdapter.this.notifyDataSetChanged();
            }
        }

        /**
         * This nested ViewHolder hides the outer class's ViewHolder inside ChosePeoperItemAdapter,
         * so getView here uses these three fields.
         */
        private class ViewHolder {
            CheckBox check;
            TextView name;
            RelativeLayout mLayout;
        }
    }
}

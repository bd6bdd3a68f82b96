/*
 * Backs a searchable list of users, each with a checkbox, and keeps the checked users across
 * searches. The constructor copies the given users into listTemp as the full set to search.
 * updateAdapter(String) refills the displayed list from that set by name and reports the result
 * through SearchCallBack. Checks live in mChooseUser keyed by user ID rather than by row, so
 * filtering does not lose them; getChooseUser exposes that live map.
 */
package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.db.bean.UserListEntity;
import com.dramerio.model.guard.db.bean.UserListEntity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectAllReceivePeopleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Displayed rows; this is the caller's own list object, so searching changes that list's
     * contents.
     */
    private List<User> list;
    private Map<String, User> mChooseUser;
    private SearchCallBack searchCallBack;
    /**
     * Copy of the users given to the constructor; every search filters this set.
     */
    private List<User> listTemp;

    public SelectAllReceivePeopleAdapter(Context context, List<User> list) {
        this.list = list;
        listTemp = new ArrayList<>();
        listTemp.addAll(list);
        this.context = context;
        mChooseUser = new HashMap<>();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps the users whose real name contains userName as a case-sensitive substring, e.g. "an"
     * matches "bank" but not "Anchor"; a null or empty name shows every user again. Does nothing
     * while list is null.
     */
    public void updateAdapter(String userName){
        if(list != null) {
            list.clear();
            if (!TextUtils.isEmpty(userName)) {
                // Matches are gathered from listTemp, because list was just cleared.
                List<User> mList = new ArrayList<>();
                for (User userObj : listTemp) {
                    if (userObj.getReal_name().contains(userName)) {
                        mList.add(userObj);
                    }
                }
                list.addAll(mList);
            } else {
                list.addAll(listTemp);
            }

            notifyDataSetChanged();

            if (searchCallBack != null) {
                searchCallBack.searchResult(list);
            }
        }
    }

    /**
     * Replaces the displayed rows without touching listTemp, so a later search still filters the
     * constructor's users.
     */
    public void updateAdapter(List<User> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionViewHolder holder;
        if (convertView == null) {
            holder = new PositionViewHolder();
            convertView = View.inflate(context, R.layout.layout_itemview_choosepeople_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.createPositionName);
            holder.check = (CheckBox) convertView.findViewById(R.id.createCheck);
            holder.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
            convertView.setTag(holder);
        } else {
            holder = (PositionViewHolder) convertView.getTag();
        }
        // Rows are reused by the list view, so every field is set again for the user at this
        // position.
        User userInfo = list.get(position);
        if (userInfo != null) {
            holder.name.setText(userInfo.getReal_name());
            String keyID = userInfo.getUser_id();
            // Checked state comes from mChooseUser, so a reused row shows the right state for the
            // user it now holds.
            holder.check.setChecked(mChooseUser.get(keyID) != null ? true : false);
            // The checkbox and the whole row toggle the same user, so tapping either gives the
            // same result.
            holder.check.setOnClickListener(new CheckOnClick(keyID, userInfo));
            holder.mRlClick.setOnClickListener(new CheckOnClick(keyID, userInfo));
        }
        return convertView;
    }

    private class CheckOnClick implements View.OnClickListener {

        private String userId;
        private User user;

        public CheckOnClick(String userId, User user) {
            this.userId = userId;
            this.user = user;
        }

        @Override
        public void onClick(View view) {
            // Toggles by user ID; the redraw then brings the checkbox in line with the map,
            // including when the row was tapped instead of the box.
            if (mChooseUser.get(userId) != null) {
                mChooseUser.remove(userId);
            } else {
                mChooseUser.put(userId, user);
            }
            notifyDataSetChanged();
        }
    }

    public Map<String, User> getChooseUser() {
        return mChooseUser;
    }

    public class PositionViewHolder {
        TextView name;
        CheckBox check;
        RelativeLayout mRlClick;
    }

    public void setSearchCallBack(SearchCallBack searchCallBack) {
        this.searchCallBack = searchCallBack;
    }

    public interface SearchCallBack {
        void searchResult(List<UserListEntity.User> list);
    }
}

/*
 * Adapter for an expandable list with one group per role and one checkable row per user in that
 * role, used to pick people. updateAdapter with a list replaces both the shown groups and the full
 * copy kept for filtering, and rebuilds the selection from the passed map. updateAdapter with a
 * name only filters that full copy. Selection lives in two maps keyed by user ID: the chosen user
 * and the role ID it was chosen under. Row clicks toggle those maps and redraw, and each update
 * also hands the shown groups to the optional callback.
 */
package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.dramerio.model.guard.R;
import com.dramerio.model.thridpart.module.bean.CStoreUser;
import com.dramerio.model.thridpart.module.bean.IStoreUser;
import com.dramerio.model.thridpart.module.bean.IUserList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChoosePeopleExpandableAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<IStoreUser> mList;
	/**
	 * Unfiltered groups from the last list update; name filtering always starts from here, so
	 * clearing the filter restores them.
	 */
	private List<IStoreUser> mListAll;
	private Map<String, IUserList> mChooseUser;
	/**
	 * User ID to the role ID of the group the user was chosen in, read by getChildView to decide
	 * which group's row shows the check.
	 */
	private Map<String, String> mChooseRole;
	private IExpandGroupCallback mCallback;

	public ChoosePeopleExpandableAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<IStoreUser>();
		mListAll = new ArrayList<IStoreUser>();
		mChooseUser = new HashMap<String, IUserList>();
		mChooseRole = new HashMap<String, String>();
	}

	/**
	 * Precondition: choose must not be null when list is non-empty, because its size is read.
	 * Stored entries are the users found in list, not the objects in choose, and a choose entry
	 * absent from list is dropped.
	 */
	public void updateAdapter(List<IStoreUser> list, Map<String, IUserList> choose, Map<String, String> chooseRoleID) {
		mList.clear();
		mChooseUser.clear();
		mChooseRole.clear();
		if (list != null && list.size() != 0) {
			long start_time = System.currentTimeMillis();
			// With nothing preselected every group is copied in one step; otherwise each user is
			// looked up in choose.
			if (choose.size() != 0) {
				Iterator<IStoreUser> it = list.iterator();
				IStoreUser store = null;
				Iterator<IUserList> uit = null;
				IUserList user = null;
				while (it.hasNext()) {
					store = it.next();
					mList.add(store);
					uit = store.getUserList().iterator();
					while (uit.hasNext()) {
						user = uit.next();
						IUserList ui = choose.get(user.getUserID());
						if (ui != null) {
							// A user listed under several roles is overwritten per role, so the
							// last matching group wins, e.g. U under roles A then B ends up
							// recorded with role B.
							mChooseUser.put(user.getUserID(), user);
							mChooseRole.put(user.getUserID(), store.getRoleID());
						}
					}
				}
			} else {
				mList.addAll(list);
			}
			L.i("dramerio", "list time: " + (System.currentTimeMillis() - start_time) + " ms");
		}
		// Both branches fill mList with every group of list, so the full copy equals the new list
		// and any earlier filter is dropped.
		mListAll.clear();
		mListAll.addAll(mList);
		notifyDataSetChanged();
		if (mCallback != null) {
			mCallback.onExpandGroup(mList);
		}
	}

	/**
	 * Filters by case-sensitive substring of the real name, tested untrimmed; a null or blank name
	 * restores all groups. The selection maps are left alone, so choices survive filtering.
	 */
	public void updateAdapter(String userName) {
		mList.clear();
		if (userName != null && userName.trim().length() != 0) {
			List<IStoreUser> tmp = new ArrayList<IStoreUser>();
			Iterator<IStoreUser> it = mListAll.iterator();
			IStoreUser store = null, users = null;
			Iterator<IUserList> uit = null;
			IUserList user = null;
			boolean show = false;
			while (it.hasNext()) {
				store = it.next();
				// Each kept group is a new CStoreUser holding only the matching users, so the
				// groups in mListAll are not altered. For example, searching "Li" over a role with
				// "Li Na" and "Wang" yields a copy holding just "Li Na", and a role with no match
				// is left out.
				users = new CStoreUser();
				users.setRoleID(store.getRoleID());
				users.setRoleName(store.getRoleName());
				uit = store.getUserList().iterator();
				show = false;
				while (uit.hasNext()) {
					user = uit.next();
					if (user.getRealName().contains(userName)) {
						users.addUserList(user);
						show = true;
					}
				}
				if (show) {
					tmp.add(users);
				}
			}
			mList.addAll(tmp);
		} else {
			mList.addAll(mListAll);
		}
		notifyDataSetChanged();
		if (mCallback != null) {
			mCallback.onExpandGroup(mList);
		}
	}

	/**
	 * Returns the live map, so changes by the caller or later clicks show through it.
	 */
	public Map<String, IUserList> getChooseUser() {
		return mChooseUser;
	}

	public String getChooseRoleID(String userID) {
		return mChooseRole.get(userID);
	}

	public void addExpandGroupCallback(IExpandGroupCallback callback) {
		mCallback = callback;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).getUserList().size();
	}

	@Override
	public IStoreUser getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public IUserList getChild(int groupPosition, int childPosition) {
		return (IUserList) mList.get(groupPosition).getUserList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as IDs and hasStableIds is false, since filtering rebuilds the group
		// list.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder hold = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.layout_itemview_choosepeople, null);
			hold = new GroupViewHolder();
			hold.store = (TextView) convertView.findViewById(R.id.groupstore);
			convertView.setTag(hold);
		} else {
			hold = (GroupViewHolder) convertView.getTag();
		}
		hold.store.setText(mList.get(groupPosition).getRoleName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		PositionViewHolder hold = null;
		if (convertView == null) {
			hold = new PositionViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_choosepeople_item, null);
			hold.name = (TextView) convertView.findViewById(R.id.createPositionName);
			hold.check = (CheckBox) convertView.findViewById(R.id.createCheck);
			hold.mRlClick = (RelativeLayout) convertView.findViewById(R.id.rl_click);
			convertView.setTag(hold);
		} else {
			hold = (PositionViewHolder) convertView.getTag();
		}
		IStoreUser user = mList.get(groupPosition);
		IUserList ul = (IUserList) user.getUserList().get(childPosition);
		hold.name.setText(ul.getRealName());
		String chooseRoleID = mChooseRole.get(ul.getUserID());
		boolean ck = mChooseUser.get(ul.getUserID()) != null;
		// If the chosen role is the literal text "null" the row is checked whenever the user is
		// chosen; otherwise only under the group whose role ID matches, so a user listed under
		// roles A and B and chosen under A shows checked only under A.
		hold.check.setChecked("null".equals(chooseRoleID) ? ck : ck && user.getRoleID().equals(chooseRoleID));
		// Listeners are reattached on each bind because recycled rows may belong to another user;
		// box and row both toggle the same way.
		hold.check.setOnClickListener(new CheckOnClick(user, ul));
		hold.mRlClick.setOnClickListener(new CheckOnClick(user, ul));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Toggles selection by user ID across all groups: if the user is already chosen under any
	 * role, a tap in any group removes it, e.g. chosen under A, a tap under B clears it rather
	 * than moving it to B.
	 */
	private class CheckOnClick implements View.OnClickListener {

		private IUserList mIUserList;
		private IStoreUser mIStoreUser;

		public CheckOnClick(IStoreUser user, IUserList list) {
			mIUserList = list;
			mIStoreUser = user;
		}

		@Override
		public void onClick(View v) {
			IUserList ul = mChooseUser.get(mIUserList.getUserID());
			if (ul != null) {
				mChooseUser.remove(mIUserList.getUserID());
				mChooseRole.remove(mIUserList.getUserID());
			} else {
				mChooseUser.put(mIUserList.getUserID(), mIUserList);
				mChooseRole.put(mIUserList.getUserID(), mIStoreUser.getRoleID());
			}
			// Redraw so every row of this user, in any group, reflects the new state.
			notifyDataSetChanged();
		}

	}

	public class GroupViewHolder {
		TextView store;
	}

	public class PositionViewHolder {
		TextView name;
		CheckBox check;
		RelativeLayout mRlClick;
	}

	/**
	 * Told the groups now shown after each update, for instance to expand them.
	 */
	public interface IExpandGroupCallback {
		public void onExpandGroup(List<IStoreUser> list);
	}

}

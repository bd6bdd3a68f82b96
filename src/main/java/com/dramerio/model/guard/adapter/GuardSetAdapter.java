/*
 * Shows guarded stores as a list, each row with a picture, the store name, the start and end times
 * and a slip switch. Flipping the switch is reported through IGuardSlipCallback with the row's
 * item and the new state, and the adapter itself changes nothing. getStoreIDS joins the IDs of the
 * shown stores with commas.
 */
package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.db.bean.IGuardList;
import com.dramerio.model.guard.db.bean.IGuardListPics;
import com.dramerio.model.guard.view.SlipButton;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GuardSetAdapter extends BaseAdapter {
	private Context mContext;
	private List<IGuardList> mList;
	private IGuardSlipCallback mCallback;

	public GuardSetAdapter(Context context) {
		mContext = context;
		mList = new ArrayList<IGuardList>();
	}

	/**
	 * 更新适配器数据
	 * 
	 * @param list
	 */
	public void updateAdapter(List<IGuardList> list) {
		mList.clear();
		// With null, addAll gets the list just cleared, so the view becomes empty.
		mList.addAll(list == null ? mList : list);
		notifyDataSetChanged();
	}
	
	/**
	 * Redraws with the current items, for when they were changed in place.
	 */
	public void updateAdapter(){
		notifyDataSetChanged();
	}

	public void addSlipCallback(IGuardSlipCallback callback) {
		mCallback = callback;
	}

	/**
	 * Builds a leading comma per ID and strips the first one, e.g. IDs a and b give ",a,b" then
	 * "a,b"; an empty list gives "". The result is comma-joined, the form CreateStoreAdapter
	 * splits.
	 */
	public String getStoreIDS() {
		Iterator<IGuardList> it = mList.iterator();
		IGuardList ig = null;
		StringBuilder sb = new StringBuilder();
		while (it.hasNext()) {
			ig = it.next();
			sb.append(",").append(ig.getStoreID());
		}
		String ids = sb.toString();
		return ids.replaceFirst(",", "");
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
		ViewHolder hold = null;
		if (convertView == null) {
			hold = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.layout_itemview_guard_settings, null);
			hold.pic = (CacheImageView) convertView.findViewById(R.id.guardsetPic);
			hold.name = (TextView) convertView.findViewById(R.id.guardsetName);
			hold.time = (TextView) convertView.findViewById(R.id.guardsetTime);
			hold.slip = (SlipButton) convertView.findViewById(R.id.guardsetSlip);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolder) convertView.getTag();
		}
		// Final so the switch listener created below reports this row's item even after the view
		// is recycled.
		final IGuardList ig = mList.get(position);
		IGuardListPics igpics = ig.getGuardPics();

		// A missing picture object passes a null URL instead of failing.
		hold.pic.setImageUrl((igpics == null ? null : igpics.getPicUrl()), 230, 160);
		hold.name.setText(ig.getStoreName());
		hold.time.setText(mContext.getString(R.string.guard_settings_time, ig.getStartTime(), ig.getEndTime()));
		// The switch is on when the guard status is 0 and off for any other value.
		hold.slip.setCheck(ig.getGuardStatus() == 0);
		// Set anew on every bind so a recycled row never reports the item it showed before;
		// nothing is sent without a callback.
		hold.slip.SetOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void OnChanged(boolean CheckState) {
				if (mCallback != null) {
					mCallback.onGuardSlip(ig, CheckState);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		CacheImageView pic;
		TextView name;
		TextView time;
		SlipButton slip;
	}

	public interface IGuardSlipCallback {
		public void onGuardSlip(IGuardList ig, boolean check);
	}

}

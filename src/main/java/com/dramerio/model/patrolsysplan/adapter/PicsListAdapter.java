/*
 * A paged picture list where each row shows an image and the name of the store it belongs to.
 * Pictures arrive page by page through updateAdapter. The store-id-to-store map arrives separately
 * from the store factory through onDeliveryStoreList, so the names fill in whenever that map
 * lands. getLastID exposes the id of the final loaded picture.
 */
package com.dramerio.model.patrolsysplan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class PicsListAdapter extends BaseAdapter implements IStoreCallback<Map<String, IStoreList>> {

    private LayoutInflater mInflater;
    private List<IShotPicture> mList;
    /**
     * Lookup from store id to store, replaced whole on each delivery and read only by
     * getStoreName.
     */
    private Map<String, IStoreList> mMapStoreList;

    public PicsListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<IShotPicture>();
        mMapStoreList = new HashMap<String, IStoreList>();
        PlanMgrUtils.getInstance().getStoreFactory().deliveryStoreList(this);
    }

    public void updateAdapter(List<IShotPicture> list, int pageno) {
        // A null or empty page is ignored entirely, so an empty page 1 leaves the old pictures in
        // place.
        if(list != null && list.size() != 0) {
            // Page 1 replaces the list; any other page number appends, e.g. page 1 with 20 items
            // then page 2 with 20 gives 40 rows.
            if(pageno == 1) {
                mList.clear();
            }
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public String getLastID() {
        String id = null;
        try {
            // With an empty list this reads index -1, which throws; the exception is caught and
            // null is returned.
            id = mList.get(getCount() - 1).getID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onDeliveryStoreList(Map<String, IStoreList> list) {
        // The previous map is dropped so store names always reflect the latest delivery only.
        this.mMapStoreList.clear();
        this.mMapStoreList.putAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IShotPicture getItem(int position) {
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
            convertView = mInflater.inflate(R.layout.layout_itemview_pics_view, null);
            holder.mCivPic = (CacheImageView) convertView.findViewById(R.id.civ_itemview_pics_pic);
            holder.mTvName = (TextView) convertView.findViewById(R.id.tv_itemview_pics_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        IShotPicture p = mList.get(position);
        holder.mCivPic.setImageUrl(p.getUrl(), 304, 228);
        holder.mTvName.setText(getStoreName(p));
        return convertView;
    }

    private String getStoreName(IShotPicture iPicsList) {
        String storeName = "";
        // A picture whose store id is not in the map yields a null store; the resulting exception
        // is swallowed and the row shows an empty name.
        try {
            IStoreList store = mMapStoreList.get(iPicsList.getStoreID());
            storeName = store.getStoreName();
        } catch (Exception e) {
        }
        return storeName;
    }

    private class ViewHolder {
        CacheImageView mCivPic;
        TextView mTvName;
    }
}

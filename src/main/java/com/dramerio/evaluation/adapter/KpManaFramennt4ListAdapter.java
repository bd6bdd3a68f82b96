/*
 * Binds draft evaluation entries into rows that show a name, a formatted time and a continue
 * button, and opens something when a row or its button is tapped. A tap goes one of two ways. It
 * either starts KpStartActivity for a result, or, when the entry has a screenshot with a usable
 * channel id and scene_from is "0", it asks CStoreManager for the store's channels and starts a
 * player on the matching one. The shared flag mCanClickStatus lets a tap through only while it is
 * true. It is set back to true when new rows arrive, when the optional swipe-menu check reports an
 * open menu, or when the channel request fails.
 */
package com.dramerio.evaluation.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.module.bean.IStoreChannel;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.model.util.player.StorePlayerBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows live in mList, which the constructor creates empty and which changes only through the two
 * updateAdapter overloads and clearData.
 */
public class KpManaFramennt4ListAdapter extends BaseAdapter {
    private KPManagerActivity con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    private int type = 9;
    // Guards against repeated clicks while an item is being opened
    private boolean mCanClickStatus;
    /**
     * Optional callback asked on each accepted tap; when it is set and isOpen returns true, the
     * tap only re-enables clicks and opens nothing.
     */
    SwipemenuListViewIsOpen openLis;

    public void setOpenLis(SwipemenuListViewIsOpen openLis) {
        this.openLis = openLis;
    }

    /**
     * Lets the host report whether a swipe menu is open, so a tap made while it is open does not
     * also open an entry.
     */
    public interface SwipemenuListViewIsOpen {
        boolean isOpen();
    }

    /**
     * The list starts empty and clicks start enabled, so getCount returns 0 until an updateAdapter
     * call adds rows.
     */
    public KpManaFramennt4ListAdapter(KPManagerActivity con, int type) {
        this.con = con;
        this.type = type;
        mList = new ArrayList<>();
        mCanClickStatus = true;
    }

    /**
     * Appends the given rows after the current ones, so 10 rows plus 5 new leaves 15. A null list
     * returns early and leaves both the rows and the click flag as they were.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        if (mList == null || list == null)
            return;
        mList.addAll(list == null ? mList : list);
        mCanClickStatus = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with the given ones; the boolean is never read and only selects this
     * overload. A null list returns before the clear, so the old rows stay.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list, boolean b) {
        if (mList == null || list == null)
            return;
        mList.clear();
        mList.addAll(list == null ? mList : list);
        mCanClickStatus = true;
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public KpManaFragBean.KpManaFragBeanData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an id points at a different entry after rows are
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; its child views are cached in
        // a ViewHolder tag so later binds skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.kpmanafragmentitem, null);
            holder.name = ((TextView) convertView.findViewById(R.id.kpmanagerfrag_Name));
            holder.time = ((TextView) convertView.findViewById(R.id.kpmanagerfrag_Time));
            holder.kpmanagerfrag_cb = ((CheckBox) convertView.findViewById(R.id.kpmanagerfrag_cb));
            holder.kpmanagerfrag_bnt = ((Button) convertView.findViewById(R.id.kpmanagerfrag_bnt));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KpManaFragBean.KpManaFragBeanData bean = mList.get(position);
        holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_cntinueevaluation));
        // Visibility is set on every bind, so every row in this adapter shows the button and hides
        // the checkbox.
        holder.kpmanagerfrag_cb.setVisibility(View.GONE);
        holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
        // The button and the whole row both get a listener for this position, so either one runs
        // the same onClick; binding again replaces the listener left from the row's earlier
        // position.
        holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
        holder.name.setText(bean.name);
        // The raw bean.time goes through DateUtils.createDate before it is shown.
        holder.time.setText(DateUtils.getInstance().createDate(bean.time));
        convertView.setOnClickListener(new BntClickLis(position));
        // Returning false leaves long presses unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
    }

    /**
     * Stores the row position at bind time and reads the entry from mList only when the click
     * happens.
     */
    public class BntClickLis implements View.OnClickListener {
        private int pos;

        BntClickLis(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            final KpManaFragBean.KpManaFragBeanData item = mList.get(pos);
            // Only a tap made while the flag is true goes on; the flag is cleared first so that
            // repeat taps are dropped while this one is handled.
            if (mCanClickStatus) {
                mCanClickStatus = false;
                // With a swipe menu open the tap is cancelled and clicks are enabled again at
                // once.
                if (openLis != null && openLis.isOpen()) {
                    mCanClickStatus = true;
                } else {
                    // Items with a screenshot from a channel open the player, the rest open the evaluation screen
                    if (item.screenshot == null || item.screenshot.channel_id == null || item.screenshot.channel_id.length() == 0 || item.screenshot.channel_id.equals("0") || !item.scene_from.equals("0")) {
                        // This branch runs when the screenshot is missing, when channel_id is
                        // null, empty or "0", or when scene_from is anything but "0". For example,
                        // channel_id "5" with scene_from "1" still comes here. The result returns
                        // to the activity under request code 4.
                        Intent intentCon = new Intent(con, KpStartActivity.class);
                        intentCon.putExtra("id", mList.get(pos).id);
                        intentCon.putExtra("kpType", item.kpType);
                        intentCon.putExtra("dataType", 18);
                        intentCon.putExtra("storeName", mList.get(pos).name);
                        intentCon.putExtra("positionType", 21);
                        con.startActivityForResult(intentCon, 4);
                    } else {
                        // The request is asynchronous: the player is started from the success
                        // callback, and on failure a toast is shown and clicks are enabled again.
                        CStoreManager.getInstance().requestStoreChannel(item.storeId, new IStoreChannelCallback<List<IStoreChannel>>() {
                            @Override
                            public void onStoreChannelSuccess(List<IStoreChannel> channels) {
                                // The play key is the channel whose device id and channel id match
                                // the screenshot, or null when none matches.
                                new StorePlayerBuilder(con).putPlayType(3)
                                        .putString("id", item.id)
                                        .putPlayKey(getStoreChannel(channels, item.screenshot))
                                        .putString("storeId", item.storeId)
                                        .putString("storeName", item.name)
                                        .putInt("positionType", 22)
                                        .putInt("dataType", 18)
                                        .putInt("kpType", item.kpType)
                                        .builder();
                            }

                            @Override
                            public void onStoreChannelFailed(VolleyEntity error) {
                                Toast.makeText(con, R.string.kp_playfail, Toast.LENGTH_SHORT).show();
                                mCanClickStatus = true;
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Scans in order and returns the first channel whose getDeviceAutoId equals
     * screenshot.device_auto_id and whose getChannelID equals screenshot.channel_id. A null or
     * empty list, or no match, gives null. Example: channels (A, 1) and (A, 2) with screenshot (A,
     * 2) return the second.
     */
    private IStoreChannel getStoreChannel(List<IStoreChannel> list, EvaluationManagerDraftEntity.Screenshot screenshot) {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDeviceAutoId().equals(screenshot.device_auto_id) && list.get(i).getChannelID().equals(screenshot.channel_id)) {
                    return list.get(i);
                }
            }
        }
        return null;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Child views of one inflated row, kept in the row's tag.
     */
    private class ViewHolder {
        TextView name;
        TextView time;
        CheckBox kpmanagerfrag_cb;
        Button kpmanagerfrag_bnt;
    }
}

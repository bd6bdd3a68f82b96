/*
 * Narrows a list of channels to those of the store given at construction, then builds one row per
 * channel with its picture, alias and online state. Each row has three buttons that pass taps to
 * one optional listener: live and playback through onClickChannel with a flag, and settings
 * through onClickSettings. Taps made while no listener is set do nothing.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels of one store: picture, name and state, with live, playback and settings buttons.
 */
public class StoreDetailNewAdapter extends BaseAdapter {

    /** What the user taps on a channel. */
    public interface OnClickChannelListener {
        /** isLive: live view; otherwise the recordings. */
        void onClickChannel(IStoreChannel channel, boolean isLive);

        void onClickSettings(IStoreChannel channel);
    }

    private final Context mContext;
    /**
     * Null keeps every channel given, whatever its store.
     */
    private final String mStoreID;
    private final List<IStoreChannel> mList = new ArrayList<IStoreChannel>();
    private OnClickChannelListener mListener;

    public StoreDetailNewAdapter(Context context, String storeID) {
        mContext = context;
        mStoreID = storeID;
    }

    public void setOnClickChannelListener(OnClickChannelListener listener) {
        mListener = listener;
    }

    /** Shows the channels given of this adapter's store. */
    public void updateAdapter(List<IStoreChannel> list) {
        mList.clear();
        // A null list fails the loop test at once and just empties the adapter. Example: with
        // mStoreID "7" and channels of stores "7", "9", "7", the first and third are kept in that
        // order. A channel with a null store id is kept only when mStoreID is null.
        for (int i = 0; list != null && i < list.size(); i++) {
            if (mStoreID == null || mStoreID.equals(list.get(i).getStoreId())) {
                mList.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IStoreChannel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_itemview_store_detail_channel, null);
        }
        // final so that the click listeners below capture this row's channel. Those listeners are
        // replaced on every bind, so a recycled row never fires for the channel it showed before.
        final IStoreChannel channel = getItem(position);
        ((CacheImageView) convertView.findViewById(R.id.civ_store_detail_pic)).setImageUrl(channel.getDevicePicUrl());
        ((TextView) convertView.findViewById(R.id.tv_store_detail_name)).setText(channel.getAlias());
        TextView state = (TextView) convertView.findViewById(R.id.tv_store_detail_state);
        // The online flag picks both the text and its colour, and both are set on every bind so a
        // recycled row never mixes the two states.
        state.setText(channel.isOnLine() ? R.string.online_device : R.string.offline_device);
        state.setTextColor(mContext.getResources().getColor(channel.isOnLine() ? R.color.store_channel_online : R.color.store_channel_offline));
        convertView.findViewById(R.id.tv_store_detail_live).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read when the tap happens, not at bind time, so a listener set
                // after the rows are shown still gets the taps.
                if (mListener != null) {
                    mListener.onClickChannel(channel, true);
                }
            }
        });
        convertView.findViewById(R.id.tv_store_detail_playback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickChannel(channel, false);
                }
            }
        });
        convertView.findViewById(R.id.tv_store_detail_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickSettings(channel);
                }
            }
        });
        return convertView;
    }
}

/*
 * Keeps its own list of stores in the order given and maps between rows and sort letters:
 * convertLetterS2P finds the first row of a letter, and convertLetterP2S gives a row's letter.
 * getView uses the two together to show the letter header only on the first row of each letter. It
 * also rebuilds the nested channel rows on every bind. Every tap goes to one optional listener
 * that is read at tap time. updateAdapter with a store id changes the favourite flag on the stored
 * items themselves, then redraws.
 */
package com.dramerio.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.db.bean.IStoreList2;
import com.dramerio.view.activity.HomeTabActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The store tab's rows, in the order given (sorted by letter): each store under its letter's
 * header (shown on the first store of a letter), with its favourite mark, its phone and play-all
 * buttons, and its channels with their state. A tap on a row itself is the list's item click.
 */
public class StoreModuleAdapter extends BaseAdapter {

    /** What the user taps in a row. */
    public interface OnClickStoreListener {
        void onClickStoreChannel(IStoreList2 storeList2, IStoreChannel storeChannel);

        /** isCollect is the store's state before the tap. */
        void onClickStoreCollect(boolean isCollect, String storeID);

        void onClickStorePhone(IStoreList2 storeList2);

        void onClickStorePlayer(IStoreList2 storeList2);

        void onClickStoreDetail(IStoreList2 storeList2);
    }

    private final HomeTabActivity mActivity;
    /**
     * Holds the same store objects the caller passed in, so setIsCollect here changes those
     * objects too.
     */
    private final List<IStoreList2> mList = new ArrayList<IStoreList2>();
    private OnClickStoreListener mListener;

    public StoreModuleAdapter(HomeTabActivity activity) {
        mActivity = activity;
    }

    public void setOnClickStoreListener(OnClickStoreListener listener) {
        mListener = listener;
    }

    public void updateAdapter(List<IStoreList2> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** Marks the store a favourite or not. */
    public void updateAdapter(String storeID, boolean collected) {
        // Every store with that id is updated, not just the first. A null storeID matches none,
        // because equals(null) is false.
        for (IStoreList2 store : mList) {
            if (store.getStoreId() != null && store.getStoreId().equals(storeID)) {
                store.setIsCollect(collected);
            }
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // Goes through the list overload, which clears the rows and redraws.
        updateAdapter(null);
    }

    /** The letters the rows are listed under, each once, in order: the side bar's letters. */
    public List<String> isShowLetter() {
        // Letters are kept in order of first appearance. Example: rows A, A, B, A give [A, B].
        // contains uses equals, so a null letter is added at most once.
        List<String> letters = new ArrayList<String>();
        for (IStoreList2 store : mList) {
            if (!letters.contains(store.getSortLetter())) {
                letters.add(store.getSortLetter());
            }
        }
        return letters;
    }

    /** The letter of the row at position; "" past the rows. */
    public String getSortLetter(int position) {
        // A row whose letter is null also gives "", the same as a position out of range.
        return position >= 0 && position < mList.size() && mList.get(position).getSortLetter() != null
                ? mList.get(position).getSortLetter() : "";
    }

    /** The first row under the letter; -1 when none is. */
    public int convertLetterS2P(char letter) {
        for (int i = 0; i < mList.size(); i++) {
            String sortLetter = mList.get(i).getSortLetter();
            // Only the first character is compared, so "Ab" and "A" count as one letter here,
            // while isShowLetter lists them apart. A null or empty letter never matches.
            if (sortLetter != null && sortLetter.length() > 0 && sortLetter.charAt(0) == letter) {
                return i;
            }
        }
        return -1;
    }

    /** The letter of the row at position, as a character; a space past the rows. */
    public char convertLetterP2S(int position) {
        String letter = getSortLetter(position);
        // An empty result, whether from a position out of range or a null or empty letter, becomes
        // a space.
        return letter.length() > 0 ? letter.charAt(0) : ' ';
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IStoreList2 getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.layout_itemview_store_module, null);
        }
        final IStoreList2 store = getItem(position);
        TextView letter = (TextView) convertView.findViewById(R.id.tv_store_module_letter);
        letter.setText(store.getSortLetter());
        // The header shows only when this row is the first with its letter. Example: for letters
        // A, A, B, row 1 gives 'A', whose first row is 0, so its header is hidden; row 2 gives
        // 'B', whose first row is 2, so its header shows.
        letter.setVisibility(convertLetterS2P(convertLetterP2S(position)) == position ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_store_module_name)).setText(store.getStoreName());

        ImageView collect = (ImageView) convertView.findViewById(R.id.iv_store_module_collect);
        // The icon follows the store's current flag. updateAdapter(storeID, collected) changes
        // that flag and redraws.
        collect.setImageResource(store.getIsCollect() ? R.drawable.icon_store_detail_collect_new : R.drawable.icon_store_detail_uncollect_new);
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The flag is read at tap time, so the listener gets the state from before the
                    // tap. The adapter does not flip it, and the icon changes only when
                    // updateAdapter(storeID, collected) is called.
                    mListener.onClickStoreCollect(store.getIsCollect(), store.getStoreId());
                }
            }
        });
        convertView.findViewById(R.id.tv_store_module_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickStorePhone(store);
                }
            }
        });
        convertView.findViewById(R.id.tv_store_module_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickStorePlayer(store);
                }
            }
        });

        LinearLayout channels = (LinearLayout) convertView.findViewById(R.id.ll_store_module_channels);
        // A recycled row still holds the previous store's channel views. Clearing them first stops
        // them from piling up.
        channels.removeAllViews();
        List<IStoreChannel> channelList = store.getChannelList();
        for (int i = 0; channelList != null && i < channelList.size(); i++) {
            final IStoreChannel channel = channelList.get(i);
            // A fresh view is inflated for each channel on every bind; channel rows are never
            // reused.
            View row = View.inflate(mActivity, R.layout.layout_itemview_store_channel, null);
            ((TextView) row.findViewById(R.id.tv_store_channel_name)).setText(channel.getAlias());
            TextView state = (TextView) row.findViewById(R.id.tv_store_channel_state);
            state.setText(channel.isOnLine() ? R.string.online_device : R.string.offline_device);
            state.setTextColor(mActivity.getResources().getColor(channel.isOnLine() ? R.color.store_channel_online : R.color.store_channel_offline));
            // A tap on a channel row passes both the store and the channel.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickStoreChannel(store, channel);
                    }
                }
            });
            channels.addView(row);
        }
        return convertView;
    }
}

/*
 * Feeds a message row's horizontal image strip. updateAdapter replaces the URL list with the given
 * array, and getView loads each URL into a CacheImageView. A separator view is shown after every
 * image except the last.
 */
package com.dramerio.model.message.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.model.message.R;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MessageListPicsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mImages;

    public MessageListPicsAdapter(Context context) {
        mImages = new ArrayList<String>();
        this.mInflater = LayoutInflater.from(context);
    }

    public void updateAdapter(String[] images) {
        // Cleared first so a null or empty array leaves the strip empty rather than showing the
        // previous row's images.
        mImages.clear();
        if (images == null || images.length == 0) {
            notifyDataSetChanged();
            return;
        }
        for (String mUrl : images) {
            mImages.add(mUrl);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_itemview_message_list_images, null);
            holder.mTvLine = (TextView) convertView.findViewById(R.id.tv_itemview_list_distance);
            holder.mCivImage = (CacheImageView) convertView.findViewById(R.id.civ_itemview_list_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads the URL with explicit size arguments of 300 and 160, the same for every cell.
        holder.mCivImage.setImageUrl(mImages.get(position), 300, 160);
        // The separator is hidden only on the last cell: with 3 images, positions 0 and 1 show it
        // and position 2 does not.
        holder.mTvLine.setVisibility(position + 1 == getCount() ? View.GONE : View.VISIBLE);

        return convertView;
    }

    private class ViewHolder {
        CacheImageView mCivImage;
        TextView mTvLine;
    }

}

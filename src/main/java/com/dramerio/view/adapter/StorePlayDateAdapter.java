/*
 * Provides a list of days formatted as month-day, built around a selected day and highlighted by
 * colour at mSelectedIndex. The constructor and updateSelectedData rebuild the entries from
 * selectDataSecond. updateSelected moves only the highlight without rebuilding. Each row's text
 * comes from createTime, which reuses one shared formatter and Date.
 */
package com.dramerio.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class StorePlayDateAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * Timestamps of the listed days, one day apart, with the newest at index 0.
     */
    private ArrayList<Long> datas = new ArrayList<>(20);

    private int mSelectedIndex;

    private @SuppressLint("SimpleDateFormat")
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");

    private Date date = new Date();
    private int mColorNormal;
    private int mColorSelect;
    private long selectDataSecond;

    public StorePlayDateAdapter(Context context, long selectDataSecond) {
        this.selectDataSecond = selectDataSecond;
        initData();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        Resources resources = mContext.getResources();
        mColorNormal = resources.getColor(R.color.store_play_data_check);
        mColorSelect = resources.getColor(R.color.store_play_data_checked);
    }

    public void updateSelectedData(long selectDataSecond) {
        this.selectDataSecond = selectDataSecond;
        initData();
        notifyDataSetChanged();
    }

    // Lists days newest first; the selected day sits at index mSelectedIndex (at most 10).
    private void initData() {
        datas.clear();
        // Reference value for offset 0 from DateUtils. The selected value is compared with it to
        // place the selection.
        long timeSecond = DateUtils.getInstance().formatDateToSeconds(0);
        int index;
        if (timeSecond == selectDataSecond) {
            index = 0;
        } else {
            // Whole days between the two values, using 86400000, the milliseconds in a day; e.g. a
            // selection 3 days back gives 3. A selection ahead of the reference, or less than one
            // day behind without being equal, gives 1.
            index = (int) ((timeSecond - selectDataSecond) / 86400000L);
            if (index <= 0) {
                index = 1;
            }
        }
        // Caps the offset so at most ten days come before the selection in the list; e.g. 25 days
        // back gives 10.
        if (index > 10) {
            index = 10;
        }
        mSelectedIndex = index;
        long time;
        if (index > 0) {
            // The first entry is the selected day plus index days, so the selected day lands
            // exactly at mSelectedIndex. E.g. with index 3 from a selection exactly 3 days back,
            // the first entry is the reference day.
            time = selectDataSecond + index * 86400000L;
        } else {
            time = timeSecond;
        }
        // Builds index + 10 entries: index days newer than the selection, the selection itself,
        // and nine older days. E.g. index 0 gives 10 entries starting at the reference.
        for (int i = 0; i < index + 10; ++i) {
            datas.add(time - i * 86400000L);
        }
    }

    public void updateSelected(int index) {
        mSelectedIndex = index;
        notifyDataSetChanged();
    }

    /**
     * Only redraws, and the highlight stays at the current mSelectedIndex.
     */
    public void setSelectedIndex() {
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_itemview_store_videoplay_date, null);
            viewholder.mTvDate = (TextView) convertView.findViewById(R.id.tv_itemview_store_videoplay_date);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        viewholder.mTvDate.setText(createTime(datas.get(position)));

        // Both branches use 14 dip, so only the text colour marks the selected day.
        if (mSelectedIndex == position) {
            viewholder.mTvDate.setTextColor(mColorSelect);
            viewholder.mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            viewholder.mTvDate.setTextColor(mColorNormal);
            viewholder.mTvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTvDate;
    }

    public String createTime(long time) {
        // Reuses the single date field and formatter for every row. A timestamp on 5 March yields
        // "03-05" in the device's default time zone.
        date.setTime(time);
        return simpleDateFormat.format(date);
    }
}

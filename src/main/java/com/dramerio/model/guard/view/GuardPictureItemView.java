package com.dramerio.model.guard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.PlanPictureListAdapter;
import com.dramerio.model.guard.db.bean.IGuardPics;
import com.dramerio.model.thridpart.module.bean.IShotPicture;
import com.dramerio.model.thridpart.view.CacheImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One day's pictures: the day over a three-column grid of thumbnails. Each thumbnail has a
 * caption chosen by the type: PlanPictureListAdapter.TYPE_TIME shows the time of day it was taken,
 * TYPE_INTELL (motion captures) the camera's name over that time. In choose mode every thumbnail
 * shows a mark, filled on the chosen ones (the chosen map is keyed by IShotPicture.getDelId()). A
 * tap is reported as a choose in choose mode and as a click otherwise, with the picture's position
 * within the day.
 */
public class GuardPictureItemView extends LinearLayout implements AdapterView.OnItemClickListener {

    private static final int COLUMNS = 3;

    private final View mTopLine;
    private final TextView mTvDay;
    private final GridView mGridView;
    private final PictureGridAdapter mGridAdapter;
    private final int mCellWidth;
    private final int mCellHeight;
    private IShotPicItemCallback mCallback;

    public GuardPictureItemView(Context context) {
        this(context, null);
    }

    public GuardPictureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_guard_picture_item_view, this);
        mTopLine = findViewById(R.id.v_guard_picture_top_line);
        mTvDay = (TextView) findViewById(R.id.tv_guard_picture_day);
        mGridView = (GridView) findViewById(R.id.gv_guard_picture_grid);

        // Cells share the screen width left after the grid's padding and spacing; 4:3 pictures.
        int padding = getResources().getDimensionPixelSize(R.dimen.guard_picture_grid_padding);
        int spacing = getResources().getDimensionPixelSize(R.dimen.guard_picture_grid_spacing);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        mCellWidth = Math.max(1, (screenWidth - 2 * padding - (COLUMNS - 1) * spacing) / COLUMNS);
        mCellHeight = mCellWidth * 3 / 4;

        mGridAdapter = new PictureGridAdapter();
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Shows the day's pictures. showTopLine puts a gap above the day (every day but the first);
     * in choose mode the thumbnails found in chosen carry a filled mark.
     */
    public void updateItemView(IGuardPics pics, boolean showTopLine, Map<String, IShotPicture> chosen, boolean chooseMode, int type) {
        mTopLine.setVisibility(showTopLine ? VISIBLE : GONE);
        mTvDay.setText(pics == null ? "" : pics.getTimeYMD());
        List<IShotPicture> list = pics == null || pics.getPicList() == null
                ? Collections.<IShotPicture>emptyList() : pics.getPicList();
        mGridAdapter.update(list, chosen, chooseMode, type);
    }

    /** Shows the day's pictures outside choose mode. */
    public void updateItemView(IGuardPics pics, boolean showTopLine, int type) {
        updateItemView(pics, showTopLine, null, false, type);
    }

    /** The callback told of taps; a later call replaces it. */
    public void addCallback(IShotPicItemCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mCallback == null) {
            return;
        }
        IShotPicture picture = mGridAdapter.getItem(position);
        if (mGridAdapter.mChooseMode) {
            mCallback.onShotPicItemChoose(position, picture);
        } else {
            mCallback.onShotPicItemClick(position, picture);
        }
    }

    /** Time of day from a "yyyy-MM-dd HH:mm:ss" create time (the whole text if it has no space). */
    private static String timeOfDay(String createTime) {
        if (createTime == null) {
            return "";
        }
        int space = createTime.indexOf(' ');
        return space < 0 ? createTime : createTime.substring(space + 1);
    }

    private class PictureGridAdapter extends BaseAdapter {
        private final List<IShotPicture> mList = new ArrayList<>();
        private Map<String, IShotPicture> mChosen;
        private boolean mChooseMode;
        private int mType;

        void update(List<IShotPicture> list, Map<String, IShotPicture> chosen, boolean chooseMode, int type) {
            mList.clear();
            mList.addAll(list);
            mChosen = chosen;
            mChooseMode = chooseMode;
            mType = type;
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
            CellHolder hold;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_itemview_guard_picture_cell, parent, false);
                convertView.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellHeight));
                hold = new CellHolder();
                hold.pic = (CacheImageView) convertView.findViewById(R.id.civ_guard_picture_cell_pic);
                hold.check = (ImageView) convertView.findViewById(R.id.iv_guard_picture_cell_check);
                hold.text = (TextView) convertView.findViewById(R.id.tv_guard_picture_cell_text);
                convertView.setTag(hold);
            } else {
                hold = (CellHolder) convertView.getTag();
            }
            IShotPicture picture = mList.get(position);
            hold.pic.setImageUrl(picture.getUrl(), mCellWidth, mCellHeight);

            String time = timeOfDay(picture.getCreateTime());
            if (mType == PlanPictureListAdapter.TYPE_INTELL && !TextUtils.isEmpty(picture.getChannelName())) {
                hold.text.setText(picture.getChannelName() + "\n" + time);
            } else {
                hold.text.setText(time);
            }

            hold.check.setVisibility(mChooseMode ? VISIBLE : GONE);
            // The selector drawable shows a filled mark when selected and an empty ring otherwise.
            hold.check.setSelected(mChooseMode && mChosen != null && mChosen.get(picture.getDelId()) != null);
            return convertView;
        }
    }

    private static class CellHolder {
        CacheImageView pic;
        ImageView check;
        TextView text;
    }

    /** Told of taps on the thumbnails; position counts within the day. */
    public interface IShotPicItemCallback {
        /** A tap outside choose mode (to preview). */
        void onShotPicItemClick(int position, IShotPicture iShotPicture);

        /** A tap in choose mode (to choose or unchoose). */
        void onShotPicItemChoose(int position, IShotPicture iShotPicture);
    }
}

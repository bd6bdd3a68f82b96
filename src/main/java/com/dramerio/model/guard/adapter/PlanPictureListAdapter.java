/*
 * Groups shot pictures by day for an Android list, one row per day, and tracks which pictures are
 * picked for deletion. updateAdapter(list, bRefresh) turns a flat, paged picture list into day
 * groups and remembers the last picture ID for the next page request. The editing overloads and
 * updateAdapterByAll switch selection mode and fill or clear mChoose. getView binds each group to
 * a GuardPictureItemView and sends its clicks back through IPictureListCallback. getList and
 * getChoose hand out the live mList and mChoose, not copies.
 */
package com.dramerio.model.guard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.db.bean.CGuardPics;
import com.dramerio.model.guard.db.bean.IGuardPics;
import com.dramerio.model.guard.view.GuardPictureItemView;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanPictureListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Day groups in display order; each list row is one entry.
     */
    private List<IGuardPics> mList;
    /**
     * Whether rows are drawn in selection mode, which also passes mChoose to each item view.
     */
    private boolean mIsChoose = false;
    /**
     * Chosen pictures keyed by getDelId(), so a picture counts once and toggling the same key
     * again removes it.
     */
    private Map<String,IShotPicture> mChoose;
    /**
     * ID of the last picture appended by updateAdapter(list, bRefresh), kept for requesting the
     * following page.
     */
    private String mRequestLastID;
    /**
     * TYPE_TIME or TYPE_INTELL, passed unchanged to every item view.
     */
    private int mTypeValue;
    private IPictureListCallback mCallback;

    public static final int TYPE_TIME = 0;
    public static final int TYPE_INTELL = 1;

    public PlanPictureListAdapter(Context context) {
        this(context, TYPE_TIME);
    }

    public PlanPictureListAdapter(Context context, int type) {
        mContext = context;
        mTypeValue = type;
        mList = new ArrayList<>();
        mChoose = new HashMap<>();
    }

    // 编辑 进入
    public void updateAdapter(boolean bChoose) {
        // Entering or leaving edit mode always starts from an empty selection.
        mChoose.clear();
        mIsChoose = bChoose;
        notifyDataSetChanged();
    }

    // 删除
    public void updateAdapter(boolean bChoose, boolean bDelete) {

        // Rebuilds every group without the chosen pictures instead of removing them in place, and
        // keeps each group's time; a group whose pictures were all chosen is dropped, so no empty
        // day row remains.
        List<IGuardPics> mNewList = new ArrayList<>();
        for (IGuardPics iPictureList : mList) {
            IGuardPics newPlanPics = new CGuardPics();
            newPlanPics.setTime(iPictureList.getTime());
            for (IShotPicture iShotPicture : iPictureList.getPicList()) {
                if (mChoose.get(iShotPicture.getDelId()) == null) {
                    newPlanPics.addPicsList(iShotPicture);
                }
            }
            if (newPlanPics.getPicList().size() != 0) {
                mNewList.add(newPlanPics);
            }
        }
        // Refilling the same list object keeps the reference returned by getList current.
        mList.clear();
        mList.addAll(mNewList);
        // The chosen pictures are gone, so the selection is cleared before the mode changes.
        mChoose.clear();
        mIsChoose = bChoose;
        notifyDataSetChanged();
    }

    // 全选
    public void updateAdapterByAll(boolean bChooseAll) {
        // Clearing first means false leaves nothing chosen, and true leaves the map holding
        // exactly the pictures now loaded.
        mChoose.clear();
        if (bChooseAll) {
            for (IGuardPics iPictureList : mList) {
                for (IShotPicture iShotPicture : iPictureList.getPicList()) {
                    mChoose.put(iShotPicture.getDelId(), iShotPicture);
                }
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a page of pictures, or replaces all rows with it when bRefresh is true. Only the
     * newest group is compared, so the input must come in creation-time order; pictures of one day
     * with another day's pictures between them form two groups.
     */
    public void updateAdapter(List<IShotPicture> list, boolean bRefresh) {
        if (bRefresh) {
            mList.clear();
        }
        // A null or empty page still notifies, so a refresh with no results clears the rows on
        // screen.
        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        // When appending to existing rows, the key becomes the last group's day, so a page that
        // continues that day adds to the same row instead of opening a new one.
        String mImageTime = "1979-01-01";
        if (!bRefresh && mList.size() != 0) {
            mImageTime = mList.get(mList.size() - 1).getTimeYMD();
        }
        for (IShotPicture iShotPicture : list) {
            String time = iShotPicture.getCreateTime();
            // Matches the day key as a substring of the full creation time; on a match the picture
            // joins the newest group.
            if (time.contains(mImageTime)) {
                mList.get(mList.size() - 1).addPicsList(iShotPicture);
            } else {
                // The new day key is the creation time up to its first space, e.g. "D T" gives
                // "D"; the new group starts with this picture.
                mImageTime = time.substring(0, time.indexOf(" "));
                mList.add(new CGuardPics(iShotPicture));
            }
            // Overwritten for each picture, so it ends as the ID of the page's last picture.
            mRequestLastID = iShotPicture.getID();
        }
        notifyDataSetChanged();
    }

    public String getTimeYMD(int itemPosition) {
        // Returns an empty string for positions past the last group instead of throwing.
        return itemPosition < mList.size() ? mList.get(itemPosition).getTimeYMD() : "";
    }

    public List<IGuardPics> getList() {
        return mList;
    }

    public Map<String, IShotPicture> getChoose() {
        return mChoose;
    }

    public String getRequestLastID() {
        return mRequestLastID;
    }

    public void addCallback(IPictureListCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IGuardPics getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Holder pattern: inflate once per new row view, then read the item view back from the tag
        // when the view is reused.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.layout_itemview_guard_pics_list, null);
            mHolder.mItemView = (GuardPictureItemView) convertView.findViewById(R.id.ppiv_itemview_picture);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final IGuardPics iPlanPics = mList.get(position);
        if (mIsChoose) {
            // In selection mode the item view also gets the shared selection map so it can mark
            // chosen pictures; the second argument is whether this is not the first row.
            mHolder.mItemView.updateItemView(iPlanPics, position != 0, mChoose, mIsChoose, mTypeValue);
        } else {
            mHolder.mItemView.updateItemView(iPlanPics, position != 0, mTypeValue);
        }
        // A fresh callback is set on every bind, so a reused view reports clicks for the group it
        // now shows, captured in iPlanPics.
        mHolder.mItemView.addCallback(new GuardPictureItemView.IShotPicItemCallback() {
            @Override
            public void onShotPicItemClick(int itemPosition, IShotPicture iShotPicture) {
                if (mCallback != null)
                    mCallback.onPictureListClick(mList, iPlanPics, itemPosition);
            }

            @Override
            public void onShotPicItemChoose(int itemPosition, IShotPicture iShotPicture) {
                // Toggles the picture's selection, redraws all rows and hands the listener the
                // live map.
                String mKeyID = iShotPicture.getDelId();
                if (mChoose.get(mKeyID) != null)
                    mChoose.remove(mKeyID);
                else
                    mChoose.put(mKeyID, iShotPicture);
                notifyDataSetChanged();
                if (mCallback != null)
                    mCallback.onPictureUpdate(mChoose);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        GuardPictureItemView mItemView;
    }

    public interface IPictureListCallback {
        void onPictureListClick(List<IGuardPics> list, IGuardPics pictures, int num);

        void onPictureUpdate(Map<String, IShotPicture> map);
    }
}

/*
 * Shows evaluation detail content as an expandable list. Each Content is a group headed by its
 * title, and its items are the children, each with its standard text, remark, score and first
 * picture. The type string, fixed in the constructor, picks how scores appear. For "1", an icon
 * shows ignored, passing or failing, with pass or fail decided by StringUtils.scoreIsHeGe. For any
 * other value, the score text is shown as it is. updateAdapter replaces all groups at once, and
 * the group and child counts are read directly from mList and from each group's items.
 */
package com.dramerio.evaluation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;
import com.dramerio.model.thridpart.view.CacheImageView;
import com.dramerio.model.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KpmanaDetailExpandableAdapter extends BaseExpandableListAdapter {
    private BaseActivity mContext;
    private List<EvaluationManagerDetailEntity.Content> mList;
    /**
     * Compared with "1" each time a child row is bound, and never changed after construction.
     */
    private String type;

    public KpmanaDetailExpandableAdapter(BaseActivity mContext, String type) {
        this.mContext = mContext;
        this.type = type;
        mList = new ArrayList<>();
    }

    /**
     * Clears and then copies the given elements into mList, so later changes to the caller's list
     * are not seen until the next call.
     */
    public void updateAdapter(List<EvaluationManagerDetailEntity.Content> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public EvaluationManagerDetailEntity.Items getChild(int groupPosition, int childPosition) {
        // Indexes straight into the group's items list; the positions must be within the counts
        // reported below.
        return mList.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PositionViewHolder viewHolder = null;
        // A child row is inflated only when no recycled view is given; its five child views are
        // cached in the tag.
        if (convertView == null) {
            viewHolder = new PositionViewHolder();
            convertView = View.inflate(mContext, R.layout.kpmanadetailexpanditem, null);
            viewHolder.kpmanadetail_expanditem_standard = ((TextView) convertView.findViewById(R.id.kpmanadetail_expanditem_standard));
            viewHolder.kpmanadetail_expanditem_remark = ((EditText) convertView.findViewById(R.id.kpmanadetail_expanditem_remark));
            viewHolder.kpmanadetail_expanditem_score = ((ImageView) convertView.findViewById(R.id.kpmanadetail_expanditem_score));
            viewHolder.kpmanadetail_expanditem_score_tv = ((TextView) convertView.findViewById(R.id.kpmanadetail_expanditem_score_tv));
            viewHolder.kpmanadetail_expanditem_pic = ((CacheImageView) convertView.findViewById(R.id.kpmanadetail_expanditem_pic));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PositionViewHolder) convertView.getTag();
        }
        EvaluationManagerDetailEntity.Items item = mList.get(groupPosition).items.get(childPosition);
        viewHolder.kpmanadetail_expanditem_standard.setText(item.title);
        // Title and remark are set on every bind, so a recycled row never keeps text from another
        // item.
        viewHolder.kpmanadetail_expanditem_remark.setText(item.remark);

        // In icon mode, ignore "1" wins over the score. Otherwise scoreIsHeGe(score) picks the
        // pass or fail icon, so an item with ignore "0" gets the pass icon only when that call
        // returns true.
        if (type.equals("1")) {
            viewHolder.kpmanadetail_expanditem_score.setVisibility(View.VISIBLE);
            viewHolder.kpmanadetail_expanditem_score_tv.setVisibility(View.GONE);
            if (item.ignore.equals("1")) {
                viewHolder.kpmanadetail_expanditem_score.setImageResource(R.drawable.kaishikaoping_wuxiao_chengsexianxin);
            } else if (StringUtils.scoreIsHeGe(item.score)) {
                viewHolder.kpmanadetail_expanditem_score.setImageResource(R.drawable.kaishikaoping_hege_chengsexianxin);
            } else {
                viewHolder.kpmanadetail_expanditem_score.setImageResource(R.drawable.kaishikaoping_buhege_chengsexianxin);
            }
        } else {
            // Any type other than "1" hides the icon and shows the score string directly.
            viewHolder.kpmanadetail_expanditem_score.setVisibility(View.GONE);
            viewHolder.kpmanadetail_expanditem_score_tv.setVisibility(View.VISIBLE);
            viewHolder.kpmanadetail_expanditem_score_tv.setText(item.score);

        }
        // The first picture is the only one shown. Without pictures, a recycled view is cleared.
        if(item.pic_list != null && item.pic_list.size() > 0){
            viewHolder.kpmanadetail_expanditem_pic.setImageUrl(item.pic_list.get(0).url);
        } else {
            viewHolder.kpmanadetail_expanditem_pic.setImageDrawable(null);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's items list, so each group needs a non-null
        // items list.
        return mList.get(groupPosition).items.size();
    }

    @Override
    public EvaluationManagerDetailEntity.Content getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is its position.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        // A header is inflated only when no recycled view is given, and only its title view is
        // cached.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.kpmanadetailitem, null);
            viewHolder = new GroupViewHolder();
            viewHolder.kpmanaGroupName = ((TextView) convertView.findViewById(R.id.kpmanaGroupName));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        EvaluationManagerDetailEntity.Content content = mList.get(groupPosition);
        viewHolder.kpmanaGroupName.setText(content.title);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list reports child clicks.
        return true;
    }

    /**
     * Caches the title view of an inflated group header.
     */
    public class GroupViewHolder {
        CheckBox kpstartGroupcheck;
        TextView kpmanaGroupName;
    }

    /**
     * Child-row views cached in the row tag, so recycled rows skip the findViewById lookups.
     */
    public class PositionViewHolder {
        TextView kpmanadetail_expanditem_standard;
        TextView kpmanadetail_expanditem_score_tv;
        EditText kpmanadetail_expanditem_remark;
        ImageView kpmanadetail_expanditem_score;
        CacheImageView kpmanadetail_expanditem_pic;
    }
}

/*
 * Feeds a ListView with KpManaFragBeanData entries, drawing each as a row with a name, a formatted
 * time and a checkbox whose checked state, label and colour come from the entry's status string.
 * Callers fill the list through updateAdapter, which either appends entries or replaces them, and
 * each change refreshes the view. Tapping a row opens KpManaDetailActivity with the entry's id,
 * unless an optional SwipemenuListViewIsOpen callback reports that a swipe menu is open.
 */
package com.dramerio.evaluation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dramerio.evaluation.activity.KpManaDetailActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class KpManaFramennt1ListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, resolve strings and colours, and start the detail screen.
     */
    private Context con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    /**
     * Optional; while it is null, every row tap navigates.
     */
    SwipemenuListViewIsOpen  openLis;
    public KpManaFramennt1ListAdapter(Context con) {
        this.con = con;
        mList = new ArrayList<KpManaFragBean.KpManaFragBeanData>();
    }

    /**
     * Appends the given entries after the current ones; a null list is ignored and no refresh
     * happens.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> mlist) {
        if(mList!=null&&mlist!=null) {
            mList.addAll(mlist==null?mList:mlist);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the current entries with the given ones; a null list keeps the old contents and
     * skips the refresh.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> mlist, boolean ishead) {
        if(mList!=null&&mlist!=null) {
            mList.clear();
            mList.addAll(mlist==null?mList:mlist);
            notifyDataSetChanged();
        }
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
        // Ids are just positions, so an entry's id changes whenever entries before it are added or
        // removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
        // when no old view is offered.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.kpmanafragmentitem, null);
            holder.name = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Name);
            holder.time = (TextView) convertView.findViewById(R.id.kpmanagerfrag_Time);
            holder.kpmanagerfrag_cb=(CheckBox)convertView.findViewById(R.id.kpmanagerfrag_cb);
            holder.kpmanagerfrag_bnt=(Button)convertView.findViewById(R.id.kpmanagerfrag_bnt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        KpManaFragBean.KpManaFragBeanData data = mList.get(position);
        // Every bound widget is reset first, since a recycled row still carries the previous
        // entry's checked state and label.
        holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
        holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
        holder.kpmanagerfrag_cb.setChecked(false);
        holder.kpmanagerfrag_cb.setText("");
        // Status "0" and "2" give a checked box with white text, "1" an unchecked box with yellow
        // text, and any other value an unchecked box with empty text; for example, status "2"
        // shows the kp_manadetail_passno label, checked.
        if(data.status!=null){
            holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
            if(data.status.equals("0")){
                holder.kpmanagerfrag_cb.setChecked(true);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_toaudit));
                holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
            }else if(data.status.equals("1")){
                holder.kpmanagerfrag_cb.setChecked(false);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
            }else if(data.status.equals("2")){
                holder.kpmanagerfrag_cb.setChecked(true);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));
                holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
            }
        }
        holder.name.setText(data.name);
        holder.time.setText(DateUtils.getInstance().createDate(data.time));
        // A new listener on each bind captures this row's position and replaces the one a recycled
        // view held.
        convertView.setOnClickListener(new BntClickLis(position));
        // Returning false leaves the long press unconsumed.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
    }

    /**
     * Looks up the entry by the captured index when the tap arrives, so that index must still
     * exist in mList.
     */
    public class BntClickLis implements View.OnClickListener{
        private int pos;
        BntClickLis(int pos){
            this.pos=pos;
        }
        @Override
        public void onClick(View v) {

            // While isOpen() reports true, the tap does nothing.
            if(openLis==null|| !openLis.isOpen()) {
                Intent intent = new Intent(con, KpManaDetailActivity.class);
                intent.putExtra("id", mList.get(pos).id);
                con.startActivity(intent);
            }
        }
    }

    /**
     * Implemented by the host to report whether a swipe menu is currently open.
     */
    public interface SwipemenuListViewIsOpen{
        public boolean isOpen();
    }
    public void setOpenLis(SwipemenuListViewIsOpen  openLis){
        this.openLis=openLis;
    }
    private class ViewHolder {
        TextView name;
        TextView time;
        CheckBox kpmanagerfrag_cb;
        Button kpmanagerfrag_bnt;
    }
}

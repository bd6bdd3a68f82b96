/*
 * Shows audit entries for KPManagerActivity as rows with a name, a formatted time and either a
 * status checkbox or, for any non-null status other than "1" and "2", a button labelled to begin
 * the audit. Data arrives through updateAdapter, which appends or replaces entries, and each
 * change refreshes the list. Taps on a row or its button run through BntClickLis: an entry with
 * status "0" opens KpStartActivity for a result with request code 3, any other entry opens
 * KpManaDetailActivity, and neither happens while the optional swipe-menu callback reports an open
 * menu.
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

import com.dramerio.evaluation.activity.KpManaDetailActivity;
import com.dramerio.evaluation.activity.KPManagerActivity;
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class KpManaFramennt3ListAdapter extends BaseAdapter {

    /**
     * Held as KPManagerActivity rather than a plain Context because the click handler calls
     * startActivityForResult, so results come back to that activity.
     */
    private KPManagerActivity con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    /**
     * When this is null, taps always navigate.
     */
    SwipemenuListViewIsOpen openLis;
    private int type=9;//9为默认值

    /**
     * The given type replaces the default held in the field.
     */
    public KpManaFramennt3ListAdapter(KPManagerActivity con, int type) {
        this.con = con;
        this.type = type;
        mList = new ArrayList<KpManaFragBean.KpManaFragBeanData>();
    }

    /**
     * Appends entries for the next page; a null list is ignored without a refresh.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> mlist) {
        if(mList!=null&&mlist!=null) {
            mList.addAll(mlist==null?mList:mlist);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all entries with the given list; a null list leaves the current data and skips the
     * refresh.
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
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A view is inflated only when no recycled one is offered; its child views are then cached
        // in a ViewHolder set as the tag.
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
        // Both widgets are reset first, because a recycled row may still show the button or the
        // checked state of an earlier entry.
        holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
        holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
        holder.kpmanagerfrag_cb.setChecked(false);
        holder.kpmanagerfrag_cb.setText("");
        holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
        // With a null status the checkbox stays visible, unchecked and with empty text.
        if(data.status!=null){
            holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
            // Tracing the branches: "1" gives an unchecked box labelled kp_passed, "2" a checked
            // box with white kp_manadetail_passno text, and any other value such as "0" hides the
            // checkbox and shows the start button.
            if(data.status.equals("1")){
                holder.kpmanagerfrag_cb.setChecked(false);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
            }else if(data.status.equals("2")){
                holder.kpmanagerfrag_cb.setChecked(true);
                holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));
                holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
            }else{
                holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_beginaudits));
                // The button gets its own listener for the same position, so tapping the button or
                // the row takes the same path.
                holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
                holder.kpmanagerfrag_cb.setVisibility(View.GONE);
                holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
            }
        }

        holder.name.setText(data.name);
        holder.time.setText(DateUtils.getInstance().createDate(data.time));

        // The row listener is replaced on every bind so that it always points at the position
        // being shown.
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
    public void setType(int type){
        this.type=type;
    }
    /**
     * Stores only the row index and reads the entry from mList when the tap arrives, so that index
     * must still be valid then.
     */
    public class BntClickLis implements View.OnClickListener{
        private int pos;
        BntClickLis(int pos){
            this.pos=pos;
        }
        @Override
        public void onClick(View v) {

            if(openLis==null|| !openLis.isOpen()) {
                // With the literal first, a null status is not dereferenced and falls through to
                // the detail screen.
                if("0".equals(mList.get(pos).status)){
                    Intent intent=new Intent(con, KpStartActivity.class);
                    intent.putExtra("id", mList.get(pos).id);
                    // The entry's id, kpType and name, the last under "storeName", are passed
                    // along with a fixed dataType of 17.
                    intent.putExtra("dataType",17);
                    intent.putExtra("kpType",mList.get(pos).kpType);
                    intent.putExtra("storeName",mList.get(pos).name);
                    // The result is delivered back to the activity in con with request code 3.
                    con.startActivityForResult(intent,3);
                }else {
                    Intent intent = new Intent(con, KpManaDetailActivity.class);
                    intent.putExtra("id", mList.get(pos).id);
                    con.startActivity(intent);
                }
            }
        }
    }

    /**
     * Implemented by the host to report whether a swipe menu is open.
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

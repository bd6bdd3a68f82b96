/*
 * Adapts a list of KpManaFragBeanData entries to ListView rows showing a name, a formatted time
 * and a status checkbox. updateAdapter appends entries or replaces them all and then refreshes the
 * list, and clearData empties it. Every row tap opens KpManaDetailActivity with the tapped entry's
 * id; there is no swipe-menu check and no long-press handler.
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

public class KpManaFramennt2ListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, look up strings and colours, and start the detail screen.
     */
    private Context con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;

    public KpManaFramennt2ListAdapter(Context con) {
        this.con = con;
        mList = new ArrayList<KpManaFragBean.KpManaFragBeanData>();
    }

    /**
     * Adds the given entries after the existing ones; a null argument changes nothing and triggers
     * no refresh.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> mlist) {
        if(mList!=null&&mlist!=null) {
            mList.addAll(mlist==null?mList:mlist);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in the given entries as the whole content; with a null argument the old entries stay
     * and no refresh is sent.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> mlist, boolean ishead) {
        if(mList!=null&&mlist!=null) {
            mList.clear();
            mList.addAll(mlist==null?mList:mlist);
            notifyDataSetChanged();
        }
    }

    /**
     * After this, getCount returns 0 until new data is supplied.
     */
    public void clearData(){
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
        // The id is the position itself, so it does not follow an entry when the list shifts.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row view is inflated and its children found only once; later binds reuse the
        // ViewHolder stored in the view's tag.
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
        // Resetting visibility, checked state and text before binding keeps a recycled row from
        // showing the prior entry's status.
        holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
        holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
        holder.kpmanagerfrag_cb.setChecked(false);
        holder.kpmanagerfrag_cb.setText("");
        // "0" and "2" show a checked box with white text, "1" an unchecked box with yellow text,
        // and any other status an unchecked box with no text; for example, status "0" shows the
        // kp_toaudit label, checked.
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
        // The raw time value is formatted by DateUtils before display.
        holder.time.setText(DateUtils.getInstance().createDate(data.time));
        // Each bind installs a fresh listener bound to this position, so a reused view never opens
        // the entry it showed before.
        convertView.setOnClickListener(new BntClickLis(position));
        return convertView;
    }

    /**
     * Keeps only the row index and reads the entry from mList when tapped, so the index must still
     * be in range.
     */
    public class BntClickLis implements View.OnClickListener{
        private int pos;
        BntClickLis(int pos){
            this.pos=pos;
        }
        @Override
        public void onClick(View v) {
            // Starts the detail screen directly, passing only the entry's id under "id".
            Intent intent = new Intent(con, KpManaDetailActivity.class);
            intent.putExtra("id", mList.get(pos).id);
            con.startActivity(intent);
        }
    }

    private class ViewHolder {
        TextView name;
        TextView time;
        CheckBox kpmanagerfrag_cb;
        Button kpmanagerfrag_bnt;
    }
}

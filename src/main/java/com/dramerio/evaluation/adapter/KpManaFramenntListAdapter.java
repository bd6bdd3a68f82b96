/*
 * Binds evaluation entries into rows whose look and tap target depend on a type code, set in the
 * constructor or by setType. Types 9 and 16 show a status checkbox. Type 17 shows the checkbox for
 * statuses "1" and "2" and a begin-audit button for any other status. Type 18 always shows a
 * continue button. A tap on a row or its button opens KpStartActivity or KpManaDetailActivity with
 * the entry id and the type.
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
import com.dramerio.evaluation.activity.KpStartActivity;
import com.dramerio.evaluation.bean.KpManaFragBean;
import com.dramerio.library.model.evaluation.R;

import java.util.ArrayList;
import java.util.List;

public class KpManaFramenntListAdapter extends BaseAdapter {
    private Context con;
    private List<KpManaFragBean.KpManaFragBeanData> mList;
    /**
     * The constructor always overwrites the default 9; both getView and onClick branch on this
     * value.
     */
    private int type = 9;

    public KpManaFramenntListAdapter(Context con, int type) {
        this.con = con;
        this.type = type;
        mList = new ArrayList<>();
    }

    /**
     * Appends the given rows after the current ones; a null list leaves the rows unchanged.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list) {
        if (mList == null || list == null)
            return;
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with the given ones; the boolean is never read and only selects this
     * overload, and a null list keeps the old rows.
     */
    public void updateAdapter(List<KpManaFragBean.KpManaFragBeanData> list, boolean b) {
        if (mList == null || list == null)
            return;
        mList.clear();
        mList.addAll(list == null ? mList : list);
        notifyDataSetChanged();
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
        // The id is the row position, not an entry id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled view is passed in and caches the child views in the row
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(con).inflate(R.layout.kpmanafragmentitem, null);
            holder.name = ((TextView) convertView.findViewById(R.id.kpmanagerfrag_Name));
            holder.time = ((TextView) convertView.findViewById(R.id.kpmanagerfrag_Time));
            holder.kpmanagerfrag_cb = ((CheckBox) convertView.findViewById(R.id.kpmanagerfrag_cb));
            holder.kpmanagerfrag_bnt = ((Button) convertView.findViewById(R.id.kpmanagerfrag_bnt));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        KpManaFragBean.KpManaFragBeanData bean = mList.get(position);
        // A type other than 9, 16, 17 or 18 matches no case, so only the name, time and listeners
        // are bound for it.
        switch (type) {
            case 18:
                holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_cntinueevaluation));
                holder.kpmanagerfrag_cb.setVisibility(View.GONE);
                holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
                holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
                break;
            // Status "1" shows an unchecked checkbox labelled passed and "2" a checked one
            // labelled not passed. Any other status, such as "0", hides the checkbox and shows the
            // begin-audit button with its own listener.
            case 17:
                holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
                holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
                if (bean.status.equals("1")) {
                    holder.kpmanagerfrag_cb.setChecked(false);
                    holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
                } else if (bean.status.equals("2")) {
                    holder.kpmanagerfrag_cb.setChecked(true);
                    holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));
                } else {
                    holder.kpmanagerfrag_bnt.setText(con.getString(R.string.kp_beginaudits));
                    holder.kpmanagerfrag_cb.setVisibility(View.GONE);
                    holder.kpmanagerfrag_bnt.setVisibility(View.VISIBLE);
                    holder.kpmanagerfrag_bnt.setOnClickListener(new BntClickLis(position));
                }
                break;
            // Types 9 and 16 share this display. The yellow text colour is set first and then
            // replaced by the other colour for statuses "0" and "2", so only "1" stays yellow.
            case 9:
            case 16:
                holder.kpmanagerfrag_cb.setVisibility(View.VISIBLE);
                holder.kpmanagerfrag_bnt.setVisibility(View.GONE);
                // With a null status the checkbox is shown, but its checked state, text and colour
                // are left as they were before.
                if (bean.status != null) {
                    holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.yellowFF8F2E));
                    if (bean.status.equals("0")) {
                        holder.kpmanagerfrag_cb.setChecked(true);
                        holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_toaudit));
                        holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
                    } else if (bean.status.equals("1")) {
                        holder.kpmanagerfrag_cb.setChecked(false);
                        holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_passed));
                    } else if (bean.status.equals("2")) {
                        holder.kpmanagerfrag_cb.setChecked(true);
                        holder.kpmanagerfrag_cb.setText(con.getString(R.string.kp_manadetail_passno));
                        holder.kpmanagerfrag_cb.setTextColor(con.getResources().getColor(R.color.ulu20_ffffff));
                    }
                }
                break;

        }
        holder.name.setText(bean.name);
        // Time is shown as the raw string, without the date formatting the draft adapter applies.
        holder.time.setText(bean.time);
        // The whole row reacts to taps for every type, so rows without a visible button still open
        // a screen.
        convertView.setOnClickListener(new BntClickLis(position));
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return convertView;
    }

    /**
     * Holds the row position from bind time and reads the entry from mList on click.
     */
    public class BntClickLis implements View.OnClickListener {
        private int pos;

        BntClickLis(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            KpManaFragBean.KpManaFragBeanData item = mList.get(pos);
            Intent intentCon = null;
            // Type 18 opens the start screen. Type 17 opens it only for status "0" and the detail
            // screen for any other status. Every other type opens the detail screen, so type 17
            // with status "2" goes to detail.
            if (type == 18) {
                intentCon = new Intent(con, KpStartActivity.class);
            } else if (type == 17) {
                if (mList.get(pos).status.equals("0")) {
                    intentCon = new Intent(con, KpStartActivity.class);
                } else {
                    intentCon = new Intent(con, KpManaDetailActivity.class);
                    intentCon.putExtra("id", mList.get(pos).id);
                }
            } else {
                intentCon = new Intent(con, KpManaDetailActivity.class);
                intentCon.putExtra("id", mList.get(pos).id);
            }
            // Every target gets the entry id and the current type; it is started without a request
            // code, so no result comes back.
            intentCon.putExtra("id", mList.get(pos).id);
            intentCon.putExtra("type", type);
            con.startActivity(intentCon);
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Child views of one inflated row, kept in the row's tag.
     */
    private class ViewHolder {
        TextView name;
        TextView time;
        CheckBox kpmanagerfrag_cb;
        Button kpmanagerfrag_bnt;
    }
}

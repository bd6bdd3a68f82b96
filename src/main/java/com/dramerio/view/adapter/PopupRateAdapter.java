/*
 * Keeps its own list of rate strings and the rate marked as in use. Each row is a TextView whose
 * colour and weight come from comparing its text with that mark. addRateToArrays and updateAdapter
 * each redraw the list, and either may be called first.
 */
package com.dramerio.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dramerio.library.view.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Rows of the player's rate picker, one per rate, in the order given; the rate in use is shown
 * bold and coloured.
 */
public class PopupRateAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final ArrayList<String> mRates = new ArrayList<String>();
    private final int mColorNormal;
    private final int mColorSelected;
    /**
     * Null until updateAdapter is called; until then no row is marked.
     */
    private String mSelected;

    public PopupRateAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mColorNormal = context.getResources().getColor(R.color.player_rate_text);
        mColorSelected = context.getResources().getColor(R.color.player_rate_selected);
    }

    /** Shows these rates in place of the ones before (none for null). */
    public void addRateToArrays(String[] rates) {
        mRates.clear();
        if (rates != null) {
            mRates.addAll(Arrays.asList(rates));
        }
        notifyDataSetChanged();
    }

    /** Marks selected as the rate in use. */
    public void updateAdapter(String selected) {
        mSelected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mRates.size();
    }

    @Override
    public String getItem(int position) {
        return mRates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout's root is itself a TextView, so a recycled row is cast straight back to
        // one.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = (TextView) mInflater.inflate(R.layout.layout_itemview_store_videorate, parent, false);
        }
        String rate = mRates.get(position);
        // Rows are matched by text, so a rate listed twice is marked on both rows. A null entry is
        // never marked.
        boolean selected = rate != null && rate.equals(mSelected);
        row.setText(rate);
        // Colour and typeface are both reset on every bind, because a recycled row may have been
        // the marked one.
        row.setTextColor(selected ? mColorSelected : mColorNormal);
        row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }
}

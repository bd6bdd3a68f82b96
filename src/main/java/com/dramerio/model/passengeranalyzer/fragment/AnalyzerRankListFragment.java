package com.dramerio.model.passengeranalyzer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerRankEntity;
import com.dramerio.model.passengeranalyzer.model.AnalyzeManager;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.List;

/**
 * The user's stores with passenger counters ranked by the people who came in during a period
 * (days "yyyy-MM-dd", both included), from the report server. In short form (on the dashboard)
 * it shows the first SHORT_COUNT stores, in full form all of them. Its state line says when it is
 * loading, has nothing to show or failed; it leaves the host's loading overlay alone.
 */
public class AnalyzerRankListFragment extends BaseFragment {

    static final String ARG_START = "startTime";
    static final String ARG_END = "endTime";
    static final String ARG_FULL = "isFull";
    /** How many stores the short form shows. */
    static final int SHORT_COUNT = 5;

    private TextView mTvState;
    private LinearLayout mLayoutList;
    /** Counts the requests, so that only the latest one's reply is shown. */
    private int mRequestSeq;

    /** A ranking of the period start..end; isFull shows every store, else the first few. */
    public static AnalyzerRankListFragment getInstance(String start, String end, boolean isFull) {
        AnalyzerRankListFragment fragment = new AnalyzerRankListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_START, start);
        args.putString(ARG_END, end);
        args.putBoolean(ARG_FULL, isFull);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.analyzer_fragment_rank_list;
    }

    /** The first day of the period; takes effect with the next updateFragment. */
    public void setStartTime(String start) {
        getArguments().putString(ARG_START, start);
    }

    /** The last day of the period; takes effect with the next updateFragment. */
    public void setEndTime(String end) {
        getArguments().putString(ARG_END, end);
    }

    @Override
    public void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        mTvState = (TextView) v.findViewById(R.id.analyzer_rank_state);
        mLayoutList = (LinearLayout) v.findViewById(R.id.analyzer_rank_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        updateFragment();
    }

    /** Loads the ranking of the current period; before the view exists, initData will. */
    @Override
    public void updateFragment() {
        if (mTvState == null || !isAdded()) {
            return;
        }
        final int seq = ++mRequestSeq;
        showState(getString(R.string.analyzer_rank_loading));
        AnalyzeManager.getInstance().analyzerRank(getArguments().getString(ARG_START),
                getArguments().getString(ARG_END), new BaseIF<AnalyzerRankEntity>() {
                    @Override
                    public void onSuccess(AnalyzerRankEntity data) {
                        if (seq == mRequestSeq && isAdded()) {
                            showItems(data.data.items);
                        }
                    }

                    @Override
                    public void onFailed(VolleyEntity error) {
                        if (seq == mRequestSeq && isAdded()) {
                            String msg = error.getMsg();
                            showState(msg == null || msg.isEmpty() ? getString(R.string.analyzer_rank_failed) : msg);
                        }
                    }
                });
    }

    private void showState(String text) {
        mLayoutList.removeAllViews();
        mTvState.setText(text);
        mTvState.setVisibility(View.VISIBLE);
    }

    private void showItems(List<AnalyzerRankEntity.Item> items) {
        if (items.isEmpty()) {
            showState(getString(R.string.nodata));
            return;
        }
        mTvState.setVisibility(View.GONE);
        mLayoutList.removeAllViews();
        int count = getArguments().getBoolean(ARG_FULL) ? items.size() : Math.min(SHORT_COUNT, items.size());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < count; i++) {
            AnalyzerRankEntity.Item item = items.get(i);
            View row = inflater.inflate(R.layout.analyzer_item_rank, mLayoutList, false);
            ((TextView) row.findViewById(R.id.analyzer_rank_item_no)).setText(String.valueOf(item.rank));
            ((TextView) row.findViewById(R.id.analyzer_rank_item_name)).setText(item.store_name);
            ((TextView) row.findViewById(R.id.analyzer_rank_item_count)).setText(item.enter_count);
            mLayoutList.addView(row);
        }
    }
}

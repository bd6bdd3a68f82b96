/*
 * Shows the names from ChooseDeviceUtil's full store list as a multi-choice ListView, keeping that
 * list in mStores so a row position maps straight back to its store. Checks come from the chosen
 * list only on a fresh start, so a recreated screen keeps whatever checks the list brought back
 * with its saved state. Confirm turns the checked positions into stores and hands them to
 * ChooseDeviceUtil.
 */
package com.dramerio.model.passengeranalyzer.activity;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.library.model.passengeranalyzer.R;
import com.dramerio.model.passengeranalyzer.http.entity.AnalyzerDeviceEntity;
import com.dramerio.model.passengeranalyzer.utils.ChooseDeviceUtil;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks the stores the dashboard sums: ChooseDeviceUtil's stores with counters, those of its
 * chosen list checked. Confirm writes the checked ones (at least one) back with setChooseList, in
 * the list's order, and closes with RESULT_OK; back leaves the choice as it was.
 */
public class PassengerSelectStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private ListView mListView;
    /**
     * Same order as the adapter's names, so row i is mStores.get(i).
     */
    private List<AnalyzerDeviceEntity.Stores> mStores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.analyzer_activity_select_store);
        mStores = ChooseDeviceUtil.getInstance().getAllList();
        List<String> names = new ArrayList<>();
        for (AnalyzerDeviceEntity.Stores store : mStores) {
            names.add(store.getStore_name());
        }
        mListView = (ListView) findViewById(R.id.analyzer_select_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setEmptyView(findViewById(R.id.analyzer_select_empty));
        mListView.setAdapter(new ArrayAdapter<>(this, R.layout.analyzer_item_select_store, names));
        if (savedInstanceState == null) {
            // Matched by store id, so a chosen store is checked even when it is a separate object;
            // a chosen id missing from mStores checks nothing and is dropped on the next confirm.
            Set<String> chosen = new HashSet<>();
            for (AnalyzerDeviceEntity.Stores store : ChooseDeviceUtil.getInstance().getChooseList()) {
                chosen.add(store.getStore_id());
            }
            for (int i = 0; i < mStores.size(); i++) {
                mListView.setItemChecked(i, chosen.contains(mStores.get(i).getStore_id()));
            }
        }
        findViewById(R.id.analyzer_select_confirm).setOnClickListener(this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
        super.onChangedTitleBarStyle(center, left, right);
        center.setText(R.string.analyzer_select_title);
    }

    @Override
    public void onClick(View v) {
        List<AnalyzerDeviceEntity.Stores> chosen = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        // Walking by index keeps the list's order: rows 3 and 0 checked give [store 0, store 3];
        // positions never touched read as false.
        for (int i = 0; i < mStores.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(mStores.get(i));
            }
        }
        // With nothing checked the screen stays open and the stored choice is untouched.
        if (chosen.isEmpty()) {
            Toast.makeText(this, R.string.analyzer_select_none, Toast.LENGTH_SHORT).show();
            return;
        }
        ChooseDeviceUtil.getInstance().setChooseList(chosen);
        setResult(RESULT_OK);
        finish();
    }
}

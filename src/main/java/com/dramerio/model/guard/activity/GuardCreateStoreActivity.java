/*
 * Shows the stores passed in as comma-joined store_id and store_name extras in a
 * CreateStoreAdapter list, so the user can confirm a choice. Confirm joins the adapter's chosen
 * stores into store_ids and store_name extras and finishes with RESULT_OK. If nothing is chosen it
 * shows a toast and stays open.
 */
package com.dramerio.model.guard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.CreateStoreAdapter;
import com.dramerio.model.guard.db.bean.CStoreList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.utils.PringLog;

import java.util.HashMap;
import java.util.Map;

public class GuardCreateStoreActivity extends BaseTitleBarActivity implements
        View.OnClickListener {

    private CreateStoreAdapter adapter;
    private ListView create_list;
    private Button createConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_createstore);
        initViews();
        fillAdapter();
        updateAdapter();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView left, TextView right) {
        super.onChangedTitleBarStyle(title, left, right);
        title.setText(R.string.guard_choose_store);
    }

    private void initViews() {
        create_list = (ListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
        createConfirm.setOnClickListener(this);
    }

    private void fillAdapter() {
        adapter = new CreateStoreAdapter(this);
        create_list.setAdapter(adapter);
    }

    private void updateAdapter() {

        String storeIds = getIntent().getStringExtra("store_id");
        String storeName = getIntent().getStringExtra("store_name");
        PringLog.print("hb", "已选择门店信息  id=" + storeIds + " name=" + storeName);
        // If either extra is blank or missing, the adapter receives no map.
        if (isTestEmpty(storeIds) || isTestEmpty(storeName)) {
        } else {
            String[] ids = storeIds.split(",");
            String[] name = storeName.split(",");
            // Ids and names pair by index, so a count mismatch skips filling entirely.
            if (ids.length != name.length) {
            } else {
                Map<String, IStoreList> map = new HashMap<String, IStoreList>();
                for (int i = 0; i < ids.length; i++) {
                    // Example: "7,8" with "x,y" gives {7→(7,x), 8→(8,y)}; a repeated id keeps its
                    // last name.
                    map.put(ids[i], new CStoreList(ids[i], name[i]));
                }
                adapter.updateAdapter(map);
            }
        }
    }

    private boolean isTestEmpty(String text) {

        boolean isTrue = false;
        // The string is trimmed, so whitespace-only counts as empty.
        if (text == null || text.trim().length() == 0) {
            isTrue = true;
        }
        return isTrue;
    }

    @Override
    public void onClick(View v) {
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        for (Map.Entry<String, IStoreList> entry : adapter.getChoose().entrySet()) {
            IStoreList entity = entry.getValue();
            // Each store adds a leading comma, and substring(1) below drops it: ",7,8" becomes
            // "7,8".
            sbID.append(",").append(entity.getStoreId());
            sbName.append(",").append(entity.getStoreName());
        }
        // Both builders are filled in the same loop, so both are empty exactly when no store is
        // chosen.
        if (sbID.length() == 0 || sbName.length() == 0) {
            Toast.makeText(this, R.string.guard_choose_store_null, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("store_ids", sbID.substring(1, sbID.length()));
            intent.putExtra("store_name", sbName.substring(1, sbName.length()));
            setResult(RESULT_OK, intent);

            // The logged values still carry their leading comma.
            PringLog.print("hb", "当前选择门店信息：id=" + sbID + " name=" + sbName);
            finish();
        }
    }


}

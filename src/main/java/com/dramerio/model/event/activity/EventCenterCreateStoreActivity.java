/*
 * Lets the user pick one store and returns it to the caller. onCreate builds the list adapter and
 * then preselects the store given by the "choose_store_id" and "choose_store_name" extras when
 * both are non-blank. The confirm button returns the adapter's current choice under the same extra
 * keys with RESULT_OK.
 */
package com.dramerio.model.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.event.R;
import com.dramerio.model.event.adapter.CreateStoreAdapter;
import com.dramerio.model.event.db.bean.CStoreList;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;

/**
 * 创建事件选择门店界面
 */
public class EventCenterCreateStoreActivity extends BaseTitleBarActivity implements View.OnClickListener {
    // 主界面
    private CreateStoreAdapter adapter;
    private Button createConfirm;
    private ListView create_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventcenter_createstore);
        initViews();
        fillAdapter();
        updateAdapter();
        Log.i("hb", "进入选择门店页面...");
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView leftBtn, TextView rightBtn) {
        super.onChangedTitleBarStyle(title, leftBtn, rightBtn);
        title.setText(R.string.event_choose_store);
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
        String id = getIntent().getStringExtra("choose_store_id");
        String name = getIntent().getStringExtra("choose_store_name");
        // Both values must be non-blank; an id with a name of "  " skips preselection.
        if (isTestEmpty(id) || isTestEmpty(name))
            return;

        CStoreList c = new CStoreList(id, name);
        adapter.updateAdapter(c);
    }

    private boolean isTestEmpty(String txt) {
        // Whitespace-only text counts as empty.
        return txt == null || txt.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        IStoreList list = adapter.getChoose();
        // With no choice or a blank store id, a toast is shown and the screen stays open.
        if (list == null || TextUtils.isEmpty(list.getStoreId())) {
            Toast.makeText(EventCenterCreateStoreActivity.this, R.string.event_choose_store_null, Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            // Uses the same keys that updateAdapter reads on launch.
            data.putExtra("choose_store_id", list.getStoreId());
            data.putExtra("choose_store_name", list.getStoreName());
            setResult(RESULT_OK, data);
            finish();
        }
    }
}

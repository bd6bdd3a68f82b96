/*
 * Lets the user pick which stores to include in the statistics. It pre-checks the stores in
 * VRPActivity.stores by store ID. On confirm it replaces that static selection with the adapter's
 * chosen stores and returns RESULT_OK, and VRPActivity then requests again. Only the selection map
 * is handed to the adapter here. The adapter must exist before updateAdapter runs, hence the call
 * order in onCreate.
 */
package com.dramerio.model.vrp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.dramerio.model.thridpart.activity.BaseViewStubActivity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.adapter.VRPChooseStoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VRPChooseStoreActivity extends BaseViewStubActivity implements
		View.OnClickListener{

	private VRPChooseStoreAdapter adapter;

	private ListView create_list;

	private Button createConfirm;
	private CheckBox vrp_chooseall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosestore);
		initViews();
		fillAdapter();
		updateAdapter();
	}

	
	private void initViews() {
		create_list = (ListView) findViewById(R.id.create_list);
		createConfirm = (Button) findViewById(R.id.createConfirm);
		createConfirm.setOnClickListener(this);
		vrp_chooseall = (CheckBox) findViewById(R.id.vrp_chooseall);
		// setChecked(true) in updateAdapter triggers this listener too, so the adapter receives
		// chooseAll(true) when every store is selected.
		vrp_chooseall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				adapter.chooseAll(isChecked);
			}
		});
		findViewById(R.id.vrp_titleLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void fillAdapter() {
		adapter = new VRPChooseStoreAdapter(this);
		create_list.setAdapter(adapter);
	}

	private void updateAdapter() {
		// Only the selection list is checked before storesAll is read below.
		if (VRPActivity.stores==null || VRPActivity.stores.size()==0) {
			return;
		}
		// Equal sizes mean every store is selected, so the select-all box starts checked.
		if (VRPActivity.storesAll.size()==VRPActivity.stores.size()) {
			vrp_chooseall.setChecked(true);
		}
		// Store IDs are the keys, so duplicate IDs keep only the last store.
		Map<String,IStoreList> map = new HashMap<>();
		for (IStoreList store : VRPActivity.stores) {
			map.put(store.getStoreId(),store);
		}
		adapter.updateAdapter(map);
	}


	@Override
	public void onClick(View v) {
		ArrayList<IStoreList> stores=new ArrayList<>();
		for (Map.Entry<String,IStoreList> entry: adapter.getChoose().entrySet()) {
			IStoreList iStoreList=entry.getValue();
			stores.add(iStoreList);
		}
		// An empty choice shows a toast and leaves the current selection as it was.
		if (stores==null || stores.size()==0) {
			Toast.makeText(this, R.string.vrp_select_store, Toast.LENGTH_SHORT).show();
			return;
		}
		// The previous selection list is cleared, then replaced by the new list the adapter
		// produced.
		VRPActivity.stores.clear();
		VRPActivity.stores = stores;
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
		finish();
	}
}

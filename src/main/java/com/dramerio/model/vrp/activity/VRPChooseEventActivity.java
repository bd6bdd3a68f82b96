/*
 * Lets the user pick which event properties to include in the statistics. It lists
 * VRPActivity.propertysAll and pre-checks the entries whose IDs are in VRPActivity.propertys. On
 * confirm it replaces that selection with the adapter's chosen entries and returns RESULT_OK.
 * fillAdapter must run before requestProperty, because updateAdapter uses the adapter.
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
import com.dramerio.model.vrp.R;
import com.dramerio.model.vrp.adapter.VRPChooseEventAdapter;
import com.dramerio.model.vrp.db.bean.IEventProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VRPChooseEventActivity extends BaseViewStubActivity implements
		View.OnClickListener {

	private VRPChooseEventAdapter adapter;

	private ListView create_list;

	private Button createConfirm;
	private CheckBox vrp_chooseall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseevent);
		initViews();
		fillAdapter();
		requestProperty();
	}



	private void initViews() {
		create_list = (ListView) findViewById(R.id.chooseEvent);
		createConfirm = (Button) findViewById(R.id.chooseEventConfirm);
		createConfirm.setOnClickListener(this);
		vrp_chooseall = (CheckBox) findViewById(R.id.vrp_chooseall);
		// In updateAdapter, setChecked(true) on this box fires this listener, so
		// adapter.chooseAll(true) runs after setData. That works only because the listener is
		// attached and the adapter created before updateAdapter.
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

	private void requestProperty() {
		updateAdapter();
	}

	private void fillAdapter() {
		adapter = new VRPChooseEventAdapter(this);
		create_list.setAdapter(adapter);
	}

	private void updateAdapter() {
		if (VRPActivity.propertysAll==null || VRPActivity.propertysAll.size()==0) {
			return;
		}
		adapter.setData(VRPActivity.propertysAll);
		// Equal sizes are treated as everything selected.
		if (VRPActivity.propertysAll.size()==VRPActivity.propertys.size()) {
			vrp_chooseall.setChecked(true);
		}
		//已选事件集合
		Map<String,IEventProperty> map = new HashMap<>();
		for (IEventProperty pro : VRPActivity.propertys) {
			map.put(pro.getPropertyID(),pro);
		}
		adapter.updateAdapter(map);
	}


	@Override
	public void onClick(View v) {
		ArrayList<IEventProperty> pros=new ArrayList<>();
		for (Map.Entry<String,IEventProperty> entry: adapter.getChoose().entrySet()) {
			IEventProperty pro=entry.getValue();
			pros.add(pro);
		}
		// The list is never null here; an empty choice shows a toast and keeps the screen open.
		if (pros==null || pros.size()==0) {
			Toast.makeText(this, R.string.vrp_select_event, Toast.LENGTH_SHORT).show();
			return;
		}
		//已选事件集合 重置
		VRPActivity.propertys.clear();
		VRPActivity.propertys=pros;
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}
}

/*
 * Lets the user choose device positions, each a device id plus a channel, for the store ids passed
 * in position_storeids. An earlier selection from the intent is preselected in the adapter.
 * Confirming returns the chosen ids, names and channels as three comma-joined lists in matching
 * order, which the caller splits by index.
 */
package com.dramerio.model.guard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.guard.R;
import com.dramerio.model.guard.adapter.CreatePositionAdapter;
import com.dramerio.model.guard.db.bean.CStoreProperty;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GuardCreatePostionActivity extends BaseTitleBarActivity implements View.OnClickListener,
													CreatePositionAdapter.StoreListener,ExpandableListView.OnGroupClickListener {
	private ExpandableListView create_list;
	private Button createConfirm;
	private CreatePositionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guard_createposition);
		initViews();
		fillAdapter();
		updateAdapter();
		registListener();
	}
	
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center, left, right);
		center.setText(R.string.guard_choose_position);
	}
	
	private void initViews(){
		create_list = (ExpandableListView)findViewById(R.id.create_list);
		createConfirm = (Button)findViewById(R.id.createConfirm);
	}
	
	/**
	 * The adapter is built from the store ids alone. The group indicator is removed because
	 * tapping a header does not toggle its group (see onGroupClick).
	 */
	private void fillAdapter(){
        String storeid = getIntent().getStringExtra("position_storeids");
		adapter = new CreatePositionAdapter(this,storeid);
		create_list.setAdapter(adapter);
		create_list.setGroupIndicator(null);
	}
	
	private void registListener(){
		adapter.setStoreListener(this);
		createConfirm.setOnClickListener(this);
        create_list.setOnGroupClickListener(this);
	}
	
	/**
	 * Preselection needs all three lists to be non-blank and of equal length; otherwise nothing is
	 * passed to the adapter.
	 */
	private void updateAdapter(){
        String propertyIds = getIntent().getStringExtra("position_ids");
        String propertyName = getIntent().getStringExtra("position_name");
        String propertyChannel = getIntent().getStringExtra("position_channel");
        if(isTestEmpty(propertyIds) || isTestEmpty(propertyName) || isTestEmpty(propertyChannel)){
            return;
        }
        String []ids = propertyIds.split(",");
        String []name = propertyName.split(",");
        String []channel = propertyChannel.split(",");
        if(ids.length != name.length || channel.length != name.length){
            return;
        }
		Map<String,IStoreProperty> map_property = new HashMap<String, IStoreProperty>();
        for(int i = 0; i < ids.length; i++){
            // The key joins the device id and the channel, for example "12" and "3" give "12,3".
            // This way the same device on different channels gets separate entries.
            map_property.put(ids[i] + "," + channel[i],new CStoreProperty(ids[i],name[i],channel[i]));
        }
		adapter.updateAdapter(map_property);
	}

    private boolean isTestEmpty(String text){
        return text == null || text.trim().length() == 0;
    }
	
	@Override
	public void onClick(View v) {
        // All three builders append in the same loop, so the id, name and channel at each position
        // belong to the same device. Each value is preceded by a comma, e.g. two choices give
        // ",12,15", which is returned as "12,15".
        StringBuilder sbID = new StringBuilder();
        StringBuilder sbName = new StringBuilder();
        StringBuilder sbChannel = new StringBuilder();
        Map<String, IStoreProperty> mapChoose =  adapter.getChoose();
        Iterator<Map.Entry<String, IStoreProperty>> entries = mapChoose.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, IStoreProperty> entry = entries.next();
            IStoreProperty iStoreProperty = entry.getValue();
            sbID.append("," + iStoreProperty.getDeviceID());
            sbName.append("," + iStoreProperty.getAlias());
            sbChannel.append("," + iStoreProperty.getChannelID());
        }
        // An empty selection leaves the builders empty, so a toast is shown and the screen stays
        // open.
        if(sbID.length() == 0 || sbName.length() == 0 || sbChannel.length() == 0){
            Toast.makeText(GuardCreatePostionActivity.this,R.string.guard_choose_position_null,Toast.LENGTH_SHORT).show();
        }else{
            Intent data = new Intent();
            // drop the leading separator
            data.putExtra("position_ids", sbID.toString().replaceFirst(",", ""));
            data.putExtra("position_name", sbName.toString().replaceFirst(",", ""));
            data.putExtra("position_channel", sbChannel.toString().replaceFirst(",", ""));
            setResult(RESULT_OK,data);
            finish();
        }
	}

    @Override
    public void onStoreExpandGroup(boolean storeExpand) {
        if(!storeExpand){
            return;
        }
        for(int i=0; i<adapter.getGroupCount(); i++){
            create_list.expandGroup(i);
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}

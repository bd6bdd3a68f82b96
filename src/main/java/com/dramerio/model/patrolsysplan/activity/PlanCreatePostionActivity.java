/*
 * Lets the user pick camera positions, as device channels grouped by store in an expandable list,
 * for a patrol plan, then returns the choice to the caller. On start it reads the store ids and
 * any earlier choice from the Intent extras, preselects that choice in CreatePositionAdapterNew,
 * and sends two requests. The bound-camera list replies through EventBus in onEventMainThread, and
 * the store property list replies to onDeliveryStoreList. Once both replies are in, filterData
 * drops positions whose device id is in the bound-camera list, then gives the stores to the
 * adapter. Confirming writes the chosen ids, names, channels and orders back as comma-joined
 * extras under the same keys it reads.
 */
package com.dramerio.model.patrolsysplan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.model.patrolsysplan.R;
import com.dramerio.model.patrolsysplan.adapter.CreatePositionAdapterNew;
import com.dramerio.model.patrolsysplan.db.bean.CStoreProperty;
import com.dramerio.model.patrolsysplan.utils.PlanMgrUtils;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.phonelive.PhoneLiveManager;
import com.dramerio.model.thridpart.http.manager.phonelive.entity.PhoneLiveBindCameraEntity;
import com.dramerio.model.thridpart.module.bean.IStoreList;
import com.dramerio.model.thridpart.module.bean.IStoreProperty;
import com.dramerio.model.thridpart.module.factory.IStoreCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 创建系统巡检计划点位页
 */

public class PlanCreatePostionActivity extends BaseTitleBarActivity implements IStoreCallback<List<IStoreList>>, View.OnClickListener, CreatePositionAdapterNew.StoreListener, ExpandableListView.OnGroupClickListener {
    private ExpandableListView create_list;
    private Button createConfirm;
    private CreatePositionAdapterNew adapter;
    /**
     * Holds the store ids from the position_storeids extra; fillAdapter reads them and initData
     * uses them again, so fillAdapter must run first.
     */
    private String storeids;

    private List<IStoreList> storeLists;
    private List<String> deviceAuidList;
    /**
     * Each flag marks that its request has replied; filtering waits until both are true.
     */
    private boolean requestChannelIsSuccess = false;
    private boolean requestLivePlayerDeviceIsSuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initData sends the bind-camera request lets the reply event reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_createposition);
        initViews();
        // fillAdapter creates the adapter that updateAdapter and registListener both use, so it
        // must come before them.
        fillAdapter();
        updateAdapter();
        registListener();
        initData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        showViewStubLoading();
        PhoneLiveManager.getInstance().getBindCamera(new NameValueUtils());
        PlanMgrUtils.getInstance().getStoreFactory().deliveryStoreProperty(storeids, this);
    }

    @Override
    protected void onChangedTitleBarStyle(TextView tv_title, TextView tv_right, TextView tv_right2) {
        super.onChangedTitleBarStyle(tv_title, tv_right, tv_right2);
        tv_title.setText(R.string.info_plan_create_position);
    }

    private void initViews() {
        create_list = (ExpandableListView) findViewById(R.id.create_list);
        createConfirm = (Button) findViewById(R.id.createConfirm);
    }

    private void fillAdapter() {
        storeids = getIntent().getStringExtra("position_storeids");
        adapter = new CreatePositionAdapterNew(this, storeids);
        create_list.setAdapter(adapter);
        create_list.setGroupIndicator(null);
    }

    private void registListener() {
        adapter.setStoreListener(this);
        createConfirm.setOnClickListener(this);
        create_list.setOnGroupClickListener(this);
    }

    private void updateAdapter() {
        // These four extras are the ones onClick writes, so a choice returned earlier can be
        // passed back in to be preselected.
        String ids = getIntent().getStringExtra("position_ids");
        String names = getIntent().getStringExtra("position_name");
        String channls = getIntent().getStringExtra("position_channel");
        String orders = getIntent().getStringExtra("position_order");

        // All four must be non-blank and split into the same count, else nothing is preselected;
        // ids "a,b", names "N1,N2", channels "1,2" and orders "3,4" give keys "a,1" and "b,2".
        if (!isTestEmpty(ids) && !isTestEmpty(names) && !isTestEmpty(orders) && !isTestEmpty(channls)) {
            String[] idsArray = ids.split(",");
            String[] namesArray = names.split(",");
            String[] chanelsArray = channls.split(",");
            String[] ordersArray = orders.split(",");
            if (idsArray.length != namesArray.length || namesArray.length != ordersArray.length || chanelsArray.length != namesArray.length) {
                return;
            }
            Map<String, IStoreProperty> chooses = new HashMap<>();
            Map<String, String> storeIds = new HashMap<>();
            for (int i = 0; i < idsArray.length; i++) {
                // The key is the device id, a comma and the channel id, so "dev1" with channel "2"
                // gives "dev1,2". This keeps each channel of one device as its own entry.
                chooses.put(idsArray[i] + "," + chanelsArray[i], new CStoreProperty(idsArray[i], namesArray[i], chanelsArray[i]));
                // The order of each position is kept in a second map under the same key.
                storeIds.put(idsArray[i] + "," + chanelsArray[i], ordersArray[i]);
            }
            adapter.updateAdapter(chooses, storeIds);
        }
    }

    private boolean isTestEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    @Override
    public void onClick(View v) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        StringBuilder orders = new StringBuilder();
        StringBuilder chxlusls = new StringBuilder();//通道id

        // Each value gets a leading comma that replaceFirst removes later, so entries "a" and "b"
        // build ",a,b" and are sent as "a,b".
        for (Map.Entry<String, IStoreProperty> entry : adapter.getChoose().entrySet()) {
            IStoreProperty idp = entry.getValue();
            ids.append(",");
            ids.append(idp.getDeviceID());//设备id

            names.append(",");
            names.append(idp.getAlias());//别名


            chxlusls.append(",");
            chxlusls.append(idp.getChannelID());//通道id
        }

        Set<Map.Entry<String, String>> entrys = adapter.getStoreId().entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            orders.append(",");
            orders.append(entry.getValue());//排序
        }
        // An empty builder means no position is chosen; the toast is shown and the screen stays
        // open.
        if (ids.length() == 0 || names.length() == 0 || orders.length() == 0 || chxlusls.length() == 0) {
            Toast.makeText(this, R.string.info_plan_select_position, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("position_ids", ids.toString().replaceFirst(",", ""));
        intent.putExtra("position_name", names.toString().replaceFirst(",", ""));
        intent.putExtra("position_channel", chxlusls.toString().replaceFirst(",", ""));
        intent.putExtra("position_order", orders.toString().replaceFirst(",", ""));
        // RESULT_OK with this intent returns the choice to the activity that started this one.
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onStoreExpandGroup(boolean allSelect) {
        // Only a true flag expands every group; false leaves the groups as they are.
        if (allSelect) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                create_list.expandGroup(i);
            }
        }
    }

    @Override
    public void onDeliveryStoreList(List<IStoreList> result) {
        //如果没有设备列表，则不进行过滤
        if (result != null && result.size() > 0) {
            // Filtering needs both the store list and the bound-camera list. Whichever of the two
            // requests replies second triggers filterData; a failed bind-camera reply counts as an
            // empty list.
            this.storeLists = result;
            // Set only for a non-empty result; an empty one hides the loading view and gives the
            // adapter no store data.
            requestChannelIsSuccess = true;
            if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess) {
                filterData(deviceAuidList, this.storeLists);
            }
        } else {
            hideViewStubLoading();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so touching a group header neither collapses nor
        // expands it.
        return true;
    }

    public void onEventMainThread(PhoneLiveBindCameraEntity bindCameraEntity) {
        // A failed or null result counts as an empty bound-camera list, so no device is filtered out.
        requestLivePlayerDeviceIsSuccess = true;
        this.deviceAuidList = bindCameraEntity != null && bindCameraEntity.isSuccess && bindCameraEntity.data != null ? bindCameraEntity.data : new ArrayList<String>();
        // If the store list has not arrived yet, the loading view is hidden here and filterData
        // runs later from onDeliveryStoreList.
        if (requestChannelIsSuccess && requestLivePlayerDeviceIsSuccess) {
            filterData(deviceAuidList, this.storeLists);
        } else {
            hideViewStubLoading();
        }
    }

    private void filterData(List<String> deviceAuidList, List<IStoreList> deviceDatas) {
        // The loading view is hidden before the null check, so it goes away even when nothing is
        // filtered.
        hideViewStubLoading();
        if (deviceAuidList == null || deviceDatas == null) {
            return;
        }
        boolean isContains = false;
        for (IStoreList storeList : deviceDatas) {
            List<IStoreProperty> propertyList = storeList.getPropertyList();
            List<IStoreProperty> storeProperties = new ArrayList<>();
            // Keeps only positions whose device id is not in the bound list: with bound ["d1"] and
            // devices d1 and d2, only d2 stays.
            for (IStoreProperty storeProperty : propertyList) {
                String mDeviceAuid = storeProperty.getDeviceID();
                isContains = deviceAuidList.contains(mDeviceAuid);
                if (!isContains) {
                    storeProperties.add(storeProperty);
                }
            }
            // clear and addAll both go through getPropertyList, so the kept positions replace each
            // store's property list before storeLists goes to the adapter.
            storeList.getPropertyList().clear();
            storeList.getPropertyList().addAll(storeProperties);
        }
        adapter.updateData(storeLists);
    }
}

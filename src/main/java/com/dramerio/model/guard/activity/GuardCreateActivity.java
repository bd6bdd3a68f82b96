/*
 * Screen for creating an anti-theft guard plan for one or more stores, or for editing an existing
 * plan when the launching intent carries a plan id. The user picks the store, receivers, time
 * window and device positions in child screens or a time popup. Each result is stored in a string
 * field of comma-separated ids, and those fields later drive the requests. In edit mode a
 * pull-to-refresh, fired once automatically, reloads the plan's receivers and devices. Committing
 * sends one edit request, or one add request per selected store, and the callbacks count the
 * replies before reporting and closing with RESULT_OK.
 */
package com.dramerio.model.guard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dramerio.model.guard.R;
import com.dramerio.model.guard.db.bean.Devices;
import com.dramerio.model.guard.http.entity.DeviceEntity;
import com.dramerio.model.guard.model.CGuardManager;
import com.dramerio.model.guard.model.interf.IGuardADDCallback;
import com.dramerio.model.guard.model.interf.IGuardEditCallback;
import com.dramerio.model.guard.model.interf.IGuardReceiverCallback;
import com.dramerio.model.guard.pupup.WheelTimePopupWindow;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IUserList;
import com.dramerio.model.thridpart.utils.PringLog;
import com.dramerio.model.thridpart.view.UserListItemView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshLayout;
import com.dramerio.model.thridpart.view.refresh.PullableScrollView;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.VolleyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own listener for the time popup, the pull-to-refresh and the three guard
 * request callbacks, so every reply arrives on the methods below and updates the shared fields.
 */
public class GuardCreateActivity extends BaseTitleBarActivity implements WheelTimePopupWindow.OnPopupWheelCallback, PullToRefreshLayout.OnRefreshListener,
        IGuardReceiverCallback<List<IUserList>>, IGuardEditCallback<Void>, IGuardADDCallback<Void> {

	private Button mBtnCreate;
    private UserListItemView createStore;
    private UserListItemView receiver;
    private UserListItemView createTime;
    private UserListItemView createPosition;

    private WheelTimePopupWindow mPopupWindow;

    /**
     * Makes the automatic refresh in onWindowFocusChanged run only on the first focus gain, not
     * each time the window regains focus.
     */
    private boolean mIsFrist = true;
    /**
     * True when the launching intent carried a non-empty plan_id. It switches commit to the edit
     * request, locks the store row and enables pull-to-refresh.
     */
    private boolean mIsModifyFlag = false;
    private String mPlanID;
    private String mTimeStart;
    private String mTimeEnd;
    /**
     * Comma-separated store ids from the store picker. More than one id means commit issues one
     * add request per store.
     */
    private String mStoreID;
    private String mStoreName;
    private String mStoreCreates;
    /**
     * mPositionIDS, mPositionName and mPositionChannel are parallel comma-separated lists where
     * the entry at each index describes one device position; CreateDevices pairs ids and channels
     * by that index.
     */
    private String mPositionIDS;
    private String mPositionName;
    private String mPositionChannel;
    /**
     * Comma-separated receiver user ids, sent as they are with every add or edit request.
     */
    private String receiverId;
    private String receiverName;
    private String receiverRole;
    private PullToRefreshLayout mRefreshLayout;
    private PullableScrollView mScrollView;
    public static HashMap<String,DeviceEntity> deviceMap = new HashMap<String, DeviceEntity>();

    /**
     * Single click handler for the four rows and the commit button. The receiver and position
     * pickers both depend on mStoreID, so with no store chosen a toast is shown instead. Request
     * codes 4 to 7 tell onActivityResult which picker replied.
     */
    public void createOnclick(View view){
		int id = view.getId();
		if(id == R.id.createCommit){
              commitToCreateGuard();
		}else if(id == R.id.createStore){
	  		Intent intent1 = new Intent("com.dramerio.view.activity.action.GuardCreateStoreActivity");
              intent1.putExtra("store_id", mStoreID);
              intent1.putExtra("store_ids", mStoreCreates);
              intent1.putExtra("store_name", mStoreName);
	  		startActivityForResult(intent1,4);
		}else if(id == R.id.createReceiver){
              if(mStoreID == null || mStoreID.trim().length() == 0){
                  Toast.makeText(this,R.string.guard_choose_store_people,Toast.LENGTH_SHORT).show();
              }else {
                  // When more than one store is selected (see isSelectMultiStore), the
                  // all-receivers picker (request 6) opens without the current selection.
                  // Otherwise the per-store picker (request 5) gets the current receivers and the
                  // store id.
                  if(isGetAllReceivePeople){
                      Intent intent = new Intent("com.dramerio.model.guard.activity.action.GetAllReceivePeopleActivity");
                      startActivityForResult(intent,6);
                  }else{
                      Intent intent = new Intent("com.dramerio.view.activity.action.GuardCreateReceiverActivity");
                      intent.putExtra("people_ids",receiverId);
                      intent.putExtra("people_name",receiverName);
                      intent.putExtra("people_role",receiverRole);
                      intent.putExtra("store_id",mStoreID);
                      startActivityForResult(intent,5);
                  }
              }
		}else if(id == R.id.createTime){
	  		  if(mPopupWindow==null){
	            	mPopupWindow=new WheelTimePopupWindow(this);
	            }
                // The popup is created once and reused. It is shown with the current start and
                // end, which are still null before the first choice in create mode.
                mPopupWindow.addCallback(this);
	            mPopupWindow.showPopupWindow(mTimeStart,mTimeEnd);
		}else if(id == R.id.createPosition){
                if(mStoreID == null || mStoreID.trim().length() == 0){
                    Toast.makeText(this,R.string.guard_choose_store_people,Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent3 = new Intent(this, GuardCreatePostionActivity.class);
                    intent3.putExtra("position_ids", mPositionIDS);
                    intent3.putExtra("position_name", mPositionName);
                    intent3.putExtra("position_storeids", mStoreID);
                    intent3.putExtra("position_channel", mPositionChannel);
                    startActivityForResult(intent3, 7);
                }
	    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guard_create);
        initViews();
        updateItemView();
        registListener();
	}

	/**
	 * Besides setting the title, this loads every initial value from the launching intent and
	 * decides edit mode. initViews and updateItemView read these fields, so this hook must have
	 * run before them for edit mode to show.
	 */
	@Override
	protected void onChangedTitleBarStyle(TextView center, TextView left, TextView right) {
		super.onChangedTitleBarStyle(center,left,right);
        mStoreCreates = getIntent().getStringExtra("store_ids");
        mPlanID = getIntent().getStringExtra("plan_id");
        mStoreID = getIntent().getStringExtra("store_id");
        mStoreName = getIntent().getStringExtra("store_name");
        mTimeStart = getIntent().getStringExtra("start_time");
        mTimeEnd = getIntent().getStringExtra("end_time");
        mPositionIDS = getIntent().getStringExtra("position_ids");
        mPositionName = getIntent().getStringExtra("position_name");
        mPositionChannel = getIntent().getStringExtra("position_channel");
        mIsModifyFlag = mPlanID != null && mPlanID.length() != 0 ? true : false;
        center.setText(mIsModifyFlag ? R.string.guard_settings_modify : R.string.gurad_settings_create);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        if(mIsFrist && mIsModifyFlag){
            mIsFrist = false;
            mRefreshLayout.autoRefresh();
        }
	}

    private void initViews(){
        mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mScrollView = (PullableScrollView) findViewById(R.id.scroll_layout);
        mBtnCreate = (Button)findViewById(R.id.createCommit);
        createStore = (UserListItemView) findViewById(R.id.createStore);
        receiver = (UserListItemView) findViewById(R.id.createReceiver);
        createTime = (UserListItemView) findViewById(R.id.createTime);
        createPosition = (UserListItemView) findViewById(R.id.createPosition);
        createStore.measureLayoutHeight();
        receiver.measureLayoutHeight();
        createTime.measureLayoutHeight();
        createPosition.measureLayoutHeight();

        // In edit mode commit stays disabled until a picker or the time popup returns a result,
        // since each of those re-enables it. The store row also cannot be clicked, so the plan
        // keeps its store.
        mBtnCreate.setEnabled(!mIsModifyFlag ? true : false);
        createStore.setClickable(!mIsModifyFlag ? true : false);
        mScrollView.setCanPullToRefresh(mIsModifyFlag);
    }

    private void registListener(){
        mRefreshLayout.setOnRefreshListener(GuardCreateActivity.this);
    }

    private void updateItemView(){
        if(mIsModifyFlag){
            createStore.setText(mStoreName);
            createTime.setText(getString(R.string.guard_settings_time,mTimeStart,mTimeEnd));
        }
    }

    private void commitToCreateGuard(){
        // Counters are reset before validation so each commit counts only its own replies. Store,
        // start time and positions are required; receivers may be empty.
        countFail = 0;
        countSuccess = 0;
        if(TextUtils.isEmpty(mStoreID)){
            Toast.makeText(this,R.string.guard_choose_store_null,Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(mTimeStart)){
            Toast.makeText(this,R.string.guard_choose_time_null,Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(mPositionIDS)){
            Toast.makeText(this,R.string.guard_choose_position_null,Toast.LENGTH_SHORT).show();
            return;
        }
        showViewStubLoading();
        PringLog.print("hb", "门店防盗计划：mPlanID=" + mPlanID + " mTimeStart=" + mTimeStart + " mTimeEnd=" + mTimeEnd + " receiverId=" + receiverId);
        if(mIsModifyFlag){//编辑
            // The window is sent as a nested array with seconds appended, e.g. start "08:00" and
            // end "18:00" become [["08:00:00","18:00:00"]].
            String execute_cycle = "[[\"" + mTimeStart + ":00\",\"" + mTimeEnd + ":00\"]]";
            CGuardManager.getInstance().requestGuardEdit(mPlanID,execute_cycle,receiverId,CreateDevices(),this);
        }else{//创建
            // Each store gets its own add request with the same window, receivers and devices. The
            // replies are tallied by isCreateSuccess against the same store count.
            String[] storeIds = getStoreId();
            if(storeIds != null && storeIds.length > 0){
                for(String id : storeIds){
                    String execute_cycle = "[[\"" + mTimeStart + ":00\",\"" + mTimeEnd + ":00\"]]";
                    CGuardManager.getInstance().requestGuardAdd(id,execute_cycle,receiverId,CreateDevices(),this);
                }
            }
        }
    }

    /**
     * Re-splits mStoreID on every call, so isCreateSuccess compares against the store list as it
     * is when each reply arrives. Returns null for a null or empty id string.
     */
    private String[] getStoreId(){
        if(mStoreID == null || mStoreID.length() == 0){
            return null;
        }
        return mStoreID.split(",");
    }

    /**
     * Pairs the i-th position id with the i-th channel and serialises the list with Gson, e.g. ids
     * "12,15" and channels "3,1" give two entries (12,3) and (15,1). When the counts differ no
     * entry is built and the JSON is an empty array.
     */
    private String CreateDevices(){
        String[] ids = mPositionIDS.split(",");
        String[] Channels = mPositionChannel.split(",");
        List<DeviceEntity> list = new ArrayList<DeviceEntity>();
        if(ids.length == Channels.length){
            for(int i=0;i<ids.length;i++){
                list.add(new DeviceEntity(ids[i],Channels[i]));
            }
        }
        String json = new Gson().toJson(list);
        return json;
    }

    @Override
    public void onPopupWheelResult(String startTime, String endTime) {
        // Storing the new window and enabling commit lets an edited plan be saved after only its
        // time changes.
        mTimeStart = startTime;
        mTimeEnd = endTime;
        createTime.setText(getString(R.string.guard_settings_time, startTime, endTime));
        mBtnCreate.setEnabled(true);
    }

    private boolean isGetAllReceivePeople = false;
    /**
     * True only when the id string splits into more than one part. "5" gives false, and so does
     * "5," because split drops trailing empty strings.
     */
    private boolean isSelectMultiStore(String storeId){
        boolean isMuti = false;
        if(!TextUtils.isEmpty(storeId) && storeId.contains(",")){
            String []str = storeId.split(",");
            if(str != null && str.length > 1){
                isMuti = true;
            }
        }
        return isMuti;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:// 门店信息
			if (resultCode == RESULT_OK) {
                String store_id = data.getStringExtra("store_ids");
                isGetAllReceivePeople = isSelectMultiStore(store_id);
                PringLog.print("hb", "是否需要获取所有接收人列表：" + isGetAllReceivePeople);
                // Switching to a different store discards the receivers and positions, since they
                // were chosen for the old store. On the first pick mStoreID is null, so nothing is
                // cleared.
                if(mStoreID != null && !mStoreID.equals(store_id)){
                    receiverId = null;
                    receiverName = null;
                    receiverRole = null;
                    mPositionIDS = null;
                    mPositionName = null;
                    mPositionChannel = null;
                    createPosition.setText(getString(R.string.guard_choose_position));
                    receiver.setText(getString(R.string.guard_choose_receiver));
                }
				mStoreID = store_id;
                mStoreName = data.getStringExtra("store_name");
                createStore.setText(mStoreName);
                mBtnCreate.setEnabled(true);
                PringLog.print("hb", "创建防盗计划页面获取门店信息: id=" + store_id + " name=" + mStoreName);
            }
			break;
        // Reply from the all-receivers picker. It returns ids and names but no role, so
        // receiverRole keeps its earlier value.
        case 6:
            if (resultCode == RESULT_OK) {
                receiverId = data.getStringExtra("people_ids");
                receiverName = data.getStringExtra("people_name");
                receiver.setText(receiverName);
                mBtnCreate.setEnabled(true);
                PringLog.print("hb","接收人id：" + receiverId + " 接收人name：" + receiverName);
            }
            break;
        case 5:// 联系人
            if (resultCode == RESULT_OK) {
                receiverId = data.getStringExtra("people_ids");
                receiverName = data.getStringExtra("people_name");
                receiverRole = data.getStringExtra("people_role");
                receiver.setText(receiverName);
                mBtnCreate.setEnabled(true);
            }
            break;
        // Positions come back as the three parallel lists built by GuardCreatePostionActivity.
        case 7:
            if (resultCode == RESULT_OK) {
                mPositionIDS = data.getStringExtra("position_ids");
                mPositionName = data.getStringExtra("position_name");
                mPositionChannel = data.getStringExtra("position_channel");
                createPosition.setText(mPositionName);
                mBtnCreate.setEnabled(true);
            }
            break;
		}
	}

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Receivers and devices load as two independent requests. Each one calls refreshFinish (0
        // on success, 1 on failure), so the layout is told twice per refresh.
        CGuardManager.getInstance().requestGuardReceiver(mPlanID,this);
        CGuardManager.getInstance().requestLeavePostDevices(mPlanID, new BaseIF<List<Devices>>() {
            @Override
            public void onSuccess(List<Devices> list) {
                mRefreshLayout.refreshFinish(0);
                if(list == null || list.size() == 0){
                    return;
                }
                StringBuffer sbId = new StringBuffer();
                StringBuffer sbName = new StringBuffer();
                StringBuffer sbChId = new StringBuffer();
                // Each value is followed by a comma and the last character is then cut off, e.g.
                // ids 12 and 15 give "12,15," and then "12,15". The empty-list return above keeps
                // the cut from running on an empty buffer.
                for(Devices devices : list){
                    sbId.append(devices.getDevice_auto_id() + ",");
                    sbChId.append(devices.getChannel_id() + ",");
                    sbName.append(devices.getAlias() + ",");
                }
                mPositionIDS = sbId.substring(0,sbId.length() - 1);
                mPositionName = sbName.substring(0,sbName.length() - 1);
                mPositionChannel = sbChId.substring(0,sbChId.length() - 1);
                createPosition.setText(mPositionName);
            }

            @Override
            public void onFailed(VolleyEntity volleyEntity) {
                mRefreshLayout.refreshFinish(1);
            }
        });
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    @Override
    public void onGuardReceiverHTTPSuccess(List<IUserList> list) {
        mRefreshLayout.refreshFinish(0);
        if(list == null || list.size() == 0){
            return;
        }
        StringBuffer sbName = new StringBuffer();
        StringBuffer sbId = new StringBuffer();
        StringBuffer sbRoleId = new StringBuffer();
        // Names, ids and roles are joined in the same loop, so the three strings stay
        // index-aligned. The trailing comma is trimmed as in the device reply.
        for(IUserList iUserList : list){
            sbName.append(iUserList.getRealName() + ",");
            sbId.append(iUserList.getUserID() + ",");
            sbRoleId.append(iUserList.getRoleID() + ",");
        }
        receiverId = sbId.substring(0,sbId.length() - 1);
        receiverRole = sbRoleId.substring(0,sbRoleId.length() - 1);
        receiverName = sbName.substring(0,sbName.length() - 1);
        receiver.setText(receiverName);
    }

    @Override
    public void onGuardReceiverHTTPFailed(VolleyEntity volleyEntity) {
        mRefreshLayout.refreshFinish(1);
    }

    @Override
    public void onGuardEditHTTPSuccess(Void t) {
        Toast.makeText(this,R.string.guard_modify_success, Toast.LENGTH_LONG).show();
        hideViewStubLoading();
        // Edit success returns RESULT_OK to the caller and closes the screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGuardEditHTTPFailed(VolleyEntity volleyEntity) {
        hideViewStubLoading();
        Toast.makeText(this,R.string.guard_modify_failed, Toast.LENGTH_LONG).show();
    }

    private int countSuccess = 0;
    private int countFail = 0;
    @Override
    public void onGuardADDHTTPSuccess(Void t) {
        // A success closes the screen only once every store has replied. In the summary template,
        // [] is filled with the successes, () with the failures and * with the total, e.g. 2
        // successes and 1 failure give 2, 1 and 3.
        if(isCreateSuccess(true)){
            String tip = getString(R.string.guard_create_success).replace("[]",countSuccess + "").replace("()",countFail + "").replace("*",countFail + countSuccess + "");
            Toast.makeText(this,tip, Toast.LENGTH_LONG).show();
            hideViewStubLoading();
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onGuardADDHTTPFailed(VolleyEntity volleyEntity) {
        // When the last reply is a failure, the summary is shown; the activity closes only if at least one store succeeded.
        if(isCreateSuccess(false)){
            hideViewStubLoading();
            String tip = getString(R.string.guard_create_success).replace("[]",countSuccess + "").replace("()",countFail + "").replace("*",countFail + countSuccess + "");
            Toast.makeText(this,tip, Toast.LENGTH_LONG).show();
            if(countSuccess > 0){
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Records one reply and reports whether it was the last. It returns true when successes plus
     * failures equal the number of selected stores, or when no store id is set. With 3 stores, the
     * first two replies return false and the third returns true.
     */
    private boolean isCreateSuccess(boolean isCreateSuccess){
        boolean flag = true;
        if(isCreateSuccess){
            countSuccess = countSuccess + 1;
        }else{
            countFail = countFail + 1;
        }
        if(getStoreId() == null || countFail + countSuccess == getStoreId().length){
            flag = true;
        }else{
            flag = false;
        }
        return flag;
    }
}

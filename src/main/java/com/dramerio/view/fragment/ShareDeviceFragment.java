/*
 * Shows a store's shared devices in a pull-to-refresh list and opens the player, NVR settings or
 * device settings screen for a tapped entry. The first refresh only reads channels already held by
 * CStoreManager after a one-second delay. Later refreshes chain network requests for channels,
 * devices, the store id list and cameras before reading again, while waitSMSHandler runs a timeout
 * countdown that ends the refresh as failed. readChannel keeps only channels whose device flag is
 * set and hands them to the adapter. Results from launched screens and RefreshShareDeviceBean
 * events trigger a re-read or a full re-request.
 */
package com.dramerio.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.db.bean.IStoreCamera;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.db.bean.IStoreDevice;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreCameraCallback;
import com.dramerio.model.store.model.interf.IStoreChannelCallback;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceCallback;
import com.dramerio.model.store.model.interf.IStoreListCallback;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.fragment.BaseFragment;
import com.dramerio.model.thridpart.module.bean.CStorePlayer;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.module.bean.RefreshShareDeviceBean;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.view.NoAvailableView;
import com.dramerio.model.thridpart.view.refresh.PullToRefreshListView;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.HomeTabActivity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.adapter.StoreDetailNewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareDeviceFragment extends BaseFragment implements PullToRefreshListView.OnRefreshListener, StoreDetailNewAdapter.OnClickChannelListener{
	private PullToRefreshListView mRefreshListView;
	
	private StoreDetailNewAdapter mDetailAdapter;
	private HomeTabActivity mHomeTabActivity;
	/**
	 * Stays true until the first onRefresh, so initData auto-refreshes only before that point.
	 */
	private boolean mIsFirst = true;
	private int mResultCode = 0; 
	/**
	 * Stays null when the no-argument constructor is used; it is the value passed to the adapter,
	 * the channel query and the settings intents.
	 */
	private String mStoreID;
	
	
	public ShareDeviceFragment(String mStoreID) {
		this.mStoreID = mStoreID;
	}

	public ShareDeviceFragment() {
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_devicelist;
	}
	
	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		// Lets onEventMainThread receive RefreshShareDeviceBean events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		mHomeTabActivity = (HomeTabActivity) act;
		mRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ptrlv_channel_list);
		mRefreshListView.setCanPullUpAndDowm(true, false);
		
		// The adapter must exist before registListener, which sets this fragment as its click
		// listener.
		fillAdapter();
		
		registListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		if(mIsFirst){
			mRefreshListView.autoRefresh();
		}
		
	}
	
	private void fillAdapter() {
		mDetailAdapter = new StoreDetailNewAdapter(getActivity(), mStoreID);
		mRefreshListView.setAdapter(mDetailAdapter);
	}
	
	private void registListener() {
		mDetailAdapter.setOnClickChannelListener(this);
		mRefreshListView.setOnRefreshListener(this);
	}

	
	@Override
	public void onRefresh(PullToRefreshListView pullToRefreshLayout) {
		// The first refresh skips the network and the timeout countdown, so only readChannel's
		// callbacks finish it; every later refresh goes through requestNetWorkData.
		if(mIsFirst){
			waitSMSHandler.postDelayed(new Runnable(){
				public void run() {
					readChannel();
				}
			}, 1000);	
			// Cleared as soon as the delayed read is scheduled, not when it completes.
			mIsFirst = false;
		}else{
			requestNetWorkData();	
		}
	}
	
	/**
	 * Number of one-second ticks before a network refresh counts as failed.
	 */
	private final int WAIT_INT = 15;
	/**
	 * Passed to queryStoreListIDS as the count of store ids to return.
	 */
	private static final int MAX_COUNT = 100;
	private int waitTime = WAIT_INT;
	// Counts down once per second; reports a failed refresh when the countdown runs out
	private Handler waitSMSHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Example: requestNetWorkData sets 15 and sends one immediate tick, which leaves 14;
			// each later tick comes a second after the one before it, so the fourteenth delayed
			// tick reaches 0, roughly 14 seconds in.
			waitTime--;
			Log.i("aaa", waitTime+",,");
			if (waitTime <= 0) {
				// Resets so the next countdown starts from the full value again.
				waitTime = WAIT_INT;
				Log.i("aaa", "网络超时，提示刷新失败");
				refreshFinishFail();
			} else {
				waitSMSHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	};
	
	private void requestNetWorkData() {
		// Resetting the counter and removing any queued tick keeps a second refresh from running
		// two countdowns side by side.
		waitTime = WAIT_INT;
		waitSMSHandler.removeMessages(1);
		waitSMSHandler.sendEmptyMessage(1);
		
		//调用门店频道列表接口
		 CStoreManager.getInstance().requestStoreChannel(new IStoreChannelCallback<List<IStoreChannel>>() {
					// The property request has no callback and the chain goes on without waiting
					// for it.
					public void onStoreChannelSuccess(List<IStoreChannel> t) {
						//调用属性接口
						 CStoreManager.getInstance().requestStoreProperty(null);
						 //调用门店设备接口
						 CStoreManager.getInstance().requestStoreDevice(new IStoreDeviceCallback<List<IStoreDevice>>() {
									// The store id query and the device picture request start
									// together; the picture request has no callback, so it never
									// affects how the refresh ends.
									public void onStoreDeviceSuccess(List<IStoreDevice> t) {
										//调用门店及分组列表接口(ids)
										 CStoreManager.getInstance().queryStoreListIDS(MAX_COUNT, new IStoreListCallback<String>() {
													public void onStoreListSuccess(String result) {
														try {
															// Example: "11,,12,,13" yields three ids and three
															// camera requests. Each success schedules its own
															// readChannel, so the list can be read up to three
															// times, and any single failure ends the refresh as
															// failed. A null result throws here and is reported
															// as a failure.
															String[] ids = result.split(",,");
															for(String string:ids){
																// 调用摄像头列表 接口(门店id)
																CStoreManager.getInstance().requestStoreCamera(string, new IStoreCameraCallback<List<IStoreCamera>>() {
																			public void onStoreCameraSuccess(List<IStoreCamera> t) {
																				waitSMSHandler.postDelayed(new Runnable(){
																					public void run() {
																						readChannel();
																					}
																				}, 1000);	
																			}
																			public void onStoreCameraFailed(VolleyEntity volleyEntity) {
																				refreshFinishFail();
																			}
																		});
															}
														} catch (Exception e) {
															refreshFinishFail();
														}
													
													}
													public void onStoreListFailed(VolleyEntity volleyEntity) {
														refreshFinishFail();
													}
												});
										//调用设备截图接口（设备id，设备id...）
										if(t!=null&&t.size()>0){
											StringBuilder stringBuilder = new StringBuilder();
											for(IStoreDevice iStoreDevice :t){
												stringBuilder.append(",").append(iStoreDevice.getDeviceAutoId());
											}
											// Example: devices 7 and 9 give ",7,9", and removing
											// the first comma leaves "7,9".
											String deviceIds = stringBuilder.toString().replaceFirst(",", "");
											Log.i("aaa", "亲求图片"+deviceIds);
											CStoreManager.getInstance().requestDevicePicture(deviceIds, null);
											
										}
									}
									public void onStoreDeviceFailed(VolleyEntity volleyEntity) {
										refreshFinishFail();
									}
								});
							}
					public void onStoreChannelFailed(VolleyEntity volleyEntity) {
						refreshFinishFail();
					}
				});
	}
	
	void readChannel() {
		// Reads the stored channels for mStoreID. Both outcomes set the empty-view text and end
		// the refresh, which also stops the countdown.
		CStoreManager.getInstance().queryStoreChannel(mStoreID,2,new IStoreDefaultCallback<List<IStoreChannel>>() {
			@Override
			public void onStoreDefaultSuccess(List<IStoreChannel> list) {
				setEmptyImage();
				List<IStoreChannel> shareDeviceList = new ArrayList<>();
				for (IStoreChannel iStoreChannel : list) {
					// Only flagged channels are listed; the same flag is passed to the player as
					// the virtual setting.
					if(iStoreChannel.isDeviceFlag()){
						shareDeviceList.add(iStoreChannel);
					}
				}
				mDetailAdapter.updateAdapter(shareDeviceList);
				refreshFinishSuccess();
			}
			@Override
			public void onStoreDefaultFailed(VolleyEntity volleyEntity) {
				setEmptyImage();
				refreshFinishFail();
			}
		});
	}
	
	private void setEmptyImage() {
		NoAvailableView noAvailableView = mRefreshListView.getmNoAvailableView();
		if (noAvailableView != null) {
			noAvailableView.setNoneText(getString(R.string.anyan16),"");
		}
		
	}

	private void refresh() {
		NoAvailableView noAvailableView = mRefreshListView.getmNoAvailableView();
		if(noAvailableView!=null){
			noAvailableView.refresh();
		}
	}

	@Override
	public void onLoadMore(PullToRefreshListView pullToRefreshLayout) {
	}

	@Override
	public void onClickChannel(final IStoreChannel iStoreChannel, boolean isLive) {
		// Device type "2" never opens the player; after the permission check it opens the NVR
		// settings screen with request code 18.
		if ("2".equals(iStoreChannel.getDeviceType())){
			CPermissionManager.getInstance().checkUserFunction("10001001", new IPermissionCallback<Boolean>() {
				@Override
				public void onPermissionResult(Boolean hasFunction) {
					if (!hasFunction) {
						Toast.makeText(getActivity(), R.string.device_device_set_perssion, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent("com.dramerio.view.activity.action.DeviceNvrSetActivity");
						intent.putExtra("store_id",mStoreID);
						intent.putExtra("device_id",iStoreChannel.getDeviceAutoId());
						startActivityForResult(intent,18);
					}
				}
			});
			return;
		}else{
			// All other types open the player with request code 6, in live mode or playback
			// according to isLive.
			Intent intent = new Intent(getActivity(), StorePlayerActivity.class);
			IStorePlayer sp = new CStorePlayer();
			sp.setChannelID(iStoreChannel.getChannelID());
			sp.setStoreID(iStoreChannel.getStoreId());
			sp.setDeviceAutoID(iStoreChannel.getDeviceAutoId());
			sp.setRealtime(isLive);
			// The channel's offline time is converted into the player's back time.
			sp.setBackTime(DateUtils.getInstance().convertoDate(iStoreChannel.getOffLineTime()));
			sp.setVirtual(iStoreChannel.isDeviceFlag());
			intent.putExtra("IStorePlayer", sp);
			startActivityForResult(intent,6);	
		}
	}
	@Override
	public void onClickSettings(final IStoreChannel iStoreChannel) {
		// Both settings screens sit behind the same permission check and are told that the device
		// is shared. The NVR screen uses request code 18 and the general settings screen uses 17.
		CPermissionManager.getInstance().checkUserFunction("10001001", new IPermissionCallback<Boolean>() {
			@Override
			public void onPermissionResult(Boolean hasFunction) {
				if (!hasFunction) {
					Toast.makeText(getActivity(), R.string.device_device_set_perssion, Toast.LENGTH_SHORT).show();
				} else {
					if ("2".equals(iStoreChannel.getDeviceType())){
						Intent intent = new Intent("com.dramerio.view.activity.action.DeviceNvrSetActivity");
						intent.putExtra("store_id",mStoreID);
						intent.putExtra("device_id",iStoreChannel.getDeviceAutoId());
						intent.putExtra("key_is_share_device", true);
						intent.putExtra("device_type", iStoreChannel.getDeviceType());
						startActivityForResult(intent,18);
					}else{
						Intent intent = new Intent("com.dramerio.view.activity.action.DeviceSettingsActivity");
						intent.putExtra("store_id",mStoreID);
						intent.putExtra("device_name",iStoreChannel.getAlias());
						intent.putExtra("device_id",iStoreChannel.getDeviceAutoId());
						intent.putExtra("device_sn",iStoreChannel.getDeviceSN());
						intent.putExtra("channel_id",iStoreChannel.getChannelID());
						intent.putExtra("upload_rate",iStoreChannel.getUpLoadRate()+"");
						intent.putExtra("key_is_share_device", true);
						intent.putExtra("device_type", iStoreChannel.getDeviceType());
						startActivityForResult(intent,17);
					}
				}
			}
		});
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		// Drops a pending tick and a pending read of the channels, so neither can run after the
		// fragment is gone.
		waitSMSHandler.removeCallbacksAndMessages(null);
	}
	
	private void refreshFinishSuccess() {
		// Passes 0 here and 1 on failure; removing message 1 stops the timeout countdown in both
		// cases.
		mRefreshListView.refreshFinish(0);
		waitSMSHandler.removeMessages(1);
		Log.i("aaa", "请求成功");
	}
	private void refreshFinishFail() {
		Log.i("aaa", "请求失败");
		mRefreshListView.refreshFinish(1);
		waitSMSHandler.removeMessages(1);
	}
	
	@Override
	public void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the player re-reads after 500 ms whatever the result code; the settings
		// screens re-read only on RESULT_OK.
		if(requestCode == 6){
			waitSMSHandler.postDelayed(new Runnable(){
				public void run() {
					readChannel();
				}
			}, 500);
		}else if(requestCode == 17){
			if (resultCode == Activity.RESULT_OK) {
				mResultCode = Activity.RESULT_OK;
				readChannel();
			}
		}else if (requestCode == 18){
			if (resultCode == Activity.RESULT_OK) {
				mResultCode = Activity.RESULT_OK;
				readChannel();
			}
		}
	}

	/**
	 * Only an event whose isSuccess is true starts a full network refresh.
	 */
	public void onEventMainThread(RefreshShareDeviceBean bean) {
		Log.i("aaa", "sssssssssssssssss"+bean.isSuccess);
		if(bean!=null){
			if(bean.isSuccess){
				requestNetWorkData();
			}
		}
	}
}

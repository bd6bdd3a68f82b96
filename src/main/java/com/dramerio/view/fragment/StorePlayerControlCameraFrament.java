/*
 * Provides the pan-tilt and zoom controls inside the store player screen. Direction callbacks from
 * CloudControlView and presses on the zoom buttons send actions through storePlay, and releasing
 * or stopping sends a stop. Each action reply hides the controller label when the current user
 * holds control and otherwise names the controlling user. The device's function string, fetched
 * once, decides whether the direction pad and the zoom buttons stay active.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.model.store.http.bean.DeviceFunctionEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.player.http.entity.PTZEntity;
import com.dramerio.view.activity.StorePlayerActivity;
import com.dramerio.view.view.CloudControlView;

public class StorePlayerControlCameraFrament extends StorePlayerFrament implements View.OnTouchListener{
	private TextView controller;
	private CloudControlView cloud;
	private Button add,reduced;
	/**
	 * Null until requestDeviceFunction succeeds; isPTZ and isZoom treat null or empty as not
	 * supported.
	 */
	private String function;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_controlcamera;
	}

	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		add = (Button) v.findViewById(R.id.play_add);
		add.setOnTouchListener(this);
		reduced = (Button) v.findViewById(R.id.play_reduced);
		reduced.setOnTouchListener(this);
		controller = (TextView) v.findViewById(R.id.controller);
		cloud =  (CloudControlView) v.findViewById(R.id.cloud);
		cloud.setListener(new CloudControlView.CloudControlListener() {
			
			@Override
			public void onTop() {
				// The four directions use the same action code with values 1 top, 2 bottom, 3 left
				// and 4 right.
				storePlay.sendAction("100010041001", 1, new ActionListener());
			}
			
			@Override
			public void onStop() {
				storePlay.sendStop();
			}
			
			@Override
			public void onRight() {
				storePlay.sendAction("100010041001", 4,new ActionListener());
			}
			
			@Override
			public void onLeft() {
				storePlay.sendAction("100010041001", 3, new ActionListener());
			}
			
			@Override
			public void onButtom() {
				storePlay.sendAction("100010041001", 2, new ActionListener());
			}
			// Returns to the control fragment with index 1 in the frame_control container.
			@Override
			public void onBack() {
				((StorePlayerActivity)act).replaceFragment(R.id.frame_control, 1);
			}
		});
		
		// Runs after the listeners are attached, so the controls respond until the function reply
		// disables any of them.
		requestDeviceFunction();
	}
	
	public class ActionListener extends OnRequestListener<PTZEntity>{
		@Override
		public void onRequestSuccess(int requestCode, PTZEntity t) {
			// Hidden only when the code is "0" and the controlling user id matches the current
			// user; otherwise the label shows the real name, or the user name when the real name
			// is null or empty.
			if(t!=null&&t.getCode().equals("0")&&t.getData().getUser_id().equals(AppMgrUtils.getInstance().getUserID())){
				controller.setVisibility(View.GONE);
			}else{
				controller.setVisibility(View.VISIBLE);
				String name = t.getData().getReal_name();
				if(name==null||name.length()==0){
					name = t.getData().getUser_name();
				}
				controller.setText(getString(R.string.store_player_controller, name));
			}
		}
		@Override
		public void onRequestFailed(int requestCode, VolleyEntity volleyEntity) {
			
		}

	}

	@SuppressLint({ "ClickableViewAccessibility", "ClickableViewAccessibility" })
	@Override
	public boolean onTouch(View v,MotionEvent event) {
		if(storePlay.isPlaying()){
			// Masking drops the pointer index bits, so multi-touch variants match the same cases.
			int action = event.getAction();  
			switch (action & MotionEvent.ACTION_MASK) {  
			case MotionEvent.ACTION_UP:  
			case MotionEvent.ACTION_CANCEL: 
				storePlay.sendStop();
				break;
			// Pressing starts zoom in with action 5 or zoom out with 6, and lifting or cancelling
			// sends stop; touches do nothing unless the player is playing.
			case MotionEvent.ACTION_DOWN:  
				int id = v.getId();
				if (id == R.id.play_add) {//放大
					storePlay.play_video.action(5,new ActionListener());  
				} else if (id == R.id.play_reduced) {//缩小
					storePlay.play_video.action(6,new ActionListener());  
				}
				break;  
			}
		}
		// Returning false lets the button handle the touch as well.
		return false;
	}
	
	public void requestDeviceFunction() {
		// Skips the request once the function string is known.
		if(function==null||function.length()<=0){
		CStoreManager.getInstance().requestDeviceFunction(storePlay.deviceAutoID, new BaseIF<DeviceFunctionEntity>() {
			@Override
			public void onSuccess(DeviceFunctionEntity t) {
				function = t.getData().getModelinfo().getDevice_function();
				// The pad is made unclickable and redrawn; the zoom buttons also lose their touch
				// listener and switch to the unavailable drawables.
				if(!isPTZ()){
					cloud.setClickable(false);
					cloud.invalidate();
				}	
				if(!isZoom()){
					add.setClickable(false);
					reduced.setClickable(false);
					add.setOnTouchListener(null);
					reduced.setOnTouchListener(null);
					add.setBackgroundResource(R.drawable.storeplay_control_add_no);
					reduced.setBackgroundResource(R.drawable.storeplay_control_reduced_no);
				}
			}
			@Override
			public void onFailed(VolleyEntity volleyEntity) {
			}
		});
		}
	}
	
	private boolean isPTZ(){
		if(function==null||function.length()<=0) return false;
		// A substring test, so for example "149" enables both rotation and zoom.
		return function.contains("4");// function字段中有4 支持电机旋转
	}
	
	private boolean isZoom(){
		if(function==null||function.length()<=0) return false;
		return function.contains("9");// function字段中有9 支持数字_放大缩小
	}
}

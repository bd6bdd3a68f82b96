/*
 * Provides the store player's control strip: a toggle that records the playing video to a file
 * with a running hh:mm:ss timer, a hold-to-talk voice button with an animation, a screenshot
 * button that saves, shows and uploads a still, and a button that swaps in the camera fragment.
 * Two checkboxes, this fragment's play_control_recode and the host's player_video, mirror each
 * other's checked state. videoStatus decides which of the two carries the touch gate and the
 * recording logic. Recording and voice first check that storePlay is playing, and so do both
 * buttons. Stopping a recording halts the timer, unchecks both boxes and, 500 ms later, shows a
 * thumbnail of the saved file.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.BUtils;
import com.frame.lib.utils.FUtils;
import com.frame.lib.utils.cla.Calculagraph;
import com.frame.lib.utils.cla.CalculagraphCallBack;
import com.dramerio.HYPlayer.view.VideoPlayView;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.permission.model.interf.IUserFunctionCallback;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IUploadPicCallback;
import com.dramerio.model.thridpart.module.bean.IUPYun;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.utils.OtherConfigUtils;
import com.dramerio.model.thridpart.utils.ypyun.UPYunUtils;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.view.activity.UserPictureActivity;
import com.dramerio.view.view.VoiceButtonNoRotateView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({ "ClickableViewAccessibility", "DefaultLocale" })
public class StorePlayerControlFrament extends StorePlayerFrament implements View.OnClickListener
{
	private TextView shopName;
	private ImageView anim_playvoice,play_screen,play_contron;
	private VoiceButtonNoRotateView voiceBnt;
	private CheckBox play_control_recode;
	
	// Runs while a recording is going; a new one is made on each start and stopped in
	// stopRecordVideo.
	private Calculagraph cal;
	// Path of the latest recording, set when recording starts and read after the stop to build the
	// thumbnail; it stays null until the first recording.
	private String recodePath;
	
	@Override
	protected int getLayoutResId() 
	{
		return R.layout.fragment_control;
	}

	@Override
	public void initUI(Bundle savedInstanceState) 
	{
		// The base class supplies the root view v, which must be ready before the lookups below.
		super.initUI(savedInstanceState);
		shopName = (TextView) v.findViewById(R.id.shopName);
		anim_playvoice = (ImageView) v.findViewById(R.id.anim_playvoice);
		anim_playvoice.setVisibility(View.INVISIBLE);
		play_screen = (ImageView) v.findViewById(R.id.play_screen);
		play_screen.setOnClickListener(this);
		play_contron = (ImageView) v.findViewById(R.id.play_contron);
		play_contron.setOnClickListener(this);
		play_contron.setVisibility(View.GONE);
		play_control_recode= (CheckBox) v.findViewById(R.id.play_control_recode);
		play_control_recode.setVisibility(View.VISIBLE);
		play_control_recode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				storePlay.player_video.setChecked(isChecked);
			}
		});
		
		voiceBnt = (VoiceButtonNoRotateView) v.findViewById(R.id.play_voiced11);
		voiceBnt.setNormal(R.drawable.player_siri_normal);
		voiceBnt.setPress(R.drawable.player_siri_pressed);
		voiceRecord(voiceBnt, anim_playvoice);	
		// Hands the touch gate and the recording listener to player_video, leaving
		// play_control_recode as a plain mirror.
		videoStatus(false);
	}
	// With flat true, play_control_recode owns the gate and the recording listener while
	// player_video only mirrors into it; with false the roles swap. Clearing the other box's touch
	// listener keeps the gate on one box only, and each call replaces the listeners, so it can be
	// called again to switch roles.
	public void videoStatus(boolean flat)
	{
		if (flat) {
			this.storePlay.player_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					play_control_recode.setChecked(isChecked);
				}
			});
			
			this.storePlay.player_video.setOnTouchListener(null);
			videoRecord(play_control_recode);	
		} else {
			this.play_control_recode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					storePlay.player_video.setChecked(isChecked);
				}
			});
			this.play_control_recode.setOnTouchListener(null);
			videoRecord(this.storePlay.player_video);	
		}
		
	}
	
	public void videoRecord(CheckBox cb)
	{
		
		// Returning true consumes the touch so the box cannot toggle. Touches pass only while
		// playing and when play_video is not a VideoPlayView.
		cb.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				boolean falg = false;
				final int action = event.getAction();
				
				if (!storePlay.isPlaying())
				{
					if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
					{
						// The toast is shown on ACTION_DOWN only, so it appears once per gesture
						// and not once per move event.
						Toast.makeText(act, R.string.info_store_player_init, Toast.LENGTH_SHORT).show();
					}
					falg = true;
				}
				
				else if ((storePlay.play_video instanceof VideoPlayView))
				{
					if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN)
					{
						Toast.makeText(act, R.string.info_store_player_cloudnorecode, Toast.LENGTH_SHORT).show();
					}
					falg = true;
				}
				else 
				{
					falg = false;
				}
				return falg;
			}
		});
		
		
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
			{
				// Copies the state onto the other box, whose mirror listener sets this box back;
				// since setChecked fires listeners only on a real change, the echo stops there.
				if (buttonView == play_control_recode) {
					storePlay.player_video.setChecked(isChecked);
				} else {
					play_control_recode.setChecked(isChecked);
				}
				if (isChecked) 
				{
					// The file name is built from the current time string and placed in the
					// current user's video folder.
					String fileName  = DateUtils.getInstance().createTimeStr()+".mp4";
					recodePath = F.getVideoFile(AppMgrUtils.getInstance().getUserID())+"/"+fileName;

					storePlay.play_video.startRecordVideo(recodePath);
					cal = new Calculagraph(new CalculagraphCallBack() 
					{
						@Override
						public void onTick(long tim) {
							// The branches treat tim as seconds: 3725 gives 3725/3600 = 1 hour,
							// 3725%3600 = 125, 125/60 = 2 minutes and 125%60 = 5 seconds, shown as
							// 01:02:05. Below 60 everything goes to seconds, and below 3600 it is
							// split into minutes and seconds.
							int hour = 0;
							int minute = 0;
							int second = 0;
							if (tim<60){//秒
								hour =0;
								minute = 0;
								second = (int) tim;
							}else{
								if(tim >= 60 && tim < 3600){
									hour = 0;
									minute = (int) (tim/60);
									second = (int)(tim%60);
								}else if(tim >= 3600){
									hour = (int) (tim/3600);
									minute = (int) (tim%3600)/60;
									second = (int)(tim%3600)%60;
								}
							}
							
							String tem = String.format("%1$02d:%2$02d:%3$02d", hour,minute,second);
							storePlay.play_video.setRecordTime(true, tem);
						}
					});
					cal.start();
				} else 
				{
					// The recording is stopped first and the thumbnail is read from its file only
					// 500 ms later.
					stopRecordVideo();
					
					new Handler().postDelayed(new Runnable() 
					{				
						@Override
						public void run() 
						{
							shotRecodePic();							
						}
					}, 500);
				}
			}
		});	
		
	}
	// Connects the hold-to-talk button to the player. onPermission decides whether a press may
	// start, start begins voice recording and runs iv's animation, onSend stops and keeps the
	// recording, and onCancle discards it with cannelRecord before stopping. iv's background must
	// be an AnimationDrawable or the cast throws ClassCastException.
	public void voiceRecord(VoiceButtonNoRotateView vbrv,final ImageView iv)
	{
		AnimationDrawable ad = (AnimationDrawable) iv.getBackground();
		final AnimationDrawable anim = ad;
		vbrv.setListener(new VoiceButtonNoRotateView.OnTouchVoiceListener() 
		{

			@Override
			public void start() 
			{
				if (storePlay.isPlaying()) 
				{
					L.i("start");
					storePlay.play_video.startRecord();
					// Only in landscape does the player show its own voice indicator, showVoice(3)
					// while talking and showVoice(1) after; portrait relies on iv alone.
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
						storePlay.play_video.showVoice(3);
					}
					iv.setVisibility(View.VISIBLE);
					anim.start();

				}

			}

			@Override
			public void onSend() 
			{
				iv.setVisibility(View.INVISIBLE);
				anim.stop();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					storePlay.play_video.showVoice(1);
				}

				storePlay.play_video.stopRecord();
				L.i("onSend");
			}

			@Override
			public void onCancle()
			{
				iv.setVisibility(View.INVISIBLE);
				anim.stop();
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					storePlay.play_video.showVoice(1);
				}
				L.i("onCancle");
				storePlay.play_video.cannelRecord();
				storePlay.play_video.stopRecord();
			}

			@Override
			public boolean onPermission() 
			{
				// Returns false with the same toast when not playing or when the stream is not
				// real-time; otherwise it returns videoPermissiom, showing the longer toast when
				// that flag is false.
				if (!storePlay.isPlaying())
				{
					Toast.makeText(act, R.string.info_store_player_disvoice, Toast.LENGTH_SHORT).show();
					return false;
				}
				
				else if (!storePlay.isRealtime)
				{
					Toast.makeText(act, R.string.info_store_player_disvoice, Toast.LENGTH_SHORT).show();
					return false;
				}
				
				else if (!storePlay.videoPermissiom)
				{
					Toast.makeText(act, R.string.info_store_player_disvoice1, Toast.LENGTH_LONG).show();
					return storePlay.videoPermissiom;
				}
				
				else
				{
					return storePlay.videoPermissiom;
				}
				
			}
		});
	}
	// The null check on cal lets this run before any recording was started. If a box is still
	// checked, unchecking it fires the listeners, so the recording listener also runs its own stop
	// and schedules the delayed thumbnail.
	public void stopRecordVideo()
	{
		if (cal != null) {
			cal.stop();
		}
		if (play_control_recode!= null) {
			play_control_recode.setChecked(false);
		}
		this.storePlay.player_video.setChecked(false);
		storePlay.play_video.stopRecordVideo();
		storePlay.play_video.setRecordTime(false, "");
	}
	@Override
	public void initData(Bundle savedInstanceState) 
	{
		super.initData(savedInstanceState);
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		// A screenshot needs playback and is skipped without a message when isViacloud is true.
		// The control button needs playback and a real-time stream before it replaces
		// frame_control with the camera fragment.
		if (id == R.id.play_screen)
		{
			if (!storePlay.isPlaying()) {
				Toast.makeText(act, R.string.info_store_player_noscreen, Toast.LENGTH_SHORT).show();
			} else if (!OtherConfigUtils.getInstance().isViacloud(getActivity())) {
				shotPic("100010041006");
			}
		}
		else if (id == R.id.play_contron)
		{
			if (!storePlay.isPlaying) 
			{
				Toast.makeText(act, R.string.info_store_player_init, Toast.LENGTH_SHORT).show();
			}
			
			else if (!storePlay.isRealtime) {
				Toast.makeText(act, R.string.info_store_player_discontrol, Toast.LENGTH_SHORT).show();
			}
			
			else 
			{
				replaceFragment(R.id.frame_control, storePlay.createCameraFrament());
			}
		}

	}
	

	
	// Asks the permission manager whether the feature code is enabled for the user and takes the
	// shot only on true. False shows a toast, and a failed request does nothing.
	public void shotPic(String code)
	{
		CPermissionManager.getInstance().queryUserFunction(code, new IUserFunctionCallback<Boolean>() 
		{

			@Override
			public void onUserFunctionHTTPSuccess(Boolean t) 
			{
				if (t)
				{
					shotPic();
				}
				else
				{
					Toast.makeText(act, R.string.permission_not_open, Toast.LENGTH_LONG).show();
				}
				
			}

			@Override
			public void onUserFunctionHTTPFailed(VolleyEntity volleyEntity) 
			{
				
			}
		});
	}
	
	// Saves a frame named by time under the screenshot folder, asks the media scanner to index it,
	// shows a preview that opens UserPictureActivity, then uploads it.
	private void shotPic() {
		String fileName = DateUtils.getInstance().createTimeStr()
				+ ".jpg";
		File file = F.createNewFile(F.getScreenShotFile(), fileName);
		boolean tem = storePlay.play_video.shotBitmap(file.getAbsolutePath());
		// When shotBitmap reports failure nothing else happens and no message is shown.
		if (tem == true) {
			if (file != null) {
				storePlay.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setData(Uri
						.fromFile(file)));
			}

			Bitmap bit = BUtils.createBitmap(file.getAbsolutePath(), 200);
			storePlay.play_video.showShotPic(bit, new Intent(act,
					UserPictureActivity.class));

			// 先获取空间、域名信息
			if (AppMgrUtils.getInstance().getUPYun() == null) {
				CStoreManager.getInstance().requestUPYun(
						new IStoreDefaultCallback<IUPYun>() {
							@Override
							public void onStoreDefaultSuccess(IUPYun t) {
								AppMgrUtils.getInstance().setUPYun(t);
								uploadShotPic(file, fileName);
							}

							@Override
							public void onStoreDefaultFailed(
									VolleyEntity volleyEntity) {
								Toast.makeText(act,
										R.string.store_player_shot_failed,
										Toast.LENGTH_SHORT).show();
							}
						});
				return;
			}
			uploadShotPic(file, fileName);
		}
	}

	// Uploads the screenshot to the storage the server names, then reports it.
	private void uploadShotPic(final File file, final String fileName) {
			UPYunUtils.getInstance(AppMgrUtils.getInstance().getUPYun())
					.uploadPic(file.getAbsolutePath(), fileName,
							new UPYunUtils.UploadPicCB() {
								@Override
								public void onSuccess() {
									// 请求上传截图服务器告知上传成功
									if (storePlay == null
											|| storePlay.mIStoreToken == null
											|| storePlay.mIStoreToken.getLive() == null
											|| storePlay.mIStoreToken.getLive()
													.getChannel_id() == null)
										return;

									Map<String, String> map = new HashMap<String, String>();
									map.put("bucket",
											UPYunUtils.URL.substring(UPYunUtils.URL
													.indexOf("//") + 2));
									map.put("capacity",
											file.length() + "");
									map.put("pic_name", fileName);
									map.put("device_auto_id",
											storePlay.deviceAutoID);
									map.put("channel_id", storePlay.mIStoreToken
											.getLive().getChannel_id());
									map.put("store_id", storePlay.storeID);
									map.put("visit_time", System
											.currentTimeMillis() + "");
									map.put("type",
											storePlay.isRealtime ? "1" : "0");
									map.put("pic_type",
											2 + "");

									CStoreManager
											.getInstance()
											.requestUploadShotPic(
													map,
													new IUploadPicCallback<String>() {
														@Override
														public void onUploadPicSuccess(
																String result) {
															Toast.makeText(
																	act,
																	R.string.store_player_shot_success,
																	Toast.LENGTH_SHORT)
																	.show();
														}

														@Override
														public void onUploadPicFailed(
																VolleyEntity volleyEntity) {
															Toast.makeText(
																	act,
																	R.string.store_player_shot_failed,
																	Toast.LENGTH_SHORT)
																	.show();
														}
													});
									// The file is deleted right after the report request is sent,
									// without waiting for its reply; onFail deletes it too.
									FUtils.deleteFile(file.getAbsolutePath());
								}

								@Override
								public void onFail() {
									FUtils.deleteFile(file.getAbsolutePath());
									Toast.makeText(act,
											R.string.store_player_shot_failed,
											Toast.LENGTH_SHORT).show();
								}

							});
	}
	private void shotRecodePic() {
		if (recodePath != null) {
			// Kind 1 matches ThumbnailUtils.MINI_KIND. A null recodePath or a null bitmap does
			// nothing, and the preview is shown only while the host activity is not finishing.
			Bitmap bit = ThumbnailUtils.createVideoThumbnail(recodePath,1);
			if (bit != null && storePlay != null && storePlay.isFinishing() == false) {
				Toast.makeText(storePlay,getString(R.string.store_player_recodesuccess), Toast.LENGTH_SHORT).show();

				Intent it = new Intent(act,UserPictureActivity.class);
				it.putExtra("recode", true);
				storePlay.play_video.showShotPic(bit, it);
			}
		} 
		
	}
	
	

}

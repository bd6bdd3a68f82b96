/*
 * Calls a player screen makes on its video view. These cover adding control views, registering a
 * listener, preparing and playing a device stream, audio, talkback and recording, pan-tilt and
 * zoom actions, snapshots, history queries, and the visibility of controls. VideoGLSurfaceView is
 * one implementation. In it, addViewDirection must come before any call that changes the direction
 * or voice controls, and prepareAction must come before action.
 */
package com.dramerio.HYPlayer.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.player.http.entity.PTZBean;
import com.dramerio.player.http.entity.PTZEntity;

public interface VideoIF {

	void initData(String url);

	void setLanguageAndUser(String language, String userName);

	void setTouchListener(View.OnTouchListener listener);

	void setLayoutParam(RelativeLayout.LayoutParams lp);

	void addViewControll(View viewControll);

	void setOnVideoPlayListener(OnVideoPlayListener onVideoListener);

	void stopLoading();

	void prepare(String userName, String deviceID, String deviceToken, int channel, int rate);

	void play();

	void speak(byte[] aacdata);

	void seek(long timeStramp);

	void stop();

	void prepareAction(PTZBean ptz);

	/**
	 * In VideoGLSurfaceView, type 7 sends a stop request, while other types send a start request
	 * only when they change.
	 */
	void action(int type, OnRequestListener<PTZEntity> mOnRequestListener);

	/**
	 * 根据当前状态缩放唯一的比例
	 * 
	 * @param scale
	 */
	void actionZoom(float scale);

	/**
	 * 移动位移
	 * 
	 * @param offx
	 * @param offy
	 */
	void actionDrag(int offx, int offy);

	void openAudio();

	void closeAudio();

	void startRecord();

	void stopRecord();

	void cannelRecord();

	/**
	 * 查询历史事件
	 * 
	 * @param startTimeSp
	 *            开始时间戳
	 * @param stopTimeSp
	 *            结束时间戳
	 */
	void history(long startTimeSp, long stopTimeSp, String deviceId, int channelId, int rate, String account, String token);

	@SuppressLint("NewApi")
	boolean shotBitmap(String mRootPath);

	/**
	 * 显示截屏的缩略图
	 * 
	 * @param bit
	 * @param intent
	 */
	void showShotPic(Bitmap bit, Intent intent);

	void hideShotPic();

	/**
	 * 1 切换，2 显示，3 显示
	 * 
	 * @param status
	 */
	void showToolBar(int status);

	/**
	 * In VideoGLSurfaceView: 1 toggles the arrows, 2 shows them, 3 shows them and cancels the
	 * direction task, and 4 refreshes them only if already shown.
	 */
	void showDirection(int status);

	void resume();

	void cameraNoOnline();

	public void addViewDirection(View viewDirection, ImageView play_videocontrol_top, ImageView play_videocontrol_left,
			ImageView play_videocontrol_right, ImageView play_videocontrol_buttom, ImageView play_videocontrol_zoomout,
			ImageView play_videocontrol_zoomin, LinearLayout play_videocontrol_voice);

	void cancel();

	void onVideoTimeOut();

	void timeOut();

	void showViewBlack();

	void setRecordTime(boolean flat, String time);

	void addViewTitle(View viewControll);

	void showDefaultPic(Bitmap btmp);

	void startRecordVideo(String localPath);

	void stopRecordVideo();

	void removerAllView();

	void setVisibility(int visibility);

	/**
	 * When true, VideoGLSurfaceView turns each incoming frame by 180 degrees before drawing it.
	 */
	void rotateVideo(boolean isRotateVertical);

	void disDirection(int status);

	VideoPlayLoadView getmVideoLoading();

	public boolean isZoomOut();

	/**
	 * In VideoGLSurfaceView, status 1 toggles, 2 shows, and 3 shows and cancels the voice task.
	 */
	void showVoice(int status);
}

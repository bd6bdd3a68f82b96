/*
 * A RelativeLayout that inflates the video playback layout and acts on the parts inside it.
 * Playback, audio, recording and control-timer calls go to a VideoGLSurfaceHolder. That holder is
 * built with this view, which implements VideoGLSurfaceCallBack. Frames come back through
 * onVideoPlay and onVideoPlayBack and are drawn by PlayerSurfaceScaleView, which also handles
 * zoom, drag and snapshots. mIsConnectSuccess ties a play or seek call to the first frame after
 * it, so that frame hides the loading view and reports success. addViewDirection must run before
 * any method that touches the direction or voice controls, because those fields stay null until
 * then, and prepareAction must set a PTZBean before action sends anything.
 */
package com.dramerio.HYPlayer.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.HYPlayer.CStateMsg;
import com.dramerio.HYPlayer.HistoryFinder;
import com.dramerio.library.player.R;
import com.dramerio.model.thridpart.logger.CLoggerManager;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.player.http.PlayerHttpManager;
import com.dramerio.player.http.entity.PTZBean;
import com.dramerio.player.http.entity.PTZEntity;

import java.io.IOException;

public class VideoGLSurfaceView extends RelativeLayout implements VideoGLSurfaceCallBack, VideoIF {

	private SurfaceView mVideoSurface;
	private VideoPlayLoadView mVideoLoading;
	private LinearLayout mLayoutControll, mLayoutControllTitle;
	private LinearLayout mLayoutDirection;
	private VideoGLSurfaceHolder mSurfaceHolder;
	public ImageView play_videocontrol_top, play_videocontrol_left, play_videocontrol_right, play_videocontrol_buttom,
			play_videocontrol_zoomout, play_videocontrol_zoomin;
	public LinearLayout play_videocontrol_voice;
	private OnVideoPlayListener mOnVideoListener;
	private TextView cameraName;
	private ImageView mShotPicIV;
	private LinearLayout mShotPicIVLine;
	private CountDown cd;
	private PlayerSurfaceScaleView surfaceScale;
	/**
	 * Set by play and seek and cleared by stop. The first frame after a play or seek also clears
	 * it when a listener is set, so onVideoPlaySuccess fires once per request.
	 */
	private boolean mIsConnectSuccess = false;
	private Context context;
	/**
	 * Timestamp of the last frame seen by onVideoPlayBack; resume passes it to the holder, and it
	 * is 0 if no such frame has arrived yet.
	 */
	private long mTimeStamp;
	private boolean isRotate;
	private TextView play_recodeTime;
	private HistoryFinder history;
	/**
	 * Last PTZ action code handled; it starts at -1, so the first action always differs from it.
	 */
	private int curAction = -1;
	private PTZBean ptz;

	public VideoGLSurfaceView(Context context) {
		super(context);
		this.context = context;
		initViews(context);
		// The holder receives this view as its callback, which is how frame, state and timeout
		// events reach the on* methods below.
		mSurfaceHolder = new VideoGLSurfaceHolder(this);
		history = new HistoryFinder();
	}

	public VideoGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews(context);
		mSurfaceHolder = new VideoGLSurfaceHolder(this);
		history = new HistoryFinder();
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_video_play_view, this);
		mVideoSurface = (SurfaceView) findViewById(R.id.vpsfv_video_play_view);
		// Every frame draw, zoom, drag and snapshot goes through this wrapper around the
		// SurfaceView.
		surfaceScale = new PlayerSurfaceScaleView(mVideoSurface);
		mVideoLoading = (VideoPlayLoadView) findViewById(R.id.vplv_video_play_loading);
		mLayoutControll = (LinearLayout) findViewById(R.id.ll_video_play_controll);
		mLayoutControllTitle = (LinearLayout) findViewById(R.id.ll_video_play_controllTitle);
		mLayoutDirection = (LinearLayout) findViewById(R.id.ll_video_play_direction);
		mShotPicIV = (ImageView) findViewById(R.id.vp_video_shotPic);
		play_recodeTime = (TextView) findViewById(R.id.play_recodeTime);
		mShotPicIVLine = (LinearLayout) findViewById(R.id.vp_video_shotPicLine);
		cameraName = (TextView) findViewById(R.id.cameraName);
	}

	@Override
	public void initData(String url) {
	}

	@Override
	public void setLanguageAndUser(String language, String account) {

	}

	@Override
	public void setTouchListener(OnTouchListener listener) {
		this.setOnTouchListener(listener);
		// The loading view covers the video, so it gets the same listener and touches over it are
		// still handled.
		mVideoLoading.setOnTouchListener(listener);
	}

	@Override
	public void setLayoutParam(RelativeLayout.LayoutParams lp) {
		setLayoutParams(lp);
	}

	@Override
	public void addViewDirection(View viewDirection, ImageView top, ImageView left, ImageView right, ImageView buttom,
			ImageView out, ImageView in, LinearLayout voice) {
		// Clearing first means repeated calls replace the direction panel instead of stacking
		// copies.
		mLayoutDirection.removeAllViews();
		mLayoutDirection.addView(viewDirection);
		this.play_videocontrol_top = top;
		this.play_videocontrol_left = left;
		this.play_videocontrol_right = right;
		this.play_videocontrol_buttom = buttom;
		this.play_videocontrol_zoomout = out;
		this.play_videocontrol_zoomin = in;
		this.play_videocontrol_voice = voice;

		// Status 3 shows the controller and title and calls showControl(3, false).
		showToolBar(3);
	}

	@Override
	public void addViewControll(View viewControll) {
		mLayoutControll.removeAllViews();
		mLayoutControll.addView(viewControll);
		// INVISIBLE keeps the controller's layout space while hidden, until showToolBar makes it
		// visible.
		mLayoutControll.setVisibility(View.INVISIBLE);

	}

	@Override
	public void setOnVideoPlayListener(OnVideoPlayListener onVideoListener) {
		mOnVideoListener = onVideoListener;
	}

	@Override
	public void stopLoading() {
		mSurfaceHolder.stopLoading();
	}

	@Override
	public void prepare(String userName, String deviceID, String deviceToken, int channel, int rate) {
		mSurfaceHolder.prepare(userName, deviceID, deviceToken, channel, rate);
		// The log key is the device ID joined with the channel, e.g. "cam" and 2 give "cam2". stop
		// and onVideoTimeOut cancel this logging.
		CLoggerManager.getInstance().addLogPlayer(deviceID + channel);
	}

	@Override
	public void play() {
		// The flag is raised before the holder starts, so the first frame that arrives can tell a
		// fresh start apart.
		mIsConnectSuccess = true;
		mSurfaceHolder.play();
	}

	@Override
	public void seek(long timeStramp) {
		mIsConnectSuccess = true;
		mSurfaceHolder.seek(timeStramp);
	}

	@Override
	public void stop() {
		CLoggerManager.getInstance().cancelLogPlayer();
		mIsConnectSuccess = false;
		mSurfaceHolder.stop();
	}

	@Override
	public void resume() {
		mSurfaceHolder.resume(mTimeStamp);
	}

	@Override
	public void speak(byte[] aacdata) {
		mSurfaceHolder.speak(aacdata);
	}

	@Override
	public void prepareAction(PTZBean ptz) {
		this.ptz = ptz;
	}

	@Override
	public void action(int action, OnRequestListener<PTZEntity> mOnRequestListener) {
		// Code 7 is sent as a stop every time. Any other code is sent as a start only when it
		// differs from the previous one, so the sequence 3, 3, 7 gives one start request and one
		// stop request.
		if (curAction != action || action == 7) {
			curAction = action;
			if (ptz != null) {
				ptz.setType("" + action);
				if (action != 7) {
					PlayerHttpManager.getInstance().requestStartPTZ(ptz, mOnRequestListener);
				} else {
					// The stop request passes no listener, so its result is not reported to the
					// caller.
					PlayerHttpManager.getInstance().requestStopPTZ(ptz, null);
				}
				L.i("player", "action: " + action);
			}
		}
	}

	@Override
	public void actionZoom(float scale) {
		surfaceScale.zoomAcition(scale);
	}

	@Override
	public void actionDrag(int x, int y) {
		surfaceScale.dragAction(x, y);
	}

	@Override
	public void openAudio() {
		mSurfaceHolder.openAudio();
	}

	@Override
	public void closeAudio() {
		mSurfaceHolder.closeAudio();
	}

	@Override
	public void startRecord() {
		mSurfaceHolder.startRecord();
	}

	@Override
	public void stopRecord() {
		mSurfaceHolder.stopRecord();
	}

	@Override
	public void cannelRecord() {
		mSurfaceHolder.cannelRecord();
	}

	@Override
	public void history(long strTime, long endTime, String deviceId, int channelId, int rate, String account, String token) {
		// Each query builds a new finder, replacing the one from the constructor, then sets the
		// device, then the token, then the time range. Its listener ignores the result, and parse
		// or IO errors are only printed.
		history = new HistoryFinder();
		history.setmListener(new HistoryFinder.HistoryFinderListener() {

			@Override
			public void onRecvNvrHistory(long[] time) {

			}
		});
		try {
			history.setDeviceID(deviceId, channelId, rate);
			history.setToken(account, token);
			history.queryNvrHistory(strTime, endTime);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean shotBitmap(String mRootPath) {
		return surfaceScale.shotBitmap(mRootPath);
	}

	@Override
	public void showShotPic(Bitmap bit, final Intent intent) {
		// The thumbnail size comes from half the surface height. For a 720 px surface: half is
		// 360, width is 360/1.25 = 288 and height is 360/1.8 = 200. The thumbnail sits 60 px from
		// the left and 360 px down.
		int height = mVideoSurface.getHeight() / 2;
		int width = (int) (height / (1.25));
		height = (int) (height / (1.8));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.setMargins(60, mVideoSurface.getHeight() / 2, 0, 0);
		mShotPicIVLine.setLayoutParams(lp);

		mShotPicIV.setImageBitmap(bit);
		mShotPicIVLine.setVisibility(View.VISIBLE);
		// The old countdown is cancelled so an earlier timer cannot hide this new thumbnail early.
		if (null != cd) {
			cd.cancel();
			cd = null;
		}
		// The thumbnail is hidden 5000 ms after being shown; only onFinish is used, and the 1000
		// ms ticks have no effect here.
		cd = new CountDown(5 * 1000, 1000, new CountDownCallBack() {

			@Override
			public void onFinish() {
				mShotPicIVLine.setVisibility(View.GONE);
			}
		});
		cd.start();
		// A tap on the thumbnail opens the activity only when an intent is given.
		if (null != intent) {
			mShotPicIVLine.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(intent);
				}
			});
		}
	}

	@Override
	public void hideShotPic() {
		mShotPicIVLine.setVisibility(View.GONE);
	}

	@Override
	public void showToolBar(int status) {
		switch (status) {
		case 1:
			// In toggle mode, if the controller and title are both hidden, a tap toggles the
			// direction arrows when all four are shown. Otherwise it toggles the voice control
			// when that is shown. In every other case it flips the controller and title and calls
			// showControl(2, true).
			if (!mLayoutControll.isShown() && !mLayoutControllTitle.isShown() && directionIsShow()) {
				showDirection(1);
			} else if (!mLayoutControll.isShown() && !mLayoutControllTitle.isShown() && play_videocontrol_voice.isShown()) {
				showVoice(1);
			} else {
				mLayoutControll.setVisibility(!mLayoutControll.isShown() ? View.VISIBLE : View.GONE);
				mLayoutControllTitle.setVisibility(!mLayoutControllTitle.isShown() ? View.VISIBLE : View.GONE);
				mSurfaceHolder.showControl(2, true);
			}
			break;
		case 2:
			mLayoutControll.setVisibility(View.VISIBLE);
			mLayoutControllTitle.setVisibility(View.VISIBLE);
			mSurfaceHolder.showControl(status, true);
			break;
		case 3:
			mLayoutControll.setVisibility(View.VISIBLE);
			mLayoutControllTitle.setVisibility(View.VISIBLE);
			mSurfaceHolder.showControl(status, false);
			break;

		default:
			break;
		}

		// Requests a redraw of the direction area after the visibility changes above.
		mLayoutDirection.invalidate();
	}

	@Override
	public void showDirection(int status) {
		// Status 1 toggles the arrows, 2 shows them, 3 shows them and calls cancelDire, and 4
		// refreshes the arrows only when they are already shown and otherwise hides them. Only 1,
		// 2 and 4 call showDirection on the holder.
		switch (status) {
		case 1:

			disDirection(!directionIsShow() ? View.VISIBLE : View.INVISIBLE);
			mSurfaceHolder.showDirection(2, true);
			break;
		case 2:
			disDirection(View.VISIBLE);
			mSurfaceHolder.showDirection(status, true);
			break;

		case 3:
			disDirection(View.VISIBLE);
			mSurfaceHolder.cancelDire();
			break;
		case 4:
			if (directionIsShow()) {
				disDirection(View.VISIBLE);
				mSurfaceHolder.showDirection(status, true);
			} else {
				disDirection(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void showVoice(int status) {
		// Works like showDirection for the single voice control: 1 toggles, 2 shows, 3 shows and
		// calls cancelVoice.
		switch (status) {
		case 1:
			disVoice(!play_videocontrol_voice.isShown() ? View.VISIBLE : View.INVISIBLE);
			mSurfaceHolder.mVoiceRunnable(2, true);
			break;
		case 2:
			disVoice(View.VISIBLE);
			mSurfaceHolder.mVoiceRunnable(status, true);
			break;

		case 3:
			disVoice(View.VISIBLE);
			mSurfaceHolder.cancelVoice();
			break;
		default:
			break;
		}
	}

	@Override
	public void cancel() {
		// Cancels the holder's direction and voice tasks before hiding both sets of controls.
		mSurfaceHolder.cancelDire();
		mSurfaceHolder.cancelVoice();
		disDirection(View.INVISIBLE);
		disVoice(View.INVISIBLE);
	}

	@Override
	public void showViewBlack() {

		mVideoLoading.showAnimationReplace();
	}

	@Override
	public void onVideoPrepare() {
		mVideoLoading.showAnimationLoading();
	}

	@Override
	public void onVideoTimeOut() {
		CLoggerManager.getInstance().cancelLogPlayer();
		mSurfaceHolder.stop();
		if (null != mOnVideoListener) {
			mOnVideoListener.onVideoTimeOut();
		}
	}

	@Override
	public void timeOut() {
		stopLoading();
		mVideoLoading.showAnimationFailed();
	}

	@Override
	public void cameraNoOnline() {
		stopLoading();
		mVideoLoading.showCameraNoOnline();
	}

	@Override
	public void onUpdateProgress(int progress) {
		mVideoLoading.updateProgress(progress);
	}

	@Override
	public void onVideoControl(int visibility) {
		mLayoutControll.setVisibility(visibility);
		mLayoutControllTitle.setVisibility(visibility);
		mLayoutDirection.invalidate();
	}

	@Override
	public void onVideoPlay(Bitmap bmp) {
		// Frames are always drawn, turned 180 degrees when isRotate is set, but only the first
		// frame after play or seek hides the loading view.
		if (mIsConnectSuccess) {
			mVideoLoading.setVisibility(View.GONE);
		}
		surfaceScale.showBitmap(getShowBitmap(bmp, 180));
		if (mIsConnectSuccess && null != mOnVideoListener) {
			mIsConnectSuccess = false;
			mOnVideoListener.onVideoPlaySuccess();
		}
	}

	@Override
	public void onVideoPlayBack(Bitmap bmp, long mCurTimeStamp) {
		if (mIsConnectSuccess) {
			mVideoLoading.setVisibility(View.GONE);
		}
		// The timestamp is stored before the frame is drawn, so resume can continue from the
		// newest frame.
		mTimeStamp = mCurTimeStamp;
		surfaceScale.showBitmap(getShowBitmap(bmp, 180));
		if (mIsConnectSuccess && null != mOnVideoListener) {
			mIsConnectSuccess = false;
			mOnVideoListener.onVideoPlaySuccess();
		}

	}

	/**
	 * Only when isRotate is set and there is a frame (not null), the frame is turned about its
	 * centre, so a 180 degree turn keeps its size. The source bitmap is then recycled and must
	 * not be used by the caller. On OutOfMemoryError null is returned and passed on to showBitmap.
	 */
	private Bitmap getShowBitmap(Bitmap mBitmap, float degree) {
		Bitmap btmp = mBitmap;
		if (isRotate && mBitmap != null) {
			Matrix matrix = new Matrix();
			matrix.setRotate(degree, ((float) mBitmap.getWidth()) / 2, ((float) mBitmap.getHeight()) / 2);
			try {
				Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
				if (null != mBitmap && !mBitmap.isRecycled()) {
					mBitmap.recycle();
					System.gc();
				}
				btmp = bitmap;
			} catch (java.lang.OutOfMemoryError e) {
				btmp = null;
			}
		}
		return btmp;
	}

	@Override
	public void onRecvNvrHistory(long[] time) {

	}

	@Override
	public void onPlaystateChange(CStateMsg state) {
		if (null != mOnVideoListener) {
			mOnVideoListener.onPlaystateChange(state);
		}
	}

	@Override
	public void onSpeed(String speed) {
		if (null != mOnVideoListener) {
			mOnVideoListener.onPlaySpeed(speed);
		}
	}

	@Override
	public void onVideoDirection(int status) {
		disDirection(status);
	}

	@Override
	public void disDirection(int status) {
		// The two zoom buttons are set along with the four arrows, but directionIsShow only checks
		// the arrows. The voice control is handled on its own by disVoice.
		play_videocontrol_top.setVisibility(status);
		play_videocontrol_left.setVisibility(status);
		play_videocontrol_right.setVisibility(status);
		play_videocontrol_buttom.setVisibility(status);
		play_videocontrol_zoomin.setVisibility(status);
		play_videocontrol_zoomout.setVisibility(status);
	}

	@Override
	public void onVoice(int status){
		disVoice(status);
	}
	
	public void disVoice(int status) {
		play_videocontrol_voice.setVisibility(status);
	}

	private boolean directionIsShow() {
		// isShown is also false when any parent is hidden, so an arrow inside a hidden panel
		// counts as not shown.
		return play_videocontrol_top.isShown() && play_videocontrol_left.isShown() && play_videocontrol_right.isShown() && play_videocontrol_buttom.isShown();
	}

	@Override
	public void onRecordFail(int type) {
		if (null != mOnVideoListener) {
			mOnVideoListener.onRecordFail(type);
		}
	}

	public TextView getCameraName() {
		return cameraName;
	}

	public void setCameraName(String name) {
		// A null name hides the label. An empty string still shows it, blank.
		if (name == null) {
			cameraName.setVisibility(GONE);
			cameraName.setText("");
		} else {
			cameraName.setVisibility(VISIBLE);
			cameraName.setText(name);
		}

	}

	@Override
	public void addViewTitle(View viewControllTitle) {
		mLayoutControllTitle.removeAllViews();
		mLayoutControllTitle.addView(viewControllTitle);
		// Unlike the controller in addViewControll, the title becomes visible as soon as it is
		// added.
		mLayoutControllTitle.setVisibility(View.VISIBLE);
	}

	@Override
	public void setRecordTime(boolean flat, String time) {
		if (flat) {
			play_recodeTime.setVisibility(View.VISIBLE);
			play_recodeTime.setText(time);
		} else {
			play_recodeTime.setVisibility(View.GONE);
		}
	}

	@Override
	public void onVolume(int volume) {
		if (null != mOnVideoListener) {
			mOnVideoListener.onVolume(volume);
		}

	}

	@Override
	public void showDefaultPic(Bitmap btmp) {
		surfaceScale.showBitmap(btmp);
	}

	@Override
	public void startRecordVideo(String localPath) {
		mSurfaceHolder.startRecordVideo(localPath);
	}

	@Override
	public void stopRecordVideo() {
		mSurfaceHolder.stopRecordVideo();
	}

	@Override
	public void removerAllView() {
		super.removeAllViews();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	@Override
	public void rotateVideo(boolean isRotate) {
		this.isRotate = isRotate;
	}

	@Override
	public VideoPlayLoadView getmVideoLoading() {
		return mVideoLoading;
	}

	@Override
	public boolean isZoomOut() {
		// True only when the scale wrapper exists and its current scale is above 1, i.e. the
		// picture is enlarged.
		return surfaceScale != null && surfaceScale.getmCurrentScale() > 1;
	}

}

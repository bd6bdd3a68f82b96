/*
 * A player view that plays a URL through a FullScreenVideoView, with a loading overlay, a control
 * layer and a direction layer supplied by the caller, and a snapshot thumbnail. initData stores
 * the URL and play hands it to the video view. When playback is prepared, the prepared listener
 * starts it, hides the overlay and reports state 10 to the listener. The error listener retries
 * play twice, then reports a timeout. mIsConnectSuccess is set by play and seek and cleared when
 * success is first reported, so onVideoPlaySuccess fires once per start. Direction methods use the
 * buttons stored by addViewDirection, so that call has to come first.
 */
package com.dramerio.HYPlayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.frame.lib.utils.cla.CountDown;
import com.frame.lib.utils.cla.CountDownCallBack;
import com.dramerio.HYPlayer.CStateMsg;
import com.dramerio.HYPlayer.HistoryFinder;
import com.dramerio.library.player.R;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.player.http.entity.PTZBean;
import com.dramerio.player.http.entity.PTZEntity;

public class VideoPlayView extends RelativeLayout implements VideoGLSurfaceCallBack, VideoIF {

    /**
     * Kept for toasts and for starting the thumbnail's activity.
     */
    private Context context;
    private VideoGLSurfaceHolder mSurfaceHolder;
    /**
     * Counts playback errors since the last successful prepare and decides when retrying stops.
     */
    private int playCount = 0;
    private VideoPlayLoadView mVideoLoading;
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_play_view, this);


        videoView = (FullScreenVideoView) findViewById(R.id.videoView);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            	L.i("dramerio", "MediaPlayer success");
            	playCount = 0;
            	// The width is derived from the height at 16:9, so a 720-pixel-high stream gets
            	// 720*16/9 = 1280 whatever its real width is.
            	videoView.setVideoWidth(mp.getVideoHeight()*16/9);
            	videoView.setVideoHeight(mp.getVideoHeight());
            	videoView.start();
            	// With mIsConnectSuccess set, onVideoPlay hides the overlay, reports success and
            	// clears the flag; onVideoPlayBack below then only records timestamp 1.
            	onVideoPlay(null);
            	if (mOnVideoListener != null) {
                    CStateMsg stateMsg = new CStateMsg(10, "");
                    mOnVideoListener.onPlaystateChange(stateMsg);
                }
            	mSurfaceHolder.stopLoading();
            	// Removes any backdrop picture set through showDefaultPic, now that frames are
            	// playing.
            	mVideoLoading.showBackPic(null);
            	onVideoPlayBack(null, 1);
            	// The volume is chosen from this field only at prepare time.
            	if (isOpenOrCloseVolume) {
            		mp.setVolume(1, 1);
				}else {
					mp.setVolume(0, 0);
				}
            	mediaPlayer = mp;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				L.i("dramerio", "MediaPlayer fail "+url);
				// Error 1 and error 2 each call play again; error 3 and any later one end
				// retrying.
				playCount++;
        		if (playCount <= 2) {
					play();
				}else{
					// A listener gets the timeout instead of this view; only without a listener
					// does timeOut show the failure overlay.
					if (mOnVideoListener != null) {
						mOnVideoListener.onVideoTimeOut();
                    } else {
                    	timeOut();
                    }
				}
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});

        mVideoLoading = (VideoPlayLoadView) findViewById(R.id.vplv_video_play_loading);
        mLayoutControll = (LinearLayout) findViewById(R.id.ll_video_play_controll);
        mLayoutDirection = (LinearLayout) findViewById(R.id.ll_video_play_direction);

        mShotPicIV = (ImageView) findViewById(R.id.vp_video_shotPic);
        mShotPicIVLine = (LinearLayout) findViewById(R.id.vp_video_shotPicLine);
    }

    private LinearLayout mLayoutControll, mLayoutDirection;

    public ImageView play_videocontrol_top;
    public ImageView play_videocontrol_left;
    public ImageView play_videocontrol_right;
    public ImageView play_videocontrol_buttom;
    public ImageView play_videocontrol_zoomout;
    public ImageView play_videocontrol_zoomin;

    private ImageView mShotPicIV;
    private LinearLayout mShotPicIVLine;
    
    private FullScreenVideoView videoView;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    
    public void setLanguageAndUser(String language, String account) {
    }

    @Override
    public void addViewDirection(View direction, ImageView play_videocontrol_top, ImageView play_videocontrol_left, ImageView play_videocontrol_right, ImageView play_videocontrol_buttom, ImageView play_videocontrol_zoomout, ImageView play_videocontrol_zoomin, LinearLayout play_videocontrol_voice) {
        // Replaces any earlier direction layer and keeps references to its buttons, which
        // disDirection and directionIsShow use.
        mLayoutDirection.removeAllViews();
        mLayoutDirection.addView(direction);
        this.play_videocontrol_top = play_videocontrol_top;
        this.play_videocontrol_left = play_videocontrol_left;
        this.play_videocontrol_right = play_videocontrol_right;
        this.play_videocontrol_buttom = play_videocontrol_buttom;
        this.play_videocontrol_zoomout = play_videocontrol_zoomout;
        this.play_videocontrol_zoomin = play_videocontrol_zoomin;
        // Shows the control layer without asking the holder to auto-hide it, as action 3 passes
        // false.
        showToolBar(3);
    }

    @Override
    public void addViewControll(View viewControll) {
        mLayoutControll.removeAllViews();
        mLayoutControll.addView(viewControll);
        // The control layer starts hidden until showToolBar or onVideoControl shows it.
        mLayoutControll.setVisibility(View.INVISIBLE);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors come here, so a view from a layout is ready to play as well.
        this.context = context;
        initViews(context);
        // The holder gets this view as its callback, so its loading and timeout events come back
        // through the VideoGLSurfaceCallBack methods below.
        mSurfaceHolder = new VideoGLSurfaceHolder(this);
        history = new HistoryFinder();
    }

    private OnVideoPlayListener mOnVideoListener;

    @Override
    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        this.mOnVideoListener = listener;
    }

    @Override
    public void setTouchListener(View.OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    /**
     * Only stores the URL; playback starts when play is called.
     */
    public void initData(String url) {
    	this.url = url;
    }

    public void stopLoading() {
        mSurfaceHolder.stopLoading();
    }

    @Override
    public void actionZoom(float scale) {

    }

    @Override
    public void actionDrag(int offsetX, int offsetY) {

    }

    /**
     * Shows the loading overlay, stops the holder and runs its mTimeRunnable on a new thread.
     */
    public void prepare(String userName, String deviceID, String deviceToken, int channel, int rate) {
        onVideoPrepare();
        mSurfaceHolder.stop();
        new Thread(mSurfaceHolder.mTimeRunnable).start();
    }

    private String url;
    private boolean mIsConnectSuccess = false;

    public void play() {
        // Set before the URI so the prepared callback reports success for this start.
        mIsConnectSuccess = true;
        try {
        	// Parsing or setting the URI can throw, for example when initData was never called;
        	// the exception is only printed and the overlay stays as it is.
        	videoView.setVideoURI(Uri.parse(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void resume() {
    }

    public void seek(long historyBeg) {
        mIsConnectSuccess = true;
        // VideoView takes int milliseconds, so the long position is cast down.
        videoView.seekTo((int)historyBeg);
    }

    public void stop() {
        // Cleared first so a prepare that arrives after stopping neither hides the overlay nor
        // reports success.
        mIsConnectSuccess = false;
        videoView.stopPlayback();
    }

    public void speak(byte[] aacdata) {

    }
    public void rotateVideo(boolean isRotate){
        // Only shows a fixed message; the video is not rotated.
        Toast.makeText(context,"云回放不支持旋转",Toast.LENGTH_SHORT).show();

    }


    private PTZBean ptz;

    @Override
    public void prepareAction(PTZBean ptz) {
        this.ptz = ptz;
    }

    private int curAction = -1;

    public void action(int action, OnRequestListener<PTZEntity> listener) {

    }

    public boolean isOpenOrCloseVolume = false;

    public void openAudio() {
    }

    public void closeAudio() {
    }

    public void startRecord() {
    }

    public void stopRecord() {
    }
    
    public void startRecordVideo(String recordPath) {
	}
    
    public void stopRecordVideo() {
	}

    public void cannelRecord() {
    }

    @Override
    public void history(long beg, long end, String devId, int timeInet, int downRate, String userName, String userPwd) {

    }

    @SuppressLint("NewApi")
	@SuppressWarnings({"ResourceAsColor", "deprecation"})
	public boolean shotBitmap(String path) {
        // Always returns false after a toast; no file is written.
        Toast.makeText(context, context.getString(R.string.info_video_nocamera), Toast.LENGTH_SHORT).show();
		return false;
    }

    private CountDown cd;

    @Override
    public void showShotPic(Bitmap bit, final Intent intent) {
        // The thumbnail size follows the video height: at 720 px, marginTop is 360, so the box is
        // 288 x 200 and placed 60 px from the left and 360 px from the top.
        int marginTop = videoView.getHeight() / 2;
        RelativeLayout.LayoutParams lp = new LayoutParams((int) (marginTop / 1.25), (int) (marginTop / 1.8));
        lp.setMargins(60, marginTop, 0, 0);
        mShotPicIVLine.setLayoutParams(lp);
        mShotPicIV.setImageBitmap(bit);
        mShotPicIVLine.setVisibility(View.VISIBLE);

        // Any earlier countdown is cancelled so it cannot hide this new thumbnail early.
        if (cd != null) {
            cd.cancel();
            cd = null;
        }
        // The callback's onFinish hides the thumbnail again.
        cd = new CountDown(5000, 1000, new CountDownCallBack() {
            @Override
            public void onFinish() {
                mShotPicIVLine.setVisibility(View.GONE);
            }
        });
        cd.start();

        // With a null intent, any click listener from an earlier call stays attached.
        if (intent != null) {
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
    public void showToolBar(int action) {
        // 1 toggles the controls and has the holder show control 2 with true; 2 shows them with
        // true; 3 shows them with false; other values change nothing but still invalidate.
        switch (action) {
            case 1:
                mLayoutControll.setVisibility(mLayoutControll.isShown() ? View.GONE : View.VISIBLE);
                mSurfaceHolder.showControl(2, true);
                break;
            case 2:
                mLayoutControll.setVisibility(View.VISIBLE);
                mSurfaceHolder.showControl(action, true);
                break;
            case 3:
                mLayoutControll.setVisibility(View.VISIBLE);
                mSurfaceHolder.showControl(action, false);
                break;
        }
        mLayoutDirection.invalidate();
    }

    @Override
    public void showVoice(int action) {
    }

    @Override
    public void showDirection(int action) {
        switch (action) {
            case 1:
                // Toggles: visible buttons are hidden and hidden ones shown, while the holder
                // always gets action 2.
                disDirection(!directionIsShow() ? View.VISIBLE : View.INVISIBLE);
                mSurfaceHolder.showDirection(2, true);
                break;
            case 2:
                disDirection(View.VISIBLE);
                mSurfaceHolder.showDirection(action, true);
                break;
            case 3:
                disDirection(View.VISIBLE);
                mSurfaceHolder.showDirection(action, false);
                break;
            case 4:
                // Action 4 re-arms the holder only if the buttons are already visible; otherwise
                // it just keeps them hidden.
                if (directionIsShow()) {
                    disDirection(View.VISIBLE);
                    mSurfaceHolder.showDirection(action, true);
                } else {
                    disDirection(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    public void cancel() {
        // The holder's direction handling is cancelled before the buttons are hidden.
        mSurfaceHolder.cancelDire();
        disDirection(View.INVISIBLE);
    }

    @Override
    public void showViewBlack() {
        mVideoLoading.showAnimationReplace();
    }

    @Override
    public void setLayoutParam(RelativeLayout.LayoutParams lp) {
        setLayoutParams(lp);
    }

    @Override
    public VideoPlayLoadView getmVideoLoading() {
        return mVideoLoading;
    }

    @Override
    public void onVideoPrepare() {
        mVideoLoading.showAnimationLoading();
    }

    @Override
    public void onVideoTimeOut() {
    	videoView.stopPlayback();
        stopLoading();
        if (mOnVideoListener != null) {
            mOnVideoListener.onVideoTimeOut();
        }
    }

    @Override
    public void timeOut() {
        stopLoading();
        mVideoLoading.showAnimationFailed();
    }

    
    public void cameraNoOnline() {
        stopLoading();
        mVideoLoading.showCameraNoOnline();
	}
    
    @Override
    public void onUpdateProgress(int progress) {
        mVideoLoading.updateProgress(progress);
    }

    @Override
    public boolean isZoomOut() {
        return false;
    }

    @Override
    public void onVideoControl(int visibility) {
        mLayoutControll.setVisibility(visibility);
        mLayoutDirection.invalidate();
    }

    private MediaPlayer mediaPlayer;
    
    @Override
    public void onVideoPlay(Bitmap bitmap) {
        // Both steps depend on the flag, so after the first success report later calls change
        // nothing.
        if (mIsConnectSuccess) {
            mVideoLoading.setVisibility(View.GONE);
        }
        if (mIsConnectSuccess && mOnVideoListener != null) {
            mIsConnectSuccess = false;
            mOnVideoListener.onVideoPlaySuccess();
        }
    }

    private long mTimeStamp;

    @Override
    public void onVideoPlayBack(Bitmap bitmap, long timeStamp) {
        if (mIsConnectSuccess) {
            mVideoLoading.setVisibility(View.GONE);
        }
        // The timestamp is stored even when the flag is already cleared.
        mTimeStamp = timeStamp;

        if (mIsConnectSuccess && mOnVideoListener != null) {
            mIsConnectSuccess = false;
            mOnVideoListener.onVideoPlaySuccess();
        }
    }

    @Override
    public void onRecvNvrHistory(long[] longs) {
    }


    @Override
    public void onPlaystateChange(CStateMsg playState) {
        if (mOnVideoListener != null) {
            mOnVideoListener.onPlaystateChange(playState);
        }
    }

    @Override
    public void setRecordTime(boolean isRecordSuccess, String filename) {
    }
    

    @Override
    public void onVoice(int volume) {
    }

    @Override
    public void onSpeed(String speed) {
        if (mOnVideoListener != null)
            mOnVideoListener.onPlaySpeed(speed);
    }

    public void onVideoDirection(int visibility) {
        disDirection(visibility);
    }

    private HistoryFinder history;

    @Override
    public void disDirection(int vis) {
        play_videocontrol_top.setVisibility(vis);
        play_videocontrol_left.setVisibility(vis);
        play_videocontrol_right.setVisibility(vis);
        play_videocontrol_buttom.setVisibility(vis);
        play_videocontrol_zoomin.setVisibility(vis);
        play_videocontrol_zoomout.setVisibility(vis);
    }

    /**
     * Checks only the four arrows; isShown is false when the button or any of its ancestors is not
     * visible.
     */
    private boolean directionIsShow() {
        return play_videocontrol_top.isShown() && play_videocontrol_left.isShown() &&
                play_videocontrol_right.isShown() && play_videocontrol_buttom.isShown();
    }

    public void onRecordFail(int type) {
        if (mOnVideoListener != null) {
            mOnVideoListener.onRecordFail(type);
        }
    }

    /**
     * Shown as the loading overlay's backdrop; the prepared listener clears it when the video
     * starts.
     */
    @Override
    public void showDefaultPic(Bitmap btmp) {
        mVideoLoading.showBackPic(btmp);
    }

    @Override
    public void onVolume(int volume) {
        if (mOnVideoListener != null) {
            mOnVideoListener.onVolume(volume);
        }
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
	public void addViewTitle(View viewControll) {
		
	}
}

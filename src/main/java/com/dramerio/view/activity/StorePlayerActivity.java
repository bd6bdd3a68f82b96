/*
 * Opens one store channel and plays it live or from a past moment. onCreate splits the start
 * moment into a day start and an offset within that day, sets up the device view, the panels and
 * the bar, then runs a chain: openChannel looks the channel up, and requestToken fetches its
 * device token. requestPlay and requestPlayBack do nothing until that token is stored. showVideo
 * decides which of the device view and the cloud view is play_video, and every later player call
 * goes to that view. The player's speed and timeout callbacks post their view work with
 * runOnUiThread.
 */
package com.dramerio.view.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dramerio.HYPlayer.CStateMsg;
import com.dramerio.HYPlayer.HistoryFinder;
import com.dramerio.HYPlayer.view.OnVideoPlayListener;
import com.dramerio.HYPlayer.view.VideoGLSurfaceView;
import com.dramerio.HYPlayer.view.VideoIF;
import com.dramerio.HYPlayer.view.VideoPlayView;
import com.dramerio.library.view.R;
import com.dramerio.model.permission.model.CPermissionManager;
import com.dramerio.model.store.db.bean.CStoreChannel;
import com.dramerio.model.store.db.bean.CStoreToken;
import com.dramerio.model.store.db.bean.IStoreChannel;
import com.dramerio.model.store.db.bean.IStoreToken;
import com.dramerio.model.store.http.bean.StoreDeviceTokenEntity;
import com.dramerio.model.store.model.CStoreManager;
import com.dramerio.model.store.model.CStoreNetwork;
import com.dramerio.model.store.model.interf.IStoreDefaultCallback;
import com.dramerio.model.store.model.interf.IStoreDeviceTokenCallback;
import com.dramerio.model.thridpart.activity.BaseTitleBarActivity;
import com.dramerio.model.thridpart.module.bean.IStorePlayer;
import com.dramerio.model.thridpart.module.factory.IPermissionCallback;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.OnRequestListener;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.dramerio.player.http.PlayerHttpManager;
import com.dramerio.player.http.entity.CloudUrlEntity;
import com.dramerio.player.http.entity.PTZBean;
import com.dramerio.player.http.entity.PTZEntity;
import com.dramerio.view.fragment.StorePlayerControlCameraFrament;
import com.dramerio.view.fragment.StorePlayerControlFrament;
import com.dramerio.view.fragment.StorePlayerControlVoiceFrament;
import com.dramerio.view.fragment.StorePlayerDateTimeFrament;
import com.dramerio.view.view.popup.OnPopupClickListener;
import com.dramerio.view.view.popup.ShareVideoTimeWheelPopupWindow;
import com.dramerio.view.view.popup.UpLoadRatePopupWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The player of one channel, opened with the extra "IStorePlayer" (store, device, channel, live or
 * from a time). It gets the channel's play token from the store model and plays it in play_video:
 * a VideoGLSurfaceView for live and the device's recordings, a VideoPlayView for a cloud
 * recording; a tap on the picture shows its tool bar, two fingers zoom it. Below the picture: its
 * bar (sound, recording, rotation, talk-back, camera control, upload rate, share), the control panel (frame_control) and the day and time picker (frame_datetime).
 */
public class StorePlayerActivity extends BaseTitleBarActivity implements OnVideoPlayListener, View.OnClickListener {

    /**
     * The values of historyPlayerFlat that requestPlayBack reads: CLOUD always plays from the
     * cloud, NVR and SD always play from the device, and ALL chooses by which recordings cover the
     * chosen time.
     */
    public final int VIDEO_RECORDER_TYPE_ALL = 0;
    public final int VIDEO_RECORDER_TYPE_CLOUD = 1;
    public final int VIDEO_RECORDER_TYPE_NVR = 2;
    public final int VIDEO_RECORDER_TYPE_SD = 3;

    /** The function that allows camera control, and the one that allows talk-back. */
    static final String FUNCTION_PTZ = "100010041001";
    static final String FUNCTION_TALK = "100010041002";
    /** The upload rates a channel can be played at (kbit/s). */
    static final String[] RATES = {"256", "512", "1024"};

    public VideoIF play_video;
    public CheckBox player_video;
    /** Whether the picture is playing; isPlaying() tells the same. */
    public boolean isPlaying;
    public boolean isRealtime;
    public boolean videoPermissiom;
    public IStoreToken mIStoreToken;
    public String deviceAutoID;
    public String storeID;
    public String channelID;
    /** The chosen day (its start, ms) and the time in it (ms since the day's start). */
    public long mSecondsDate;
    public long mSecondsTime;
    public int historyPlayerFlat = VIDEO_RECORDER_TYPE_ALL;
    /**
     * Each list is read in pairs (start, end, start, end, ...) in ms within the chosen day by
     * covers and range; a trailing unpaired value is skipped.
     */
    public ArrayList<Long> cloudArray = new ArrayList<Long>();
    public ArrayList<Long> NVRArray = new ArrayList<Long>();
    public ArrayList<Long> SDArray = new ArrayList<Long>();
    public HistoryFinder history;
    public IStoreChannel mIStoreChannel;
    /**
     * The rate as text in kbit/s, for example "512"; prepareDevice parses it when preparing the
     * device view, and the rate popup marks it as chosen.
     */
    public String mCurrentRate;
    /** The cloud recording being played: its start and end, ms in the day. */
    public long[] cloudStartEndTime;
    public TextView mTvShowTime;

    private VideoGLSurfaceView mDeviceVideo;
    private VideoPlayView mCloudVideo;
    private RelativeLayout mLayoutVideo;
    private RelativeLayout mLayoutControlls;
    private TextView mTvSpeed;
    private TextView mTvRate;
    /**
     * Set to true just before the date panel is asked for the day's history; the panels read it
     * through isHistoryFlat.
     */
    private boolean mHistoryFlat = true;
    /** The player's last state code; STATE_OFFLINE is the device's answer for an offline channel. */
    private volatile int mLastState;
    static final int STATE_OFFLINE = 115;
    private PTZBean mPTZ;

    private StorePlayerControlFrament mControlFrament;
    private StorePlayerControlCameraFrament mCameraFrament;
    private StorePlayerControlVoiceFrament mVoiceFrament;
    private StorePlayerDateTimeFrament mDateTimeFrament;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present: without it player is null and the next line throws.
        IStorePlayer player = (IStorePlayer) getIntent().getSerializableExtra("IStorePlayer");
        storeID = player.getStoreID();
        deviceAutoID = player.getDeviceAutoID();
        channelID = player.getChannelID();
        isRealtime = player.isRealtime();
        // A live play, or a back time of zero or less, starts from now; otherwise it starts from
        // the given back time.
        long from = player.isRealtime() || player.getBackTime() <= 0 ? System.currentTimeMillis() : player.getBackTime();
        // For example, a back time of 09:30 on some day gives mSecondsDate as the start of that
        // day, as DateUtils returns it, and mSecondsTime 34,200,000 ms.
        mSecondsDate = DateUtils.getInstance().dayStart(from);
        mSecondsTime = from - mSecondsDate;

        setContentView(R.layout.activity_store_player);
        mLayoutVideo = (RelativeLayout) findViewById(R.id.rl_store_player_video);
        mLayoutControlls = (RelativeLayout) findViewById(R.id.rl_store_player_controlls);
        mTvShowTime = (TextView) findViewById(R.id.tv_store_player_showtime);
        mTvSpeed = (TextView) findViewById(R.id.tv_store_player_speed);
        mTvRate = (TextView) findViewById(R.id.tv_store_player_rate);
        player_video = (CheckBox) findViewById(R.id.cb_store_player_record);
        ((CheckBox) findViewById(R.id.cb_store_player_sound)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    play_video.openAudio();
                } else {
                    play_video.closeAudio();
                }
            }
        });
        // These four bar buttons share the single onClick, which tells them apart by id.
        for (int id : new int[]{R.id.tv_store_player_talk, R.id.tv_store_player_ptz, R.id.tv_store_player_rate, R.id.tv_store_player_share}) {
            findViewById(id).setOnClickListener(this);
        }

        // Built once and kept for the activity's life; the direction overlay hands it the arrow,
        // zoom and voice views it drives for camera control.
        mDeviceVideo = new VideoGLSurfaceView(this);
        View direction = View.inflate(this, R.layout.layout_store_player_direction, null);
        mDeviceVideo.addViewDirection(direction, (ImageView) direction.findViewById(R.id.iv_store_player_top),
                (ImageView) direction.findViewById(R.id.iv_store_player_left), (ImageView) direction.findViewById(R.id.iv_store_player_right),
                (ImageView) direction.findViewById(R.id.iv_store_player_bottom), (ImageView) direction.findViewById(R.id.iv_store_player_zoomout),
                (ImageView) direction.findViewById(R.id.iv_store_player_zoomin), (LinearLayout) direction.findViewById(R.id.ll_store_player_voice));
        mDeviceVideo.setTouchListener(new PictureTouch());
        // play_video must be set here, because onPause, onResume and the switch listeners call it
        // without a null check.
        showVideo(mDeviceVideo);
        ((CheckBox) findViewById(R.id.cb_store_player_rotate)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                play_video.rotateVideo(isChecked);
            }
        });

        mControlFrament = new StorePlayerControlFrament();
        mDateTimeFrament = new StorePlayerDateTimeFrament();
        // Same instance that createControlFrament later hands out, so swapping panels back reuses
        // it.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_control, mControlFrament)
                .replace(R.id.frame_datetime, mDateTimeFrament).commit();

        // The answer arrives through a callback; until it does, videoPermissiom keeps its default
        // of false.
        CPermissionManager.getInstance().checkUserFunction(FUNCTION_TALK, new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                videoPermissiom = result;
            }
        });
        // Starts the chain: channel lookup, then token, then play.
        openChannel();
    }

    @Override
    protected void onChangedTitleBarStyle(TextView title, TextView back, TextView right) {
        super.onChangedTitleBarStyle(title, back, right);
        title.setText(R.string.store_player_title);
    }

    /** Puts a video view in the picture's place. */
    private void showVideo(VideoIF video) {
        // Showing the view that is already shown does nothing, so a running play is not stopped
        // and re-added.
        if (play_video == video) {
            return;
        }
        // The old view is stopped before it is removed, so only one view plays at a time.
        if (play_video != null) {
            play_video.stop();
            mLayoutVideo.removeView((View) play_video);
        }
        play_video = video;
        // The listener is set on each swap so callbacks come from the view now shown.
        play_video.setOnVideoPlayListener(this);
        // Index 0 draws the video first, under the layout's other children.
        mLayoutVideo.addView((View) video, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The channel from the store model, then its play token, then the picture. */
    private void openChannel() {
        // The loading view is hidden in both token callbacks, whichever way the lookup ends.
        showViewStubLoading();
        CStoreManager.getInstance().queryStoreChannel(storeID, 2, new IStoreDefaultCallback<List<IStoreChannel>>() {
            @Override
            public void onStoreDefaultSuccess(List<IStoreChannel> channels) {
                // A channel matches only when both the device id and the channel id are equal; if
                // several match, the last one wins.
                for (IStoreChannel channel : channels) {
                    if (channel.getDeviceAutoId().equals(deviceAutoID) && channel.getChannelID().equals(channelID)) {
                        mIStoreChannel = channel;
                    }
                }
                requestToken();
            }

            @Override
            public void onStoreDefaultFailed(VolleyEntity error) {
                requestToken();
            }
        });
    }

    private void requestToken() {
        // The fallback channel carries only the three ids, so its rate and alias come from the
        // object's defaults.
        if (mIStoreChannel == null) {
            mIStoreChannel = new CStoreChannel();
            mIStoreChannel.setStoreId(storeID);
            mIStoreChannel.setDeviceAutoId(deviceAutoID);
            mIStoreChannel.setChannelID(channelID);
        }
        // For example, an upload rate of 1024 gives "1024"; a rate of 0 or less gives RATES[1],
        // "512".
        mCurrentRate = mIStoreChannel.getUpLoadRate() > 0 ? String.valueOf(mIStoreChannel.getUpLoadRate()) : RATES[1];
        mTvRate.setText(getString(R.string.store_player_rate, mCurrentRate));
        mDeviceVideo.setCameraName(mIStoreChannel.getAlias());
        mIStoreChannel.setNetwork(new CStoreNetwork());
        mIStoreChannel.requestDeviceToken(false, new IStoreDeviceTokenCallback() {
            @Override
            public void onDeviceTokenSuccess(int msgId, boolean isTivi, StoreDeviceTokenEntity.DeviceToken token) {
                hideViewStubLoading();
                // From here mIStoreToken is set, so requestPlay and requestPlayBack no longer
                // return early.
                mIStoreToken = new CStoreToken(token);
                // Carries the device and channel ids that the device view uses for camera
                // commands.
                mPTZ = new PTZBean();
                mPTZ.setDevice_id(deviceAutoID);
                mPTZ.setChannel_id(channelID);
                mDeviceVideo.prepareAction(mPTZ);
                // isRealtime still holds the value from the extra, so the first play is live or
                // playback as the caller asked.
                if (isRealtime) {
                    requestPlay();
                } else {
                    requestPlayBack();
                }
                // The date panel may not be attached yet; only when it is attached is its timeline
                // moved to the start time and the day's history requested.
                if (mDateTimeFrament.isAdded()) {
                    mDateTimeFrament.play_time.moveTimeToPoint(mSecondsTime);
                    setHistoryFlat(true);
                    mDateTimeFrament.history();
                }
            }

            @Override
            public void onDeviceTokenFailed(int msgId, VolleyEntity error) {
                // No play is started; the device view shows its offline overlay instead.
                hideViewStubLoading();
                mDeviceVideo.cameraNoOnline();
            }
        });
    }

    /**
     * Switches back to the device view (for example after a cloud recording) and clears isPlaying
     * until onVideoPlaySuccess sets it again.
     */
    private void prepareDevice() {
        showVideo(mDeviceVideo);
        isPlaying = false;
        // A running play is stopped first: play and seek would stop it after prepare and end the
        // loading timer prepare starts.
        mDeviceVideo.stop();
        // The device id and token come from the live part of the token and the channel from its
        // back part; the rate text is parsed into a number.
        mDeviceVideo.prepare(mIStoreToken.getCustomer(), mIStoreToken.getLive().getDeviceID(), mIStoreToken.getLive().getDeviceToken(),
                mIStoreToken.getBack().getChannelID(), mIStoreChannel.parseInt(mCurrentRate));
    }

    /** Plays the channel live. */
    public void requestPlay() {
        // Before the token arrives this does nothing.
        if (mIStoreToken == null) {
            return;
        }
        isRealtime = true;
        prepareDevice();
        play_video.play();
    }

    /**
     * Plays the recordings from the chosen day and time: from the cloud when the cloud recordings
     * are chosen, or when only the cloud has that time; else from the device.
     */
    public void requestPlayBack() {
        if (mIStoreToken == null) {
            return;
        }
        isRealtime = false;
        // The moment to play in ms since the epoch; both the seek and the cloud request take it
        // divided by 1000, in seconds.
        final long at = mSecondsDate + mSecondsTime;
        // For example, with ALL and cloud pairs [30,000,000, 40,000,000]: a time of 35,000,000
        // plays from the cloud when no NVR or SD pair covers it, but from the device when an SD
        // pair covers it too.
        boolean cloud = historyPlayerFlat == VIDEO_RECORDER_TYPE_CLOUD
                || (historyPlayerFlat == VIDEO_RECORDER_TYPE_ALL && covers(cloudArray, mSecondsTime)
                && !covers(NVRArray, mSecondsTime) && !covers(SDArray, mSecondsTime));
        if (!cloud) {
            prepareDevice();
            play_video.seek(at / 1000);
            return;
        }
        // The shown view only changes once the URL arrives; on failure the current view is left as
        // it is.
        PlayerHttpManager.getInstance().requestCloudUrl(deviceAutoID, channelID, at / 1000, new HttpRequest.RequestListener<CloudUrlEntity>() {
            @Override
            public void onRequestSuccess(CloudUrlEntity entity) {
                // Created on first use and reused for every later cloud play.
                if (mCloudVideo == null) {
                    mCloudVideo = new VideoPlayView(StorePlayerActivity.this);
                }
                // Null when the time lies in no cloud pair, which can happen when CLOUD forces the
                // cloud.
                cloudStartEndTime = range(cloudArray, mSecondsTime);
                showVideo(mCloudVideo);
                isPlaying = false;
                mCloudVideo.initData(entity.getData().getUrl());
                // The cloud view gets its source from the URL passed to initData; the token fields
                // here are left empty.
                mCloudVideo.prepare(mIStoreToken.getCustomer(), deviceAutoID, "", 0, 0);
                mCloudVideo.play();
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                Toast.makeText(StorePlayerActivity.this, R.string.store_player_cloud_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Whether a time (ms in the day) lies in one of the ranges (flat start, end pairs). */
    private static boolean covers(List<Long> ranges, long time) {
        return range(ranges, time) != null;
    }

    /**
     * Steps two values at a time with both ends inclusive and returns the first pair that holds
     * the time. For example, [100, 200, 300, 400] with 350 gives {300, 400}, with 250 gives null,
     * and an empty list always gives null.
     */
    private static long[] range(List<Long> ranges, long time) {
        for (int i = 0; i + 1 < ranges.size(); i += 2) {
            if (time >= ranges.get(i) && time <= ranges.get(i + 1)) {
                return new long[]{ranges.get(i), ranges.get(i + 1)};
            }
        }
        return null;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setHistoryFlat(boolean historyFlat) {
        mHistoryFlat = historyFlat;
    }

    public boolean isHistoryFlat() {
        return mHistoryFlat;
    }

    /**
     * Created lazily and then always returns the same instance, so its state survives panel swaps.
     */
    public StorePlayerControlFrament createControlFrament() {
        if (mControlFrament == null) {
            mControlFrament = new StorePlayerControlFrament();
        }
        return mControlFrament;
    }

    public StorePlayerControlCameraFrament createCameraFrament() {
        if (mCameraFrament == null) {
            mCameraFrament = new StorePlayerControlCameraFrament();
        }
        return mCameraFrament;
    }

    /**
     * Never null, since onCreate creates it.
     */
    public StorePlayerDateTimeFrament createDateTimeFrament() {
        return mDateTimeFrament;
    }

    /** Shows a panel in the container: 1 the control panel, 2 camera control, 3 talk-back. */
    public void replaceFragment(int containerId, int which) {
        Fragment fragment;
        if (which == 2) {
            fragment = createCameraFrament();
        } else if (which == 3) {
            if (mVoiceFrament == null) {
                mVoiceFrament = new StorePlayerControlVoiceFrament();
            }
            fragment = mVoiceFrament;
        } else {
            fragment = createControlFrament();
        }
        // The commit runs asynchronously, so the panel is not attached yet when this returns.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }

    /** A camera command (1 up, 2 down, 3 left, 4 right) for a user with the function. */
    public void sendAction(String permissionCode, final int type, final OnRequestListener<PTZEntity> listener) {
        // The check answers through a callback; the command goes to play_video only when it is
        // granted.
        CPermissionManager.getInstance().checkUserFunction(permissionCode, new IPermissionCallback<Boolean>() {
            @Override
            public void onPermissionResult(Boolean result) {
                if (result) {
                    play_video.action(type, listener);
                } else {
                    Toast.makeText(StorePlayerActivity.this, R.string.permission_not_open, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Ends the camera's movement. */
    public void sendStop() {
        play_video.action(7, null);
    }

    /** Picks the day from a calendar; the timeline then shows that day's recordings. */
    public void startStoreCalendarActivity() {
        // The dialog opens on the day now chosen.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(mSecondsDate);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // The date is set to local midnight with ms cleared, so mSecondsDate is again a
                // day start; mSecondsTime is kept, so the next playback of the new day starts at
                // the same clock time.
                chosen.set(year, month, dayOfMonth, 0, 0, 0);
                chosen.set(Calendar.MILLISECOND, 0);
                mSecondsDate = chosen.getTimeInMillis();
                setHistoryFlat(true);
                mDateTimeFrament.refreshPlay_date();
                mDateTimeFrament.history();
            }
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Days after today cannot be picked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store_player_talk) {
            replaceFragment(R.id.frame_control, 3);
        } else if (id == R.id.tv_store_player_ptz) {
            // Camera control opens only while a live play is running, that is, after
            // onVideoPlaySuccess and while isRealtime is true.
            if (!isPlaying || !isRealtime) {
                Toast.makeText(this, R.string.info_store_player_discontrol, Toast.LENGTH_SHORT).show();
            } else {
                replaceFragment(R.id.frame_control, 2);
            }
        } else if (id == R.id.tv_store_player_rate) {
            UpLoadRatePopupWindow rates = new UpLoadRatePopupWindow(this, mLayoutControlls, mTvRate);
            rates.updateRateDatas(RATES);
            rates.initPopupWidthAndHeight();
            rates.setOnPopupClickListener(new OnPopupClickListener() {
                @Override
                public void onPopupRateClick(String rate, int position) {
                    mCurrentRate = rate;
                    mTvRate.setText(getString(R.string.store_player_rate, rate));
                    // A new rate restarts a live play at once through requestPlay; during playback
                    // it is only stored and used at the next device prepare.
                    if (isRealtime) {
                        requestPlay();
                    }
                }
            });
            rates.showPopupWindow(mCurrentRate);
        } else if (id == R.id.tv_store_player_share) {
            ShareVideoTimeWheelPopupWindow share = new ShareVideoTimeWheelPopupWindow(this);
            share.setDevice_auto_id(deviceAutoID);
            share.setChannel_id(channelID);
            // Falls back to the channel id when the lookup found no channel.
            share.setAlias(mIStoreChannel != null ? mIStoreChannel.getAlias() : channelID);
            share.addCallback(new ShareVideoTimeWheelPopupWindow.OnPopupWheelCallback() {
                @Override
                public void onPopupWheelResult(int type, int hour, int min) {
                    // The toast reports only the chosen hours and minutes.
                    Toast.makeText(StorePlayerActivity.this, getString(R.string.store_player_share_for, hour, min), Toast.LENGTH_SHORT).show();
                }
            });
            share.showPopupWindow();
        }
    }

    /**
     * On the picture: a tap shows or hides its tool bar, two fingers zoom it, and one finger drags
     * it while it is zoomed.
     */
    private class PictureTouch implements View.OnTouchListener {
        private final ScaleGestureDetector mScale = new ScaleGestureDetector(StorePlayerActivity.this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        play_video.actionZoom(detector.getScaleFactor());
                        return true;
                    }
                });
        private float mLastX;
        private float mLastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the scale detector first, so a pinch zooms whatever else happens
            // below.
            mScale.onTouchEvent(event);
            // A drag needs exactly one finger and a zoomed picture; it moves by the distance since
            // the previous event.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && play_video.isZoomOut()) {
                play_video.actionDrag((int) (event.getX() - mLastX), (int) (event.getY() - mLastY));
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && event.getEventTime() - event.getDownTime() < ViewConfiguration.getTapTimeout()) {
                play_video.showToolBar(1);
            }
            // The position is stored on every event, the press included, so the first drag step is
            // measured from the press point.
            mLastX = event.getX();
            mLastY = event.getY();
            // Returns true to keep receiving the rest of each gesture.
            return true;
        }
    }

    @Override
    public void onVolume(int volume) {
    }

    @Override
    public void onRecordFail(int type) {
        // Type 1 shows one message; any other type shows the cancel message.
        Toast.makeText(this, type == 1 ? R.string.store_player_voicestoast : R.string.store_player_voicecancel, Toast.LENGTH_SHORT).show();
    }

    /** Told on the player's own thread; the last failure tells a timeout from an offline device. */
    @Override
    public void onPlaystateChange(CStateMsg mCStateMsg) {
        // Only the code is kept; onVideoTimeOut compares it with STATE_OFFLINE.
        mLastState = mCStateMsg.getCode();
    }

    @Override
    public void onPlaySpeed(final String mSpeed) {
        // The speed text view must be changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvSpeed.setText(getString(R.string.store_player_speed, mSpeed));
            }
        });
    }

    @Override
    public void onVideoPlaySuccess() {
        isPlaying = true;
    }

    /** No picture came, or the device failed: the offline overlay when the device said it is offline. */
    @Override
    public void onVideoTimeOut() {
        // Runs on the UI thread; the overlay is chosen from the last state code the player
        // reported.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
                if (mLastState == STATE_OFFLINE) {
                    play_video.cameraNoOnline();
                } else {
                    play_video.timeOut();
                }
            }
        });
    }

    /** In the background the picture stops; back in front it plays on live, or from the recording's last time. */
    @Override
    protected void onPause() {
        super.onPause();
        // Stops whichever view is shown; onResume resumes that same view.
        play_video.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        play_video.resume();
    }

    @Override
    protected void onDestroy() {
        // Stops the shown view before the activity goes.
        if (play_video != null) {
            play_video.stop();
        }
        super.onDestroy();
    }
}

/*
 * Drives the playback date strip and the recording timeline for the store player, reading and
 * writing shared state on the host StorePlayerActivity: the selected day, the position within it,
 * the per-source recording arrays, the source filter and the history flag. Picking a day or
 * tapping the now button sets the history flag and calls history(), which sends NVR, SD and cloud
 * history queries. Their asynchronous callbacks turn returned second stamps into offsets within
 * the selected day and pass them to drawPlayTime, which paints only the sources the current filter
 * allows. Dragging the timeline shows a floating time label and, on release, seeks playback.
 */
package com.dramerio.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.frame.lib.log.L;
import com.frame.lib.modle.FPoupCallBack;
import com.dramerio.HYPlayer.HistoryFinder;
import com.dramerio.HYPlayer.view.PlayerManager;
import com.dramerio.library.view.R;
import com.dramerio.model.store.db.bean.IStoreTokenBack;
import com.dramerio.model.store.db.bean.IStoreTokenLive;
import com.dramerio.model.thridpart.utils.DateUtils;
import com.dramerio.player.http.entity.CloudPlayerReq;
import com.dramerio.view.adapter.StorePlayDateAdapter;
import com.dramerio.view.view.PopupWindowHistory;
import com.dramerio.view.view.StorePlayDateView;
import com.dramerio.view.view.StorePlayTimeSlideView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class StorePlayerDateTimeFrament extends StorePlayerFrament implements View.OnClickListener, StorePlayTimeSlideView.OnTouchToMoveListener {
	
	/**
	 * Built once in fillDateAdapter around today's start; its selected index is the day the date
	 * strip highlights.
	 */
	public StorePlayDateAdapter mPlayDateAdapter;
	public StorePlayDateView play_date;
	public StorePlayTimeSlideView play_time;
	private Button player_all;
	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_datetime;
	}
	@Override
	public void initUI(Bundle savedInstanceState) {
		super.initUI(savedInstanceState);
		v.findViewById(R.id.play_Data_right).setOnClickListener(this);
		v.findViewById(R.id.play_realTime).setOnClickListener(this);
		player_all = (Button) v.findViewById(R.id.store_player_all);
		player_all.setOnClickListener(this);
		play_date = ((StorePlayDateView) v.findViewById(R.id.play_date));
		play_time = (StorePlayTimeSlideView) v.findViewById(R.id.play_time);
		play_time.setOnTouchToMoveListener(this);
		fillDateAdapter();
		// mSecondsDate is the selected day's start in milliseconds, as the history queries divide
		// it by 1000; zero means no day is chosen yet, so today is used.
		if (storePlay.mSecondsDate == 0) {
			storePlay.mSecondsDate = DateUtils.getInstance().formatDateToSeconds(0);
		}
		if (storePlay != null) {
			// Goes through the activity's fragment accessor to sync the date strip and timeline to
			// mSecondsDate, and sets the flag so the next history() call reloads every source.
			storePlay.createDateTimeFrament().refreshPlay_date();
			storePlay.setHistoryFlat(true);
		}
	}
	
	/**
	 * Used only to defer the date-strip scroll in refreshPlay_date.
	 */
	Handler handler = new Handler();
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.play_Data_right) {// actionBar 跳转 日历控制
			storePlay.startStoreCalendarActivity();
		} else if (id == R.id.play_realTime) {// 跳转现在
			// When another day is selected, switch to today: mSecondsTime becomes the milliseconds
			// elapsed since today's start, so 15:30 gives 55,800,000, and history is reloaded for
			// today.
			if (storePlay.mSecondsDate != DateUtils.getInstance().formatDateToSeconds(0)) {
				storePlay.mSecondsTime = System.currentTimeMillis() - DateUtils.getInstance().formatDateToSeconds(0);
				storePlay.mSecondsDate = DateUtils.getInstance().formatDateToSeconds(0);
				storePlay.setHistoryFlat(true);
				play_time.moveTimeToPoint(storePlay.mSecondsTime);
				refreshPlay_date();
				history();
			}
			// Leaving playback for live resets the filter to all sources, redraws every stored
			// range and starts playback at the current time; if already live, only a notice is
			// shown.
			if (!storePlay.isRealtime) {
				storePlay.historyPlayerFlat = 0;
				player_all.setText(getString(R.string.store_player_all));
				play_time.playTimeClear();
				play_time.addPlayTime(storePlay.cloudArray);
				play_time.addPlayTime(storePlay.NVRArray);
				play_time.addPlayTime(storePlay.SDArray);
				play_time.invalidate();
				storePlay.mSecondsTime = System.currentTimeMillis() - DateUtils.getInstance().formatDateToSeconds(0);
				play_time.moveTimeToPoint(storePlay.mSecondsTime);
				storePlay.requestPlay();
			} else {
				Toast.makeText(act, R.string.store_player_realing, Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.store_player_all) {// 所有录像
			showPop();
		}
	}
	
	private void showPop() {

			// Each menu item sets the label and filter value (0 all, 1 cloud, 2 NVR, 3 SD) and
			// rebuilds the timeline from the stored arrays, so changing the filter sends no new
			// query.
			PopupWindowHistory.getInstance().showMeum(player_all, R.layout.activity_store_player_historyselect,
					R.id.store_player_history_all,R.id.store_player_history_cloud,R.id.store_player_history_nvr,R.id.store_player_history_sd,
					new FPoupCallBack() {

						@Override
						public void bnt1() {
							player_all.setText(getString(R.string.store_player_all));
							storePlay.historyPlayerFlat = 0;
							play_time.playTimeClear();
							play_time.addPlayTime(storePlay.cloudArray);
							play_time.addPlayTime(storePlay.NVRArray);
							play_time.addPlayTime(storePlay.SDArray);
							play_time.invalidate();
						}

						@Override
						public void bnt2() {
							player_all.setText(getString(R.string.store_player_cloud));
							storePlay.historyPlayerFlat = 1;
							play_time.playTimeClear();
							play_time.addPlayTime(storePlay.cloudArray);
							play_time.invalidate();
						}

						@Override
						public void bnt3() {
							player_all.setText(getString(R.string.store_player_nvr));
							storePlay.historyPlayerFlat = 2;
							play_time.playTimeClear();
							play_time.addPlayTime(storePlay.NVRArray);
							play_time.invalidate();
						}

						@Override
						public void bnt4() {
							player_all.setText(getString(R.string.store_player_sd));
							storePlay.historyPlayerFlat = 3;
							play_time.playTimeClear();
							play_time.addPlayTime(storePlay.SDArray);
							play_time.invalidate();
						}
					});
	}
	
	private void fillDateAdapter() {
		// The adapter is anchored on today's start; initPlay_date then sizes the grid to the
		// adapter count and scrolls to index 0.
		mPlayDateAdapter = new StorePlayDateAdapter(act, DateUtils.getInstance().formatDateToSeconds(0));
		initPlay_date();
		play_date.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the day that is already selected does nothing, so no reload is sent.
				if (mPlayDateAdapter.getSelectedIndex() != position) {
					mPlayDateAdapter.updateSelected(position);
					storePlay.mSecondsDate = (Long) mPlayDateAdapter.getItem(mPlayDateAdapter.getSelectedIndex());
					// When today is picked and the saved position lies in the future, it is
					// clamped to now: a 20:00 position tapped at 15:00 becomes 15:00, and the
					// timeline marker follows.
					if (storePlay.mSecondsDate == DateUtils.getInstance().formatDateToSeconds(0) && storePlay.mSecondsTime > (System.currentTimeMillis() - DateUtils.getInstance().formatDateToSeconds(0))) {
						storePlay.mSecondsTime = System.currentTimeMillis() - DateUtils.getInstance().formatDateToSeconds(0);
						play_time.moveTimeToPoint(storePlay.mSecondsTime);
					}
					play_time.setSelectedDateSeconds(storePlay.mSecondsDate);
					storePlay.setHistoryFlat(true);
					history();
					L.i("onItemClick: " +
							DateUtils.getInstance().createDate( storePlay.mSecondsDate));
				}
			}

		});
	}

	public void initPlay_date() {
		play_date.initGridView(storePlay.mScreenWidth, mPlayDateAdapter.getCount());
		play_date.getGridView().setAdapter(mPlayDateAdapter);
		play_date.moveDateToSelectData(0);
	}

	/**
	 * Re-selects the adapter entry matching mSecondsDate and re-sizes the grid; the scroll to that
	 * entry is posted 10 ms later, so it runs after this call returns.
	 */
	public void refreshPlay_date() {
		mPlayDateAdapter.updateSelectedData(storePlay.mSecondsDate);
		play_time.setSelectedDateSeconds(storePlay.mSecondsDate);
		play_date.initGridView(storePlay.mScreenWidth, mPlayDateAdapter.getCount());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				play_date.moveDateToSelectData(mPlayDateAdapter.getSelectedIndex());
			}
		}, 10);
	}

	/**
	 * Each query method checks the history flag itself, so the flag must stay true until all three
	 * have been issued and is cleared only afterwards. Clearing the arrays first keeps the
	 * previous day's ranges off the timeline while replies arrive.
	 */
	public void history() {
		// 绘制总进度条
		if(storePlay.isHistoryFlat())
		{
			storePlay.cloudArray.clear();
			storePlay.NVRArray.clear();
			storePlay.SDArray.clear();
			play_time.playTimeClear();
			play_time.invalidate();
			historyNVR();
			historySD();
			cloudPlay();
			
			storePlay.setHistoryFlat(false);
		}
	}
	
	/**
	 * Queries the back device for the selected day, from the day start in seconds to 86,400
	 * seconds later, e.g. 1,700,000,000 to 1,700,086,400. Parse or I/O failures are only printed,
	 * leaving NVRArray empty.
	 */
	public void historyNVR(){
		if(storePlay.isHistoryFlat()){
			// 请求 设备录像-历史记录
			if (storePlay.mIStoreToken != null && storePlay.mIStoreToken.getBack() != null && storePlay.mIStoreToken.getBack().getDeviceID() != null) {
				storePlay.history = new HistoryFinder();
				storePlay.history.setmListener(new HistoryFinder.HistoryFinderListener() {
					
					@Override
					public void onRecvNvrHistory(long[] timeArray) {
						// Stamps arrive in seconds; each is scaled to milliseconds and reduced to
						// an offset within the selected day before being stored and drawn.
						Long[] lon = new Long[timeArray.length];
						for (int i = 0; i < timeArray.length; i++) {
							lon[i] = DateUtils.getInstance().getCurDayMillisFromWholeMillis(
									timeArray[i] * 1000, storePlay.mSecondsDate);
						}
						storePlay.NVRArray = new ArrayList<Long>(Arrays.asList(lon));
						drawPlayTime(storePlay.NVRArray, storePlay.VIDEO_RECORDER_TYPE_NVR);
					}
				});
				IStoreTokenBack iStoreTokenBack = storePlay.mIStoreToken.getBack();
				try {
					storePlay.history.setDeviceID(iStoreTokenBack.getDeviceID(), iStoreTokenBack.getChannelID(), storePlay.mIStoreChannel.parseInt(storePlay.mCurrentRate));
					storePlay.history.setToken(storePlay.mIStoreToken.getCustomer(), iStoreTokenBack.getDeviceToken());
					storePlay.history.queryNvrHistory(storePlay.mSecondsDate / 1000, storePlay.mSecondsDate / 1000 + 24 * 60 * 60);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
								
			}

		}
	}
	/**
	 * Queries the live device only when there is no back device or its device ID differs, so one
	 * device is not asked twice; this replaces the finder held in storePlay.history.
	 */
	public void historySD(){
		if(storePlay.isHistoryFlat()){
			if (storePlay.mIStoreToken != null && storePlay.mIStoreToken.getLive() != null && storePlay.mIStoreToken.getLive().getDeviceID() != null) {

				// 请求 sd设备录像-历史记录
				if (storePlay.mIStoreToken.getBack() == null || storePlay.mIStoreToken.getBack().getDeviceID() == null 
						|| !storePlay.mIStoreToken.getBack().getDeviceID().equals(storePlay.mIStoreToken.getLive().getDeviceID()) ) {
					storePlay.history = new HistoryFinder();
					storePlay.history.setmListener(new HistoryFinder.HistoryFinderListener() {
						
						@Override
						public void onRecvNvrHistory(long[] timeArray) {
							Long[] lon = new Long[timeArray.length];
							for (int i = 0; i < timeArray.length; i++) {
								lon[i] = DateUtils.getInstance().getCurDayMillisFromWholeMillis(
										timeArray[i] * 1000, storePlay.mSecondsDate);
							}
							storePlay.SDArray = new ArrayList<Long>(Arrays.asList(lon));
							drawPlayTime(storePlay.SDArray, storePlay.VIDEO_RECORDER_TYPE_SD);
						}
					});
					IStoreTokenLive iStoreTokenLive = storePlay.mIStoreToken.getLive();
					try {
						// The live token holds its channel as a string; a non-numeric value lands
						// in the NumberFormatException handler and no query is sent.
						storePlay.history.setDeviceID(iStoreTokenLive.getDeviceID(), Integer.parseInt(iStoreTokenLive.getChannel_id()), storePlay.mIStoreChannel.parseInt(storePlay.mCurrentRate));
						storePlay.history.setToken(storePlay.mIStoreToken.getCustomer(), iStoreTokenLive.getDeviceToken());
						storePlay.history.queryNvrHistory(storePlay.mSecondsDate / 1000, storePlay.mSecondsDate / 1000 +24 * 60 * 60);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/**
	 * Needs a non-empty channelID and a live device ID; start and end go out as decimal strings of
	 * seconds covering the same 24-hour window. A failed request leaves cloudArray empty without
	 * notice.
	 */
	public void cloudPlay(){
		if(storePlay.isHistoryFlat()){
					// 请求 云录像-历史记录
					if (storePlay.channelID != null && storePlay.channelID.length() > 0 && storePlay.mIStoreToken != null && (storePlay.mIStoreToken != null && storePlay.mIStoreToken.getLive() != null) && storePlay.mIStoreToken.getLive().getDeviceID() != null) {
						PlayerManager pm = PlayerManager.getInstance();
						CloudPlayerReq req = new CloudPlayerReq();
						req.setChannel_id(storePlay.channelID);
						req.setDevice_id(storePlay.mIStoreToken.getLive().getDeviceID());
						req.setStart_time(storePlay.mSecondsDate / 1000 + "");
						req.setEnd_time((storePlay.mSecondsDate / 1000 + 24 * 60 * 60) + "");
						pm.cloudPlayer(req, new PlayerManager.HistoryListener() {
							@Override
							public void onHistoryFail() {
								
							}

							@Override
							public void onHistory(long[] timeArray) {
								Long[] lon = new Long[timeArray.length];
								for (int i = 0; i < timeArray.length; i++) {
									lon[i] = DateUtils.getInstance().getCurDayMillisFromWholeMillis(
											timeArray[i] * 1000, storePlay.mSecondsDate);
								}
								storePlay.cloudArray = new ArrayList<Long>(Arrays.asList(lon));
								drawPlayTime(storePlay.cloudArray, storePlay.VIDEO_RECORDER_TYPE_CLOUD);
							}
						});

					}
			}
	}
	
	
	/**
	 * Under the all-sources filter each reply is added to what is already drawn; under a
	 * single-source filter only the matching source replaces the timeline, and other replies are
	 * stored without drawing, e.g. with the NVR filter a cloud reply only updates cloudArray.
	 */
	private void drawPlayTime(ArrayList<Long> playTime, int code) {
		if (storePlay.historyPlayerFlat == (storePlay.VIDEO_RECORDER_TYPE_ALL)) {
			play_time.addPlayTime(playTime);
			play_time.invalidate();
		} else if (storePlay.historyPlayerFlat == code) {
			play_time.setPlayTime(playTime);
			play_time.invalidate();
		}

	}
	
	/**
	 * True when mSecondsTime lies within the closed range given by the first two cloudStartEndTime
	 * entries; null or empty gives false.
	 */
	public boolean isCurTimeCenterCloudStartEndTime() {
		boolean flat = false;
		if (storePlay.cloudStartEndTime != null && storePlay.cloudStartEndTime.length > 0) {
			if (storePlay.mSecondsTime >= storePlay.cloudStartEndTime[0] 
					&& storePlay.mSecondsTime <= storePlay.cloudStartEndTime[1]) {
				flat = true;
			}
		}
		
		return flat;
	}
	
	@Override
	public void onTouchToPrepare() {

	}

	@Override
	public void onTouchToExecute(long upSeconds) {
		// The floating label appears only once the drag is more than 1000 ms of timeline away from
		// the playing position.
		if (Math.abs(storePlay.mSecondsTime - upSeconds) > 1000) {
			storePlay.mTvShowTime.setVisibility(View.VISIBLE);
			storePlay.mTvShowTime.setText(DateUtils.getInstance().createTime(upSeconds));
		}

	}

	@Override
	public void onTouchToResult(long upSeconds) {
		storePlay.mTvShowTime.setVisibility(View.GONE);
		// Releases within 5000 ms of the current position change nothing; larger moves snap back
		// when they point past now on today, and otherwise set the new position and request
		// playback from it.
		if (Math.abs(storePlay.mSecondsTime - upSeconds) > 5000) {
			if (storePlay.mSecondsDate == DateUtils.getInstance().formatDateToSeconds(0) && upSeconds > (System.currentTimeMillis() - DateUtils.getInstance().formatDateToSeconds(0))) {
				// a point in the future: snap back to the current position
				play_time.moveTimeToPoint(storePlay.mSecondsTime);

			} else {
				storePlay.mSecondsTime = upSeconds;
				storePlay.requestPlayBack();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
}

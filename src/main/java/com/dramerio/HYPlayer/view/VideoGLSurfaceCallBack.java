package com.dramerio.HYPlayer.view;

import android.graphics.Bitmap;

import com.dramerio.HYPlayer.CStateMsg;

public interface VideoGLSurfaceCallBack {

	/**
	 * 音量
	 * @param volume
	 */
	void onVolume(final int volume);


	/**
	 * 音量
	 * @param volume
	 */
	void onVoice(final int volume);

	/**
	 * 更新时间
	 * @param progress
	 */
	void onUpdateProgress(int progress);

	/**
	 * 巡航
	 * @param action
	 */
	void onVideoControl(int action);

	/**
	 * 方向控制
	 * @param action
	 */
	void onVideoDirection(int action);

	/**
	 * 准备
	 */
	void onVideoPrepare();

	/**
	 * 播放
	 * @param bitmap
	 */
	void onVideoPlay(Bitmap bitmap);

	/**
	 * 回放
	 * @param bitmap
	 * @param time
	 */
	void onVideoPlayBack(Bitmap bitmap, long time);

	/**
	 * Receives the speed text cut before its first "K".
	 */
	void onSpeed(String speed);

	/**
	 * Receives a flat array of start, end pairs, in the layout built by OnNvrHistoryList.
	 */
	void onRecvNvrHistory(long[] tem);

	/**
	 * 超时
	 */
	void onVideoTimeOut();
	void onRecordFail(int type);

	void onPlaystateChange(CStateMsg mCStateMsg);
}

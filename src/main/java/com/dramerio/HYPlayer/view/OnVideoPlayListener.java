/*
 * Callbacks a video view raises for volume, recording failure, play state, speed, success and
 * timeout.
 */
package com.dramerio.HYPlayer.view;

import com.dramerio.HYPlayer.CStateMsg;

public interface OnVideoPlayListener {

	void onVolume(int volume);

	void onRecordFail(int type);

	void onPlaystateChange(CStateMsg mCStateMsg);

	void onPlaySpeed(String mSpeed);

	void onVideoPlaySuccess();

	void onVideoTimeOut();
}

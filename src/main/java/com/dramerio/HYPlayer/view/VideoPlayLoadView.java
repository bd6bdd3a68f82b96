/*
 * A loading overlay for the video player with four public states: spinning loading, failed, camera
 * offline and blank backdrop. Each show method sets the info text, icon, animation and fail flag
 * together. The fail flag is read and written under a private lock, and it decides whether
 * updateProgress may still change the progress text, so a late progress value cannot overwrite a
 * failure screen. After construction the overlay is visible with a fixed start text and a static
 * icon.
 */
package com.dramerio.HYPlayer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.frame.lib.log.L;
import com.dramerio.library.player.R;

public class VideoPlayLoadView extends LinearLayout {

	private TextView mTvProgress, mTvLoadInfo;
	private ImageView mIvLoadAnim;
	private Animation mAnimation;
	/**
	 * Container behind the texts and icon; its background holds either the backdrop picture or a
	 * plain color.
	 */
	private LinearLayout loading_back;

	public VideoPlayLoadView(Context context) {
		this(context, null);
	}

	/**
	 * The order matters: initViews inflates and hides, initAnimation loads the spinner, then
	 * initDis makes the view visible again with the start state.
	 */
	public VideoPlayLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
		initAnimation(context);
		initDis();
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.layout_video_play_view_loading, this);

		mTvProgress = (TextView) findViewById(R.id.tv_store_videoplay_loading_progress);
		mTvLoadInfo = (TextView) findViewById(R.id.tv_store_videoplay_loading_info);
		mIvLoadAnim = (ImageView) findViewById(R.id.iv_store_videoplay_loading_animation);
		loading_back = (LinearLayout) findViewById(R.id.loading_back);
		// This is undone moments later by initDis in the constructor, which sets VISIBLE.
		setVisibility(View.INVISIBLE);
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	public void showBackPic(Bitmap bitmap) {
		if (bitmap == null) {
			loading_back.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			loading_back.setBackground(new BitmapDrawable(bitmap));
		}
	}

	private void initAnimation(Context context) {
		mAnimation = AnimationUtils.loadAnimation(context,
				R.anim.anim_rotate_video_loading);
		// A linear interpolator keeps the rotation speed constant instead of easing at the start
		// and end of each turn.
		LinearInterpolator lin = new LinearInterpolator();
		mAnimation.setInterpolator(lin);
	}

	/**
	 * Start state: fixed text, static icon, no animation and empty progress; fail is cleared so
	 * progress can be written.
	 */
	private void initDis() {
		setFail(false);
		setVisibility(View.VISIBLE);
		mTvLoadInfo.setText("正在请求加密视频");
		mIvLoadAnim.setEnabled(false);
		mIvLoadAnim
				.setImageResource(R.drawable.vplv_jiami);
		mTvProgress.setText("");

	}

	/**
	 * Clears fail first so updateProgress works again; any progress text already shown is kept.
	 */
	public void showAnimationLoading() {
		setFail(false);
		setVisibility(View.VISIBLE);
		mTvLoadInfo.setText(R.string.info_video_load_loading);
		mIvLoadAnim.setEnabled(false);
		mIvLoadAnim
				.setImageResource(R.drawable.header_refresh_progressbar);
		mIvLoadAnim.startAnimation(mAnimation);
	}

	public void showAnimationFailed() {
		// Setting fail here makes updateProgress ignore any progress that arrives after the
		// failure.
		setFail(true);
		setVisibility(View.VISIBLE);
		mTvLoadInfo.setText(R.string.info_video_load_fail);
		mIvLoadAnim.setEnabled(true);
		// The spinner is stopped before its image is swapped, otherwise the failure icon would
		// keep rotating.
		mIvLoadAnim.clearAnimation();
		mIvLoadAnim.setImageResource(R.drawable.icon_load_video_failed);
		mTvProgress.setText("");
		L.i("andy", "showAnimationFailed");
	}
	
	public void showCameraNoOnline() {
		setFail(true);
		setVisibility(View.VISIBLE);
		mTvLoadInfo.setText(R.string.info_video_noonlice);
		mIvLoadAnim.setEnabled(true);
		mIvLoadAnim.clearAnimation();
		mIvLoadAnim.setImageResource(R.drawable.icon_load_noonline);
		mTvProgress.setText("");
	}

	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("deprecation")
	public void showAnimationReplace() {
		setFail(true);
		setVisibility(View.VISIBLE);
		mTvLoadInfo.setText("");
		mIvLoadAnim.setEnabled(true);
		mIvLoadAnim.clearAnimation();
		mIvLoadAnim.setImageBitmap(null);
		mTvProgress.setText("");
		loading_back.setBackgroundColor(getResources().getColor(R.color.back));
	}

	/**
	 * Writes the number as text, for example 42 becomes "42", but only while the overlay is not in
	 * a failure state.
	 */
	public void updateProgress(int progress) {
		if (!isFail()) {
			mTvProgress.setText(progress + "");
		}
	}

	/**
	 * A zero-length array used only as the monitor guarding fail.
	 */
	private byte[] lock = new byte[0];

	public boolean isFail() {
		synchronized (lock) {
			return fail;
		}
	}

	private boolean fail;

	public void setFail(boolean fail) {
		synchronized (lock) {
			this.fail = fail;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);

		return super.dispatchTouchEvent(ev);
	}
}

/*
 * Handles hold-to-talk voice. While the button is held during playback, a bar shrinks over 30
 * seconds to show the time left and the player records voice; release sends the recording and
 * cancel discards it. The tip text shows started, sent or cancelled, and message 16 resets it to
 * the default prompt 1.5 s later unless a new press removes that message first. The exit button
 * swaps back to the control fragment.
 */
package com.dramerio.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.dramerio.library.view.R;
import com.dramerio.view.view.VoiceButtonView;

public class StorePlayerControlVoiceFrament extends StorePlayerFrament
{
	/**
	 * Longest press in milliseconds, 30000. It is passed to the button and also used as the bar's
	 * animation length.
	 */
	private final int VOICETIME = 30*1000;
	private VoiceButtonView voiceBnt;
	private TextView play_recordTip;
	private View view;
	/**
	 * Set while recording, so release and cancel still end the recording even if playback has
	 * stopped in the meantime.
	 */
	private boolean recording;
	private AnimationSet animationSet = new AnimationSet(true);	
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{			
			// Drops any other queued message with the same what, so at most one reset stays
			// pending.
			StorePlayerControlVoiceFrament.this.mHandler.removeMessages(msg.what);
			switch (msg.what) 
			{				
			case 16:
				play_recordTip.setText(R.string.store_player_voicestoast);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected int getLayoutResId() 
	{
		return R.layout.fragment_controlvoice;
	}

	@Override
	public void initUI(Bundle savedInstanceState) 
	{
		super.initUI(savedInstanceState);		
		voiceBnt = (VoiceButtonView) v.findViewById(R.id.voiceBnt);
		play_recordTip = (TextView) v.findViewById(R.id.play_recordTip);
		view = v.findViewById(R.id.play_voice_progressbar);
		voiceBnt.setTime(VOICETIME);
		// Recording starts only while playing, so presses before playback starts change
		// nothing; a recording once started is always ended on release or cancel.
		voiceBnt.setListener(new VoiceButtonView.OnTouchVoiceListener()
		{
			@Override
			public void start() 
			{
				Log.i("andy", "start");
				if (storePlay.isPlaying())
				{
					mHandler.removeMessages(16);
					recording = true;
					view.setVisibility(View.VISIBLE);
					dealVoice(view, VOICETIME);
					storePlay.play_video.startRecord();		
					play_recordTip.setText(R.string.store_player_voicestart);
				}
			}

			@Override
			public void onSend() 
			{
				if (storePlay.isPlaying() || recording)
				{
					Log.i("andy", "onSend");
					recording = false;
					view.clearAnimation();
					view.setVisibility(View.GONE);
					storePlay.play_video.stopRecord();
					play_recordTip.setText(R.string.store_player_voicesend);
					
					mHandler.sendEmptyMessageDelayed(16, 1500);
				}
			}

			@Override
			public void onCancle() 
			{
				if (storePlay.isPlaying() || recording)
				{
					Log.i("andy", "onCancle");
					recording = false;
					view.clearAnimation();
					view.setVisibility(View.GONE);
					storePlay.play_video.cannelRecord();
					storePlay.play_video.stopRecord();
					play_recordTip.setText(R.string.store_player_voicecancel);
					mHandler.sendEmptyMessageDelayed(16, 1500);
				}
				
			}
		});
		
		v.findViewById(R.id.play_voice_exit).setOnClickListener(new View.OnClickListener()
		{			
			@Override
			public void onClick(View v) 
			{
				replaceFragment(R.id.frame_control, storePlay.createControlFrament());
			}
		});
	}
	
	private void dealVoice(View view, int time)
	{					
		// Shrinks the width from 1 to 0.01 around the centre while the height stays fixed.
		// fillAfter keeps the bar shrunk until onSend or onCancle clears the animation.
		ScaleAnimation    scaleAnimation = new ScaleAnimation(1.0f, 0.01f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// A new set per press: adding to the old one would stack the scales and shrink the bar too fast.
		animationSet = new AnimationSet(true);
		animationSet.addAnimation(scaleAnimation);
		animationSet.setFillAfter(true);  
		animationSet.setFillBefore(false);  
        animationSet.setDuration(time);
        view.startAnimation(animationSet);
	}
}

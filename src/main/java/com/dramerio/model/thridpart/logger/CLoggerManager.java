/*
 * Collects one login session record and player session records, keeps their end times current with
 * timer tasks, and uploads them together through CLoggerNetwork as a Gson JSON array. All
 * scheduling goes through one shared java.util.Timer, so every task runs on that timer's single
 * background thread. A record survives an upload only while its timer task is still active.
 */
package com.dramerio.model.thridpart.logger;

import com.frame.lib.log.L;
import com.google.gson.Gson;
import com.dramerio.model.thridpart.logger.bean.CLoggerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class CLoggerManager implements ILoggerManager
{
	private CLoggerInfo mLogLogin;

	/**
	 * Player records are keyed by the string passed to addLogPlayer. Only the entry under
	 * mKeyPlayer is refreshed or kept across uploads.
	 */
	private Map<String, CLoggerInfo> mMapLogPlayer;

	private CLoggerNetwork mLoggerNetwork;

	private Gson mGson;

	private Timer mTimerLogger;

	private TimerTask mTaskLogger;
	
	private TimerTask mTaskPlayer;

	private static CLoggerManager instance;

	private List<CLoggerInfo> mList;

	private String mKeyPlayer;

	private static final int TYPE_LOGIN = 1;

	private static final int TYPE_PLAYER = 3;

	/**
	 * 5 × 60 × 1000 = 300000 ms, so the first login upload comes after five minutes and then one
	 * comes every five minutes.
	 */
	private static final long TIME_LOGIN = 5 * 60 * 1000;

	/**
	 * 10 × 1000 = 10000 ms between end-time refreshes of the current player record.
	 */
	private static final long TIME_PLAYER = 10 * 1000;

	private CLoggerManager()
	{
		mList = new ArrayList<CLoggerInfo>();
		mMapLogPlayer = new HashMap<String, CLoggerInfo>();
		mLoggerNetwork = new CLoggerNetwork();
		mGson = new Gson();
		mTimerLogger = new Timer();
	}

	public static CLoggerManager getInstance()
	{
		if (instance == null)
		{
			instance = new CLoggerManager();
		}
		return instance;
	}

	@Override
	public void addLogLogin()
	{
		// Each call replaces the login record and schedules a new repeating upload task on the
		// shared Timer.
		mLogLogin = new CLoggerInfo(TYPE_LOGIN);
		mTaskLogger = new LoggerTask();
		mTimerLogger.schedule(mTaskLogger, TIME_LOGIN, TIME_LOGIN);
	}

	@Override
	public synchronized void cancelLogLogin(ILoggerCallback callback)
	{
		if (null != mTaskLogger)
		{
			mTaskLogger.cancel();
			mTaskLogger = null;
		}
		
		if (null != mLogLogin)
		{
			mLogLogin.updateEndTime();
		}
		
		// Uploads at once. mTaskLogger is already null here, so this upload is the last one that
		// includes the login record.
		uploadLoggerToServer(callback);
	}

	@Override
	public synchronized void addLogPlayer(String key)
	{
		// Replaces any earlier record under the same key, and this key becomes the one that is
		// refreshed and kept.
		mKeyPlayer = key;
		CLoggerInfo info = new CLoggerInfo(TYPE_PLAYER);
		mMapLogPlayer.put(mKeyPlayer, info);
		
		mTaskPlayer = new PlayerTask();
		mTimerLogger.schedule(mTaskPlayer, TIME_PLAYER, TIME_PLAYER);
		
	}

	@Override
	public synchronized void cancelLogPlayer()
	{
		if (null != mTaskPlayer)
		{
			mTaskPlayer.cancel();
			mTaskPlayer = null;
		}
		
		CLoggerInfo info = mMapLogPlayer.get(mKeyPlayer);
		if (info != null)
		{
			info.updateEndTime();
		}
	}

	/**
	 * Serializes the login record first, then every player record. When there are none, only the
	 * callback is told, through onLoggerFailed(null).
	 */
	private synchronized void uploadLoggerToServer(ILoggerCallback callback)
	{
		CLoggerInfo cacheInfo = null;
		mList.clear();
		
		if (null != mLogLogin)
		{
			mList.add(mLogLogin);
		}

		if (mMapLogPlayer.size() != 0)
		{
			mList.addAll(mMapLogPlayer.values());
			cacheInfo = mMapLogPlayer.get(mKeyPlayer);
		}

		if (mList.size() != 0)
		{
			String strLogs = mGson.toJson(mList);
			L.i("dramerio", "logger json: " + strLogs);
			mLoggerNetwork.requestLogger(strLogs,callback);
		}else
		{
			if (null != callback)
			{
				callback.onLoggerFailed(null);
			}
		}

		// Both collections are emptied. mLogLogin is cleared only once its task has been
		// cancelled, and the current player record is put back only while its task runs; otherwise
		// the key is forgotten. Example: after cancelLogPlayer, mTaskPlayer is null, so the next
		// upload sends the finished record once and then drops it.
		mList.clear();
		mMapLogPlayer.clear();
		
		if (null == mTaskLogger)
		{
			mLogLogin = null;
		}
		
		if (null != mTaskPlayer && null != cacheInfo && null != mKeyPlayer)
		{
			mMapLogPlayer.put(mKeyPlayer, cacheInfo);
		}else
		{
			mKeyPlayer = null;
		}
	}
	
	private class LoggerTask extends TimerTask
	{
		@Override
		public void run()
		{
			if (null != mLogLogin)
			{
				mLogLogin.updateEndTime();
			}
			uploadLoggerToServer(null);
		}
	}
	
	private class PlayerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Skips the refresh once cancelLogPlayer has cleared mTaskPlayer.
			if (null != mTaskPlayer)
			{
				CLoggerInfo info = mMapLogPlayer.get(mKeyPlayer);
				if (info != null)
				{
					info.updateEndTime();
				}
			}
		}
	}
}

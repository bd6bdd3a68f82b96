/*
 * Listens for connectivity broadcasts, reads the Wi-Fi and mobile network states, and tells the
 * activity from ActivityStackUtils.topActivity() to hide or show its network status indicator. A
 * connected state wins over a disconnected one, and any other pair of states changes nothing.
 */
package com.dramerio.model.thridpart.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.frame.lib.utils.FUtils;
import com.dramerio.model.thridpart.activity.BaseActivity;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;

public class NetworkBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A missing NetworkInfo counts as UNKNOWN, so the log and the checks below never touch
		// null info. Example: Wi-Fi DISCONNECTED with mobile CONNECTED takes the first branch and
		// hides the indicator, because the connected check runs first. Both UNKNOWN, or both
		// CONNECTING, falls through both branches.
		NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.UNKNOWN;
		NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.UNKNOWN;
		Log.i("dramerio", "wifiState: " + wifiState.name() +"  mobileState: " + mobileState.name());
		
		BaseActivity ac = ActivityStackUtils.getInstance().topActivity();
		// 检测Wifi和移动网络状态
		if (wifiState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTED)
		{
			// The indicator changes only when an activity is running and FUtils.isTopActivity
			// accepts it. The && order stops ac from being used when hasActivityRunning() is
			// false.
			if (ActivityStackUtils.getInstance().hasActivityRunning() && FUtils.isTopActivity(ac, ac.getPackageName()))
			{
				ac.hideNetworkStutas();
			}
			return;
		}else if(wifiState == NetworkInfo.State.DISCONNECTED || mobileState == NetworkInfo.State.DISCONNECTED)
		{
			if (ActivityStackUtils.getInstance().hasActivityRunning() && FUtils.isTopActivity(ac, ac.getPackageName()))
			{
				ac.showNetworkStutas();
			}
			return;
		}
		
	}
}

package com.dramerio.model.thridpart.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.frame.lib.log.L;

/**
 * Watches the Home and recent-apps keys through the system-dialogs broadcast and logs when the
 * app is sent to the background.
 */
public class HomeReceiverUtils {

    private static HomeReceiverUtils instance;
    private BroadcastReceiver mHomeWatcherReceiver;
    private Context mRegisteredContext;

    public static synchronized HomeReceiverUtils getInstance() {
        if (instance == null) {
            instance = new HomeReceiverUtils();
        }
        return instance;
    }

    /** Registers with the application's context, once for each context. */
    public void registHomeWatcherReceiver() {
        Context context = AppMgrUtils.getInstance().getContext();
        if (mHomeWatcherReceiver != null && mRegisteredContext == context) {
            return;
        }
        mHomeWatcherReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                L.i("HomeReceiverUtils", "system dialogs closed, reason: " + intent.getStringExtra("reason"));
            }
        };
        mRegisteredContext = context;
        mRegisteredContext.registerReceiver(mHomeWatcherReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** Unregisters from the given context, or from the one it was registered with when null. */
    public void unregistHomeWatcherReceiver(Context context) {
        if (mHomeWatcherReceiver == null) {
            return;
        }
        (context != null ? context : mRegisteredContext).unregisterReceiver(mHomeWatcherReceiver);
        mHomeWatcherReceiver = null;
    }
}

/*
 * Sets up app-wide services when the process starts, then serves as the crash handler and as a
 * listener for every HTTP result. onCreate stores this object as the shared instance before any
 * helper receives it, and it installs the crash handler last. On a crash, the stack is logged, a
 * toast is shown from a helper thread, and all activities are finished after a short wait. A
 * token-related response opens a relogin screen.
 */
package com.dramerio.anyan;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.frame.lib.constant.FrameConstant;
import com.frame.lib.debug.HeapDump;
import com.frame.lib.log.F;
import com.frame.lib.log.L;
import com.frame.lib.utils.SPUtils;
import com.dramerio.HYPlayer.utils.VideoMgrUtils;
import com.dramerio.model.thridpart.module.jpush.JPushManager;
import com.dramerio.model.thridpart.utils.ActivityStackUtils;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.utils.DeviceUtils;
import com.dramerio.model.thridpart.utils.HomeReceiverUtils;
import com.dramerio.model.thridpart.utils.SemaphoreUtils;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BaseApplication extends Application implements Thread.UncaughtExceptionHandler, HttpManager.IHttpCallback {
	
	private static BaseApplication instance;
	
	/**
	 * Once onCreate has run, this returns the live application object set there.
	 */
	public static BaseApplication getInstance() {
		if(instance == null) {
			synchronized (BaseApplication.class) {
				if(instance == null) {
					instance = new BaseApplication();
				}
			}
		}
		return instance;
	}

	@Override
    public void onCreate() {
		super.onCreate();
		instance = this;
		FrameConstant.appCon = instance;
		
		/** 设备通用工具初始化 */
		AppMgrUtils.getInstance().initContext(instance);
		
		/** F.logcat默认配置 */
		F.initBootDirectory(instance, "dramerio_anyan");
		L.initLogcatAndWriteToFile(true, true);
		
		/** initialize SP utils */
		SPUtils.initCon(instance);
		
		/** 视频播放器初始化 */
		VideoMgrUtils.getInstance().init(F.getVideoFile());
		
		/** umeng session analytics */
		MobclickAgent.setDebugMode(true);
		MobclickAgent.updateOnlineConfig(instance);  
		MobclickAgent.openActivityDurationTrack(false);
		
		/** 设备信息输出 */
		DeviceUtils.getInstance().logcatDeviceInfoJson(instance);
		
		/** Volley： 第一个参数保持为ApplicationContext() */
		HttpManager.getInstance().initRequest(instance, F.getImageFile());
		HttpManager.getInstance().addCallback(this);
		
		/**  jpush init*/
		JPushManager.getInstance().init(instance, true);
		
		/** Home键监测 */
		HomeReceiverUtils.getInstance().registHomeWatcherReceiver();
		
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, final Throwable ex) {
		// Clearing the default handler first means an exception thrown while this runs, such as
		// one on the helper thread, is not routed back here.
		Thread.setDefaultUncaughtExceptionHandler(null);
		
		/** Home键监测 */
		HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(null);
		
		final SemaphoreUtils semaphoreUtils = new SemaphoreUtils(1);
		
		// Takes the single permit up front, so the second acquire below waits for the helper
		// thread's handler to release it.
		semaphoreUtils.acquire();
		
		new Thread() {
			@SuppressLint("HandlerLeak")
			public void run() {
				if (null != ex) {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw, true);
					ex.printStackTrace(pw);
					L.e("dramerio", sw.toString());
					if(ex instanceof OutOfMemoryError && L.ismIsDebug()) {
						HeapDump.createDumpFile(instance);
					}
				}
				
				// A Looper must exist on this new thread before the Toast and the Handler below
				// can be created.
				Looper.prepare();
				Toast.makeText(instance, R.string.info_application_exit,
						Toast.LENGTH_LONG).show();
				
				// Any message releases the permit, and the 1500 ms delay gives the toast time to
				// appear before the app exits.
				new Handler() {
					public void dispatchMessage(Message msg) {
						semaphoreUtils.release();
					}
				}.sendEmptyMessageDelayed(0x01, 1500);
				
				Looper.loop();
			}
		}.start();
		
		// Blocks the crashing thread until that delayed release, about 1500 ms later.
		semaphoreUtils.acquire();
		
		/** 退出应用程序 */
		ActivityStackUtils.getInstance().finishAllActivity(instance, true);
	}

	@Override
	public void onRequestToResult(VolleyEntity entity) {
		// The flag is set below before the relogin screen starts, so later token responses skip
		// this branch until something clears it.
		if(entity.isTokenContains(entity.getCode()) && AppMgrUtils.getInstance().isShowDialog() == false) {
			HomeReceiverUtils.getInstance().unregistHomeWatcherReceiver(null);
			
			AppMgrUtils.getInstance().setShowDialog(true);
			Intent intent = new Intent("com.dramerio.view.activity.action.ReloginActivity");
			// NEW_TASK is required because the activity is started from the Application context
			// rather than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
}

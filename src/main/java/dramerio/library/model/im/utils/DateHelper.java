/*
 * Formats a seconds-based timestamp as month-day hour:minute text, and tests whether two
 * timestamps differ by more than DIS_INTERVAL.
 */
package dramerio.library.model.im.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateHelper {
	
	
	/**
	 * 间隔阈值300
	 */
	public final static long DIS_INTERVAL = 300;
	
	
	/**
	 * 按照特定格式显示时间
	 * @param time 时间戳（秒）
	 */
	public static String GetStringFormat(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd HH:mm");
		// Seconds times 1000 gives the milliseconds that Date expects.
		java.sql.Date dt=new java.sql.Date(time*1000);
		return sdf.format(dt);
	}


	/**
	 * 两个时间的差是否超过 DIS_INTERVAL
	 */
	public static boolean LongInterval(long curr, long old) {
		long dis=curr-old;

		// The test is strictly greater, so curr 1300 and old 1000 give 300 and return false.
		if(dis>DIS_INTERVAL){
			return true;
		}

		return false;
	}

}

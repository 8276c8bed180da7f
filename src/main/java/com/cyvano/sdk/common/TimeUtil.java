/*
 * Time helpers that return Unix seconds, format epoch values with SimpleDateFormat, and build
 * "now" strings from android.text.format.Time objects fixed to the GMT+8 zone. formatTime and
 * dateChange use the device's default zone, while the now* methods use GMT+8. isSameDay compares
 * the date part of a formatted timestamp with nowDay().
 */
package com.cyvano.sdk.common;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeUtil {


	
	public static String getCurrentTimeZone() {
		// false asks for the standard-time name, so the daylight-saving name is never returned
		// even during summer time.
		String strTz = TimeZone.getDefault().getDisplayName(false,
				TimeZone.SHORT);
		if (strTz == null)
			strTz = "";
		return strTz;
	}

	public static long unixTime() {
		try {
			// Integer division truncates to whole seconds, e.g. 1999 ms gives 1.
			return System.currentTimeMillis() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("TimeUtil unixTime, " + e.getMessage());
			return 19970701;
		}
	}

	public static String unixTimeString() {
		try {
			return String.valueOf(System.currentTimeMillis() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e("TimeUtil unixTime, " + e.getMessage());
			return "";
		}
	}

	public static String now() {
		// Each now* method builds a fresh Time in the GMT+8 zone, so the result does not depend on
		// the device time zone.
		Time localTime = new Time("GMT+8");
		localTime.setToNow();
		return localTime.format("");
	}

	public static String nowYYDDMM() {
		Time localTime = new Time("GMT+8");
		localTime.setToNow();
		return localTime.format("");
	}

	public static String nowHour() {
		Time localTime = new Time("GMT+8");
		localTime.setToNow();
		return localTime.format("");
	}

	public static String nowMinute() {
		Time localTime = new Time("GMT+8");
		localTime.setToNow();
		return localTime.format("");
	}

	public static String nowDay() {
		Time localTime = new Time("GMT+8");
		localTime.setToNow();
		return localTime.format("");
	}

	/**
	 * 将指定的时间戳转化为指定的日期格式
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTime(long time) {
		return formatTime(time, "yyyy-MM-dd HH:mm:ss");
	}
	
	/**
	 * 将指定的时间戳转化为指定的日期格式
	 * @param time
	 * @param format
	 * @return
	 */
	public static  String formatTime(long time, String format) {
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe; time
		// is read as epoch milliseconds in the default zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
		return simpleDateFormat.format(time);
	}

	/**
	 * 将秒级时间戳转为日期字符串
	 */
	public static String dateChange(int time) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Multiplying by 1000L widens to long first, so Integer.MAX_VALUE seconds gives
		// 2147483647000 ms without int overflow.
		return format.format(time * 1000L);

	}

	// 判断跟当前时间是否同一天
	public static boolean isSameDay(int startTime) {
		// Zero is treated as "no timestamp" and is never the same day.
		if (startTime != 0) {
			String date = dateChange(startTime);
			String[] dateTimes = date.split(" ");
			// dateTimes[0] is the yyyy-MM-dd part before the space; the result is true only when
			// it equals nowDay() exactly.
			if (!TextUtils.isEmpty(date) && nowDay().equals(dateTimes[0])) {                                           
				return true;
			} else
				return false;
		} else

		return false;
	}
}

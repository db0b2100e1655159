/*
 * Converts between "yyyy-MM-dd" strings and millisecond timestamps, adds whole day counts to a
 * start date, and tests whether a chosen date falls at least three days after another. The static
 * dateFormat is shared by the instance methods and the static getLongTime, so parsing and
 * formatting all go through one formatter. getStringDateSomeBehind formats today and passes it to
 * getFinishTime, and compareTime parses both sides through getLongTime.
 */
package com.tordaro.order_milk.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description 获取时间的工具
 */

@SuppressLint("SimpleDateFormat")
public class TimeTools {

	/**
	 * 单位时间数（1天，1小时，1分，1月）
	 */
	private final static long a_day = 24 * 60 * 60 * 1000;
	private final static long a_hour = 60 * 60 * 1000;
	private final static long a_minute = 60 * 1000;
	/**
	 * The L suffix matters here: 30*24*60*60*1000 is 2,592,000,000, which is beyond int range,
	 * whereas a_day (86,400,000) fits in an int.
	 */
	private final static long a_month = 30*24 * 60 * 60 * 1000L;
	
	// 时间格式转化
	private static String formate = "yyyy-MM-dd";
	// 设置时间格式
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(formate);

	// 设置日期、时间格式
	private String formateDHS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 任意一个开始时间：String类型，一个数（以天为单位）得到一个String类型的结束时间（2014-12-12格式）
	 * 
	 * @param StartTime
	 * @param order_tian
	 * @return
	 */
	public String getFinishTime(String StartTime, int order_tian) {
		// 开始时间对应的long类型的毫秒数
		long startDate = 0;
		try {
			// On unparseable input the stack trace is printed and startDate stays 0, so the end
			// date is counted from the epoch.
			startDate = dateFormat.parse(StartTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 多少天转成long类型（毫秒数）
		long order_date = order_tian * a_day;
		// 结束时间long数（毫秒数）
		long total_date = startDate + order_date;
		// 结束时间String类型
		String endData = dateFormat.format(total_date);
		Log.i("tag", "time===" + endData);
		return endData;
	}

	/**
	 * 把long类型的时间（毫秒数）转成String类型的日期
	 * 
	 * @param time
	 * @return 返回结束的日期String
	 */
	public String getFinishTime(long time) {
		Date date = new Date(time);
		String endData = dateFormat.format(date);
		Log.i("tag", "time===" + endData);
		return endData;
	}

	/**
	 * 返回带时间的
	 * 
	 * @param time
	 * @return
	 */
	public String getFinishTimeDHS(long time) {
		// Builds a new formatter on every call, with the time to the second, and leaves the shared
		// date-only dateFormat untouched.
		DateFormat formatter = new SimpleDateFormat(formateDHS);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		String timestr = formatter.format(calendar.getTime());
		return timestr;
	}
	
	// 只由单一个String类型参数，取指定格式的long数
	public static long getLongTime(String time){
		long startDate = 0;
		// Null or empty input skips parsing and returns 0, which is also the result when parsing
		// fails.
		if(!TextUtils.isEmpty(time)){
			try {
				startDate = dateFormat.parse(time).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return startDate;
	}

	/**
	 * 参数一：当前时间 参数二：选择的时间，相差至少三天返回true
	 */
	public boolean compareTime(String currentTime, String SelectTime) {
		long selected = getLongTime(SelectTime);
		long current = getLongTime(currentTime);
		// 相差的long类型的时间
		double difference = selected - current;
		// 相差三天的时间long值
		double subtime = 3 * (double)a_day;
		if (difference >= subtime) {
			return true;
		}
		return false;
	}

	/**
	 * 当前日期加上若干天，算出String类型的最终时间 格式为 :2015-12-12
	 * 
	 * @param Day
	 * @return
	 */
	public String getStringDateSomeBehind(int Day) {
		// 获取现在时间
		Date dt = new Date();
		String time = dateFormat.format(dt);
		// 结束时间的String
		String endTime = getFinishTime(time, Day);
		return endTime;
	}
	
	//获取当前时间
	public String getCurrentTime(){
		Calendar c = Calendar.getInstance(); 
		int current_Year = c.get(Calendar.YEAR); 
		int current_month = c.get(Calendar.MONTH); 
		int current_day = c.get(Calendar.DAY_OF_MONTH); 
		// Calendar months are zero-based, hence the +1. Parts are not zero-padded, so a
		// single-digit month or day shows as one digit.
		String currentTime = current_Year + "-" + (current_month+1) + "-" + current_day;
		return currentTime;
	}
}

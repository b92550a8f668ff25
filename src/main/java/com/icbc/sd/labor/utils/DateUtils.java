/*
 * Formats times as strings: the current time in a caller-given SimpleDateFormat pattern, or a past
 * timestamp as a relative Chinese label.
 */
package com.icbc.sd.labor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: DateUtils
 * @Description 时间工具类
 * 
 */
public class DateUtils {

	/**
	 * 返回根据格式转换的当前时间字符串
	 * 
	 * @param format
	 */
	public static String formatCurrentTime(String format) {
		String currentTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		currentTime = sdf.format(Calendar.getInstance().getTime());
		return currentTime;
	}

	/***
	 * 格式化时间字符串，返回差
	 * 
	 * @param str
	 */
	public static String formatRelativeTime(String str) {
		// Returned unchanged when str does not parse as yyyy-MM-dd HH:mm:ss.
		String relativeTime = "";

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = sdf.parse(str);
			long dt = date.getTime();

			long thisTime = System.currentTimeMillis();

			// Future times read as 刚刚. Otherwise the gap in whole seconds picks the unit: 3,700 s
			// is at least 3,600 and under 86,400, giving "1 小时前"; from 30 days on, the date is
			// shown as yy/MM/dd.
			if (dt > thisTime) {
				relativeTime = "刚刚";
			} else {
				long dtime = (thisTime - dt) / 1000;
				if (dtime < 60) {
					relativeTime = (int) (dtime) + "秒前";
				} else if (dtime < 60 * 60) {
					relativeTime = (int) (dtime / 60) + " 分钟前";
				} else if (dtime < 60 * 60 * 24) {
					relativeTime = (int) (dtime / 60 / 60) + " 小时前";
				} else if (dtime < 60 * 60 * 24 * 30) {
					relativeTime = (dtime / 60 / 60 / 24) + "天前";
				} else {
					// format date
					sdf = new SimpleDateFormat("yy/MM/dd");
					relativeTime = sdf.format(date);
				}
			}
		} catch (ParseException e) {
		}

		return relativeTime;
	}

}

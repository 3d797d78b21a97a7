/*
 * Converts between Date and String using a SimpleDateFormat supplied by the caller, so the pattern
 * and time zone come from that format.
 */
package com.alvolio.alvolio_01.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	// 解析失败返回 null
	public static Date string2Date(String time, SimpleDateFormat format) {
		try {
			return format.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String date2String(Date date, SimpleDateFormat format) {
		return format.format(date);
	}
}

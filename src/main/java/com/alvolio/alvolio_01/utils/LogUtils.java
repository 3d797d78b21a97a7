/*
 * Sends verbose and debug messages to Android Log only while the static isDebug switch is on; d
 * always uses the fixed tag.
 */
package com.alvolio.alvolio_01.utils;

import android.util.Log;

public class LogUtils {

	public static boolean isDebug = true;
	private static final String TAG = "alvolio";

	public static void v(String tag, String msg) {
		if (isDebug)
			Log.v(tag, String.valueOf(msg));
	}

	public static void d(String msg) {
		if (isDebug)
			Log.d(TAG, String.valueOf(msg));
	}
}

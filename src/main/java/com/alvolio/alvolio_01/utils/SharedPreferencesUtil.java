/*
 * Reads and writes string and long values in a single private preferences file named alvolio.
 */
package com.alvolio.alvolio_01.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

	private static final String FILE_NAME = "alvolio";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringData(Context context, String key, String value) {
		// commit writes synchronously, blocking the caller until the value is stored; its boolean
		// result is ignored.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getStringData(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void saveLongData(Context context, String key, long value) {
		sp(context).edit().putLong(key, value).commit();
	}
}

/*
 * Reports the app as alive while the application's mActivitys list is not empty.
 */
package com.alvolio.alvolio_01.utils;

import android.content.Context;

import com.alvolio.alvolio_01.AlvoLioApplication;

public class SystemUtils {

	// 应用是否在运行：是否还有打开着的页面
	public static boolean isAppAlive(Context context) {
		return !AlvoLioApplication.getInstance().mActivitys.isEmpty();
	}
}

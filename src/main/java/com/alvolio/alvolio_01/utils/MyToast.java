/*
 * Shows a short toast through the application context and skips null or empty messages.
 */
package com.alvolio.alvolio_01.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class MyToast {

	// 用 ApplicationContext，调用后页面马上关闭也能显示
	public static void showMyToast(Context context, String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
}

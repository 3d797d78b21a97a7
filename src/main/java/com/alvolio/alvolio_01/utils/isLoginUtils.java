/*
 * Gates actions behind login. A non-empty userid on the application counts as logged in and
 * returns false. Otherwise the login screen opens, and true tells the caller to stop.
 */
package com.alvolio.alvolio_01.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;

public class isLoginUtils {

	/**
	 * 未登录时打开登录页并返回 true；登录页带 isLoginUtils=1，登录成功后直接关闭回到当前页。
	 */
	public static boolean isLogin(Context context, String msg) {
		if (!TextUtils.isEmpty(AlvoLioApplication.getInstance().userid)) {
			return false;
		}
		Intent intent = new Intent(context, LoginOneActivity.class);
		intent.putExtra("isLoginUtils", "1");
		// A context that is not an Activity needs NEW_TASK to start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}
}

/*
 * Checks a permission reply. JSON that cannot be parsed is logged under the caller's tag and
 * treated as denied. Code 200 grants permission. Any other code shows the server's Msg as a toast.
 */
package com.alvolio.alvolio_01.utils;

import android.content.Context;

import com.alvolio.alvolio_01.bean.QuanXian;

/**
 * 页面权限：json 为 GetRole/GetRoleByPage 的返回，Code 200 为有权限；
 * 否则提示服务器返回的 Msg 并返回 false。
 */
public class QuanXianUtils {

	public static boolean HasQuanXian(Context context, String json, String tag) {
		QuanXian quanXian = GsonUtils.jsonToBean(json, QuanXian.class);
		if (quanXian == null) {
			LogUtils.v(tag, "QuanXian: " + json);
			return false;
		}
		if (quanXian.Code == 200) {
			return true;
		}
		ToastUtils.show(context, quanXian.Msg);
		return false;
	}
}

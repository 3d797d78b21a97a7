/*
 * Sets the alpha of the activity's whole window by changing its layout attributes and applying
 * them again.
 */
package com.alvolio.alvolio_01.utils;

import android.app.Activity;
import android.view.WindowManager;

public class WindowBackgroundAlphaUtils {

	// 设置页面背景透明度，弹窗时变暗，关闭时恢复 1.0
	public static void backgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}

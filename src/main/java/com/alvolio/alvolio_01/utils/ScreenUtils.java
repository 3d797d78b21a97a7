/*
 * Captures the activity's decor view into a bitmap and cuts off the status bar band. The result is
 * written as a JPEG in external storage and also returned.
 */
package com.alvolio.alvolio_01.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

public class ScreenUtils {

	/**
	 * 截取当前屏幕（不含状态栏），并保存为 SD 卡根目录的 00.jpg，供分享页使用。
	 */
	public static Bitmap snapShotWithoutStatusBar(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// Before layout the view has no size, and createBitmap rejects a zero width or height, so
		// null is returned instead.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(full));
		Rect frame = new Rect();
		view.getWindowVisibleDisplayFrame(frame);
		// frame.top is taken as the status bar height, clamped to the range 0 to height-1 so the
		// crop keeps at least one row.
		int statusBarHeight = Math.max(0, Math.min(frame.top, view.getHeight() - 1));
		Bitmap bp = Bitmap.createBitmap(full, 0, statusBarHeight, view.getWidth(), view.getHeight() - statusBarHeight);
		try {
			FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "00.jpg"));
			bp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The bitmap is returned even when writing the file failed.
		return bp;
	}
}

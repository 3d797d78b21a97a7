/*
 * Resolves a picked Uri to a local file path that can be read directly. A file Uri gives its path
 * at once. For any other Uri, the content resolver is asked for the image data column, and that
 * path is used if the file exists. Otherwise the Uri's bytes are streamed into a new file in the
 * cache directory, and the copy's path is returned.
 */
package com.alvolio.alvolio_01.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * 由 Uri 取文件的绝对路径：file:// 直接取路径；content:// 先查 _data 列，
	 * 查不到时把内容复制到缓存目录再返回副本路径。
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				String path = cursor.getString(0);
				// A null, stale or unreadable path in the column falls through to the copy below
				// instead of being returned.
				if (path != null && new File(path).exists()) {
					return path;
				}
			}
		} catch (Exception e) {
			// 没有 _data 列
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The name is unique per millisecond and always ends in .jpg, whatever the content type
		// is.
		File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This path is returned even when the copy above threw, so the file may be empty or
		// missing.
		return file.getAbsolutePath();
	}
}

/*
 * Shrinks an image file in two passes and writes the result beside the source. A bounds-only
 * decode first picks a power-of-two sample size. JPEG quality is then lowered until the encoded
 * bytes fit the size limit.
 */
package com.alvolio.alvolio_01.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class PhotoUtil {

	/**
	 * 压缩图片：边长缩到 1280 以内，JPEG 质量逐步降低到 200KB 以内，
	 * 写到原图旁边的 *_compress.jpg，返回其路径。无法解码时返回原路径。
	 */
	public static String compressImage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int size = 1;
		// Example: for 4000x3000, 4000/1 and 4000/2 are over 1280, while 4000/4 = 1000 is not, so
		// the size is 4. If the bounds decode fails, outWidth is -1 and the size stays 1.
		while (Math.max(options.outWidth, options.outHeight) / size > 1280) {
			size *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = size;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps through 90, 80 and so on down to 10, and the loop stops at 10 even if the
		// bytes are still over 200 KB.
		while (baos.size() > 200 * 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		bitmap.recycle();
		// Only the extension after the last slash is stripped. For example, /a/b.c/img.png becomes
		// /a/b.c/img_compress.jpg, and a name with no dot just gets the suffix.
		File file = new File(srcPath.replaceAll("\\.[^./]*$", "") + "_compress.jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			baos.writeTo(fos);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		}
		return file.getAbsolutePath();
	}
}

/*
 * Loads images by URL through a memory LruCache, a file in the cache directory and a three-thread
 * download pool. A hit in either cache returns the bitmap at once. A miss returns null, and the
 * callback later receives the bitmap on the main thread. The loading set allows one download per
 * URL at a time, so a repeat request while one is in flight gets null and no callback.
 */
package com.alvolio.alvolio_01.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片异步加载：内存或 cacheDir 里已有时直接返回；否则返回 null，后台下载并存到 cacheDir，
 * 完成后在主线程回调 ImageCallback。
 */
public class ImageUtil {

	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath);
	}

	/**
	 * The cache limit is one eighth of the maximum heap, counted in bytes.
	 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Row bytes times height is the bitmap's pixel memory, which matches the byte-based
			// limit.
			return value.getRowBytes() * value.getHeight();
		}
	};
	private static final Set<String> loading = new HashSet<String>();
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static Bitmap loadImageDefault(Context context, File cacheDir, final String imagePath,
			final ImageCallback callback, boolean flag) {
		if (TextUtils.isEmpty(imagePath)) {
			return null;
		}
		Bitmap bitmap = memoryCache.get(imagePath);
		if (bitmap != null) {
			return bitmap;
		}
		final File file = new File(cacheDir == null ? context.getCacheDir() : cacheDir,
				"img_" + Integer.toHexString(imagePath.hashCode()) + "_" + imagePath.length());
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				memoryCache.put(imagePath, bitmap);
				return bitmap;
			}
		}
		synchronized (loading) {
			// add returns false when the URL is already present, which means its download is still
			// running.
			if (!loading.add(imagePath)) {
				return null;
			}
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bm = download(imagePath, file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (loading) {
							// The URL is removed on the main thread before the callback runs, so
							// after a failed download the next call can try again.
							loading.remove(imagePath);
						}
						if (bm != null) {
							memoryCache.put(imagePath, bm);
							if (callback != null) {
								callback.loadImage(bm, imagePath);
							}
						}
					}
				});
			}
		});
		return null;
	}

	private static Bitmap download(String imagePath, File file) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(imagePath).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			file.getParentFile().mkdirs();
			// Bytes go to a .tmp file and are renamed into place, so the cache-file check only
			// finds a file once the download has finished.
			File tmp = new File(file.getPath() + ".tmp");
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			conn.disconnect();
			tmp.renameTo(file);
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

/*
 * Downloads an APK from a URL behind a horizontal progress dialog that cannot be cancelled, then
 * hands the file to the system installer. Showing the dialog starts the download once, on a
 * background thread. That thread reports progress and the outcome through a main-looper Handler.
 * The Handler updates the bar, dismisses the dialog, and then either launches the install intent
 * or shows a failure toast.
 */
package com.alvolio.alvolio_01.widgets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级下载：显示进度下载新版本安装包，完成后交给系统安装器。
 */
public class UpgradeProgressDialog extends ProgressDialog {

	private final String url;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * onStart runs on every show; this flag limits the download to the first one.
	 */
	private boolean started;

	public UpgradeProgressDialog(Context context, String url) {
		super(context);
		this.url = url;
		setTitle("正在下载新版本");
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setMax(100);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (started) {
			return;
		}
		started = true;
		// Uses app-specific external storage and falls back to internal files when that is
		// unavailable; install later needs this same file.
		final File dir = getContext().getExternalFilesDir(null) != null ? getContext().getExternalFilesDir(null) : getContext().getFilesDir();
		final File apk = new File(dir, "alvolio.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// This is -1 when the response carries no length; the bar then stays still
					// until the final setProgress(100).
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n;
					long done = 0;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						if (total > 0) {
							// done is a long, so done * 100 cannot overflow on large files; for
							// example, 2,500,000 of 10,000,000 bytes gives 25.
							final int p = (int) (done * 100 / total);
							handler.post(new Runnable() {
								@Override
								public void run() {
									setProgress(p);
								}
							});
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					handler.post(new Runnable() {
						@Override
						public void run() {
							setProgress(100);
							dismiss();
							install(apk);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, including a bad URL or a write error, dismisses the dialog on
					// the main thread before showing the toast.
					handler.post(new Runnable() {
						@Override
						public void run() {
							dismiss();
							Toast.makeText(getContext(), "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	// 交给系统安装器
	private void install(File apk) {
		Context context = getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}

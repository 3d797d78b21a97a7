/*
 * Base class for plain Activity screens. onCreate hides the title, registers with
 * AlvoLioApplication and builds an HttpUtils with cache expiry 0. It then runs initView,
 * initListener and initData, followed by a network check. It has no request or image helpers, so
 * subclasses use the httpUtils field directly, along with the progress dialog methods and
 * codeError. Here codeError accepts several success codes and treats JSON it cannot read as
 * failure.
 */
package com.alvolio.alvolio_01.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.utils.MyToast;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.SFProgrssDialog3;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseTwoActivity extends Activity implements View.OnClickListener {

	protected Context mContext;
	protected ConnectivityManager manager;
	protected SFProgrssDialog3 sfProgrssDialog3;
	protected HttpUtils httpUtils;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, because window features can only be requested before content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;
		AlvoLioApplication.getInstance().addActivity(this);
		httpUtils = new HttpUtils(4000);
		httpUtils.configCurrentHttpCacheExpiry(0).configDefaultHttpCacheExpiry(0);
		initView();
		initListener();
		initData();
		checkNetworkState();
	}

	/**
	 * 初始化查找view
	 */
	public abstract void initView();

	/**
	 * 初始化标题栏
	 */
	public void initTitleBar(View v, View ll) {

		// Below API 19 a null ll skips the resize completely and v stays visible. When ll is
		// non-null, v must be non-null too.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else if (ll != null) {
			v.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
			layoutParams.height = 88;
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			ll.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 初始化监听
	 */
	public abstract void initListener();

	/**
	 * 初始化数据
	 */
	public abstract void initData();

	/**
	 * Returns false for text that is not JSON or lacks Code or Msg, so callers stop on those. For
	 * example, {"Code":207} returns true, while {"Code":201,"Msg":"x"} shows x and returns false.
	 * Codes 101 and 109 also open MainActivity.
	 */
	public boolean codeError(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			if (jsonObject.getInt("Code") == 101) {
				MyToast.showMyToast(mContext, "登录失效了");
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				AlvoLioApplication.getInstance().exitt();
				return false;
			}
			if (jsonObject.getInt("Code") == 109) {
				MyToast.showMyToast(mContext, "账号不存在");
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				AlvoLioApplication.getInstance().exitt();
				return false;
			}
			// Success codes here are 200, 202, 212, 214 and 207 (212 is listed twice). 101 and 109
			// log out through exitt(); JSON errors return false.
			if (jsonObject.getInt("Code") != 200 && jsonObject.getInt("Code") != 202 && jsonObject.getInt("Code") != 212 && jsonObject.getInt("Code") != 214 && jsonObject.getInt("Code") != 207 && jsonObject.getInt("Code") != 212) {
				MyToast.showMyToast(mContext, jsonObject.getString("Msg"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 检测网络接连状态
	 *
	 * @return
	 */
	private boolean checkNetworkState() {
		// With no active network a toast is shown; onCreate does not use the returned flag.
		boolean flag = false;
		// 得到网络连接信息
		manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// 去进行判断网络是否连接
		if (manager.getActiveNetworkInfo() != null) {
			flag = manager.getActiveNetworkInfo().isAvailable();
		}
		if (!flag) {
			ToastUtils.show(getApplicationContext(), "没有任何网络");
		} else {
			isNetworkAvailable();
		}
		return flag;
	}

	/**
	 * A null NetworkInfo for a network type the device lacks makes getState() throw; that
	 * exception is caught and logged.
	 */
	private void isNetworkAvailable() {
		try {
			NetworkInfo.State gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
			}

			if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers network settings: above API 10 through the Wi-Fi settings action, and otherwise
	 * through the explicit WirelessSettings component.
	 */
	private void setNetwork() {
		Toast.makeText(getApplicationContext(), "wifi is closed!", Toast.LENGTH_SHORT).show();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("设置网络");
		builder.setMessage("是否设置网络");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = null;
				// 先判断当前系统版本
				if (android.os.Build.VERSION.SDK_INT > 10) { // 3.0以上
					intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);

				} else {
					intent = new Intent();
					ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}

				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create();
		builder.show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the addActivity registration made in onCreate.
		AlvoLioApplication.getInstance().removeActivity(this);
	}

	/**
	 * 启动这个Activity的同时，把当前的Activity销毁
	 */
	public void startAndFinish(Class mClass) {
		// Calling finish() right after startActivity takes this screen off the back stack.
		Intent intent = new Intent(this, mClass);
		startActivity(intent);
		finish();
	}

	/**
	 * 判断指定进程是否在前台
	 */
	private boolean isTopActivity(String packageName) {
		// Returns true only for a foreground-importance process whose name equals packageName; an
		// empty list gives false.
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> tasksInfo = activityManager.getRunningAppProcesses();
		if (tasksInfo.size() == 0) {
			return false;
		} else {
			for (ActivityManager.RunningAppProcessInfo rapi : tasksInfo) {
				if (rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && rapi.processName.equals(packageName)) {
					return true;
				}
			}
			return false;
		}
	}

	public void showDialog() {
		// A new dialog replaces the field on each call, so hiddenDialog needs a prior showDialog
		// and hides only the latest dialog.
		sfProgrssDialog3 = SFProgrssDialog3.createProgrssDialog(BaseTwoActivity.this);
		sfProgrssDialog3.showCustomProgrssDialog();
	}

	public void hiddenDialog() {
		sfProgrssDialog3.hideCustomProgressDialog();
	}

}

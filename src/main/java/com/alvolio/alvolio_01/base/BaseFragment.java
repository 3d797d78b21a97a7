/*
 * Base class for fragments: it builds the view through the subclass's initView, and once the host
 * activity exists it prepares a progress dialog and a new xUtils HttpUtils before the subclass's
 * initData and initListener run. Subclasses send GET and POST requests through the helper methods,
 * show and hide the dialog around them, and pass each JSON reply to codeError to decide whether to
 * go on. mActivity is set on attach and again on create, and it is the context for the dialog,
 * toasts and intents.
 */
package com.alvolio.alvolio_01.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.utils.MyToast;
import com.alvolio.alvolio_01.view.SFProgrssDialog3;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected SFProgrssDialog3 sfProgrssDialog3;
	protected View view;
	protected Activity mActivity;
	protected HttpUtils httpUtils;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = initView(inflater);
		return view;
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitleBar(View view) {
		// The passed view must contain R.id.v and R.id.ll, and ll's parent must be a LinearLayout,
		// because its layout params are cast to LinearLayout.LayoutParams.
		View v = view.findViewById(R.id.v);
		LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
		// From API 19 the status bar is made translucent. On older releases v is hidden and ll is
		// set to 88 pixels high and full width instead.
		if (Build.VERSION.SDK_INT >= 19) {
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			v.setVisibility(View.GONE);
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
			layoutParams.height = 88;
			layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			ll.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 初始化view
	 *
	 * @param inflater
	 */
	public abstract View initView(LayoutInflater inflater);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// refresh() must come before initData, because the request helpers use httpUtils, which
		// stays null until refresh() builds it.
		refresh();
		initData(savedInstanceState);
		initListener();
	}

	/**
	 * 初始化数据
	 */
	public abstract void initData(Bundle savedInstanceState);

	/**
	 * 初始化监听
	 */
	public abstract void initListener();

	public void refresh() {
		// The dialog is built once and reused, but each refresh() replaces httpUtils with a new
		// client whose current and default cache expiry are both set to 0.
		if (sfProgrssDialog3 == null && mActivity != null) {
			sfProgrssDialog3 = SFProgrssDialog3.createProgrssDialog(mActivity);
		}
		httpUtils = new HttpUtils(4000);
		httpUtils.configCurrentHttpCacheExpiry(0).configDefaultHttpCacheExpiry(0);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	public void getDataFirstForGet(String string, RequestCallBack<String> callBack) {
		httpUtils.send(HttpRequest.HttpMethod.GET, string, callBack);
	}

	public void getDataSecondForGet(String url, RequestCallBack<String> callBack) {
		httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	public void getDataFirstForPost(String string, RequestParams requestParams, RequestCallBack<String> callBack) {
		httpUtils.send(HttpRequest.HttpMethod.POST, string, requestParams, callBack);
	}

	public void getDataSecondForPost(String url, RequestParams requestParams, RequestCallBack<String> callBack) {
		httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, callBack);
	}

	/**
	 * sfProgrssDialog3 is built in refresh(), so call this only after onActivityCreated has run.
	 */
	public void showDialog() {
		sfProgrssDialog3.showCustomProgrssDialog();
	}

	public void hiddenDialog() {
		if (sfProgrssDialog3 != null)
			sfProgrssDialog3.hideCustomProgressDialog();
	}

	/**
	 * Returns true when the reply may be used. Code 101 or 109 shows a toast, opens MainActivity
	 * and calls exitt(). Any Code other than 200, 202, 212, 214 or 205 shows Msg as a toast. For
	 * example, {"Code":300,"Msg":"x"} shows x and returns false, while {"Code":205} returns true.
	 * Text that is not JSON, or a reply missing Code or Msg, lands in the catch and returns true.
	 */
	public boolean codeError(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			if (jsonObject.getInt("Code") == 101) {
				MyToast.showMyToast(mActivity, "登录失效了");
				Intent intent = new Intent(mActivity, MainActivity.class);
				startActivity(intent);
				AlvoLioApplication.getInstance().exitt();
				return false;
			}
			if (jsonObject.getInt("Code") == 109) {
				MyToast.showMyToast(mActivity, "账号不存在");
				Intent intent = new Intent(mActivity, MainActivity.class);
				startActivity(intent);
				AlvoLioApplication.getInstance().exitt();
				return false;
			}
			if (jsonObject.getInt("Code") != 200 && jsonObject.getInt("Code") != 202 && jsonObject.getInt("Code") != 212 && jsonObject.getInt("Code") != 214 && jsonObject.getInt("Code") != 205) {
				MyToast.showMyToast(mActivity, jsonObject.getString("Msg"));
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * 启动这个Activity
	 */
	public void startAndFinish(Class mClass) {
		// This only starts mClass; the host activity is not finished.
		Intent intent = new Intent(getActivity(), mClass);
		startActivity(intent);
	}

}

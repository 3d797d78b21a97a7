/*
 * Shows and edits the logged-in user's profile: avatar, name, email and position. On each onResume
 * while isLoadPersonInfo is true, it fetches the profile and the position list. The profile fills
 * the views. The position list fills two parallel arrays of names and codes, which a bottom picker
 * dialog uses. Tapping the avatar opens CeShiActivity for a result, and the returned image path is
 * previewed and uploaded as multipart. Profile loads, successful uploads and position changes each
 * send a "memberFragment" broadcast; only the upload broadcast carries the image path.
 */
package com.alvolio.alvolio_01.activity.member;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.CeShiActivity;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.GeRenInfo;
import com.alvolio.alvolio_01.bean.ZhiWei;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.WindowBackgroundAlphaUtils;
import com.alvolio.alvolio_01.view.CustomNumberPicker;
import com.alvolio.alvolio_01.view.RoundImageView;
import com.alvolio.alvolio_01.view.SelectPicPopupWindow;

import java.io.File;
import java.util.List;

import org.apache.http.Header;

public class MemberActivity extends BaseTwoActivity {
	private RoundImageView iv_roundImageView;
	private ImageView iv_left;
	private TextView tv_center, tv_username, tv_email, tv_zhiye;
	private RelativeLayout rl_update_password;
	private RelativeLayout rl_email;
	private SelectPicPopupWindow myWindow;

	private BitmapUtils bitmapUtils;
	private LinearLayout ll_00, ll;
	private GeRenInfo geRenInfo;
	/**
	 * Request code for CeShiActivity; onActivityResult acts only on an OK result with this code.
	 */
	public static final int CAMARE = 100;

	private File file;

	/**
	 * Image path from the last picker result, read later by MyAsyncHttpResponseHandler to attach
	 * to the success broadcast.
	 */
	String path;

	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;

	private Dialog dialog;
	private CustomNumberPicker items;
	/**
	 * Position names, with their codes in mNewOldID at the same indices, so one picker index
	 * selects both; null until the list loads.
	 */
	private String[] mNewOldList;
	String[] mNewOldID;
	RelativeLayout rl_zhiye;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.iv_roundImageView:// 头像，此时更换头像
			// Avatar, password and email actions run only when loginFlag is the string "1"; the
			// position row has no such check.
			if ("1".equals(AlvoLioApplication.getInstance().loginFlag)) {
				Intent intent = new Intent(mContext, CeShiActivity.class);
				startActivityForResult(intent, CAMARE);
			}
			break;
		case R.id.rl_update_password:// 修改密码
			if ("1".equals(AlvoLioApplication.getInstance().loginFlag)) {
				startActivity(new Intent(mContext, PasswordUpdateActivity.class));
				// Set so that returning from the sub-screen refetches the profile in onResume and
				// shows the changed data.
				isLoadPersonInfo = true;
			}

			break;
		case R.id.rl_email:// 修改邮箱
			if ("1".equals(AlvoLioApplication.getInstance().loginFlag)) {
				startActivity(new Intent(mContext, EmailUpdateActivity.class));
				isLoadPersonInfo = true;
			}
			break;
		case R.id.rl_zhiye:// 修改职位
			showmDialog("", mNewOldList);

			break;
		default:
			break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_member);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		bitmapUtils = new BitmapUtils(mContext);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		iv_roundImageView = (RoundImageView) findViewById(R.id.iv_roundImageView);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_zhiye = (TextView) findViewById(R.id.tv_zhiye);
		rl_update_password = (RelativeLayout) findViewById(R.id.rl_update_password);
		rl_email = (RelativeLayout) findViewById(R.id.rl_email);
		ll_00 = (LinearLayout) findViewById(R.id.ll_00);
		ll = (LinearLayout) findViewById(R.id.ll);
		rl_zhiye = (RelativeLayout) findViewById(R.id.rl_zhiye);

		tv_center.setText("个人信息");
		System.out.println("--fragment--memberactivity--initview");

	}

	@Override
	public void initData() {
		System.out.println("--fragment--memberactivity--initdata");

		// Runs each time this screen is created: asks the system to kill the background processes
		// of every running process whose name differs from this app's.
		killAll(mContext);
	}

	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
		iv_roundImageView.setOnClickListener(this);
		rl_update_password.setOnClickListener(this);
		rl_email.setOnClickListener(this);
		rl_zhiye.setOnClickListener(this);
	}

	public void parseJsonGeRenInfo(String json) {
		geRenInfo = GsonUtils.jsonToBean(json, GeRenInfo.class);
		// Any Code other than 200 leaves the views untouched; only the first Data entry is read.
		if (geRenInfo.Code != 200) {
			return;
		}
		bitmapUtils.display(iv_roundImageView, geRenInfo.Data.get(0)._User_Pic);
		tv_username.setText(geRenInfo.Data.get(0)._USER_NAME);
		tv_email.setText(geRenInfo.Data.get(0)._User_Email);
		tv_zhiye.setText(geRenInfo.Data.get(0)._User_Position);

		// A broadcast with no extras tells receivers registered for "memberFragment" that fresh
		// profile data arrived.
		Intent intent = new Intent("memberFragment");
		sendBroadcast(intent);
	}

	public void parseJsonZhiWeiLieBiao(String json) {
		ZhiWei zhiWei = GsonUtils.jsonToBean(json, ZhiWei.class);
		if (zhiWei.Code == 200) {
			// Both arrays are rebuilt on every load, so a later list replaces an earlier one; a
			// non-200 code keeps the previous arrays.
			mNewOldList = new String[zhiWei.Data.size()];
			mNewOldID = new String[zhiWei.Data.size()];
			for (int i = 0; i < zhiWei.Data.size(); i++) {
				mNewOldList[i] = zhiWei.Data.get(i)._Key_Name;
				mNewOldID[i] = zhiWei.Data.get(i)._Key_Code;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Acts only on an OK result for CAMARE and reads the image path from the "path" extra.
		if (resultCode == RESULT_OK && requestCode == CAMARE) {
			// Resets the window background alpha to 1.0f, fully opaque; the cast relies on
			// mContext being this activity.
			WindowBackgroundAlphaUtils.backgroundAlpha((MemberActivity) mContext, 1.0f);
			bitmapUtils.display(iv_roundImageView, data.getStringExtra("path"));
			System.out.println("--path:" + data.getStringExtra("path"));

			path = data.getStringExtra("path");
			// onActivityResult runs before onResume, and uploadPic clears isLoadPersonInfo, so the
			// following resume does not refetch the profile over the local preview.
			uploadPic(new File(data.getStringExtra("path")));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void uploadPic(File file) {
		// Stays false until a password or email action sets it again, so later resumes also skip
		// the refetch.
		isLoadPersonInfo = false;
		// File.length returns 0 for a missing file as well as an empty one, so both cases get the
		// "文件为空" toast.
		if (file != null && file.length() > 0) {
			try {
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// RequestParams.put with a File can throw FileNotFoundException, which the catch
				// below handles; the request goes out as multipart with the fields "file" and
				// "userid".
				params.put("file", file);
				params.put("userid",
						AlvoLioApplication.getInstance().userid);
				client.post(UrlContansts.TouXiang, params,
						new MyAsyncHttpResponseHandler());
				// The toast appears once the request is queued, before any server answer.
				ToastUtils.show(mContext, "开始上传");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(mContext, "文件为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * An inner class, so its callbacks can use the activity's mContext, path and sendBroadcast.
	 */
	public class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
			Toast.makeText(mContext, "上传成功", Toast.LENGTH_SHORT).show();
			System.out.println("result:" + "上传成功");
			Intent intent = new Intent("memberFragment");
			intent.putExtra("path", path);
			sendBroadcast(intent);
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			Toast.makeText(mContext, "上传失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void showmDialog(String title, String datas[]) {
		// 职位列表尚未加载成功时不弹出选择框
		if (datas == null || datas.length == 0) {
			return;
		}

		dialog = new Dialog(this, R.style.dialog_base_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_chiose_num, null);
		items = (CustomNumberPicker) view
				.findViewById(R.id.select_item_dialog_content_np);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

		tv_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();
				int index = items.getValue();
				// The picker value indexes both arrays directly. The label changes before the
				// server answers, so it keeps the chosen name even when the update request fails.
				tv_zhiye.setText(mNewOldList[index]);
				getDataUpdateZhiWei(mNewOldID[index]);
			}
		});

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.hide();

			}
		});

		// Values run from 0 to length-1, matching the array indices, so five names give values 0
		// to 4.
		items.setDisplayedValues(datas);
		items.setMaxValue(datas.length - 1);
		// Asks for the third entry as the initial selection; NumberPicker keeps the value within
		// its current min and max.
		items.setValue(2);
		items.setMinValue(0);
		items.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal,
					int newVal) {

			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display display = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用

		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		lp.width = (int) display.getWidth(); // 宽度设置为屏幕宽度
		// The dialog spans the full screen width and 30% of its height, so a screen 1920 px tall
		// gives 576 px.
		lp.height = (int) (display.getHeight() * 0.3);
		dialog.getWindow().setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 请求更改后的职位信息
	 */
	public void getDataUpdateZhiWei(String pid) {
		System.out.println("urlmemberzhiwei:"
				+ UrlContansts.Member_Update_ZhiWei + "?userid="
				+ AlvoLioApplication.getInstance().userid + "&pid=" + pid);
		// pid comes from mNewOldID and is appended to the query as it is.
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_Update_ZhiWei
				+ "?userid=" + AlvoLioApplication.getInstance().userid
				+ "&pid=" + pid, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (codeError(arg0.result)) {
					// Tells "memberFragment" receivers that the position changed; a request
					// failure shows a toast instead.
					Intent intent = new Intent("memberFragment");
					sendBroadcast(intent);
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(mContext, "修改职位失败");
			}
		});
	}

	/**
	 * 上个界面有可能更换了头像，当再次进入个人中心的时候要加载一次异步获取
	 */
	boolean isLoadPersonInfo = true;

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("--fragment--memberactivity--onresume");
		// The flag starts true and the fetch never clears it, so every resume reloads until
		// uploadPic clears it.
		if (isLoadPersonInfo) {
			getDataForPersonInfo();
		}

	}

	public void getDataForPersonInfo() {

		// The two requests run independently and can finish in either order; the profile request
		// ignores failures, while the list request shows a toast.
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_GeRen_Info
				+ "?userid=" + AlvoLioApplication.getInstance().userid,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						System.out.println("result00:" + arg0.result);
						if (codeError(arg0.result)) {
							parseJsonGeRenInfo(arg0.result);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});

		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_ZhiWei_LieBiao,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(mContext, "获取职位列表失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (codeError(arg0.result)) {
							parseJsonZhiWeiLieBiao(arg0.result);
						}
					}
				});

	}

	public void killAll(Context con) {
		ActivityManager activityManger = (ActivityManager) con
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = activityManger
				.getRunningAppProcesses();

		String mypkgname = con.getApplicationInfo().processName;
		// Prints the own process name on every pass. Only names that differ go to
		// killBackgroundProcesses, which needs the KILL_BACKGROUND_PROCESSES permission.
		for (ActivityManager.RunningAppProcessInfo appProcInfo : procList) {
			String pkgname = appProcInfo.processName;
			System.out.println("ApplicationInfo..currentProcess-->"
					+ mypkgname);
			if (!pkgname.equals(mypkgname)) {
				System.out.println("ApplicationInfo-->" + pkgname);
				activityManger.killBackgroundProcesses(pkgname);
				System.out.println("Killed -->PID:" + appProcInfo.pid
						+ "--ProcessName:" + pkgname);
			}
		}
	}
}

/*
 * Links a phone number to the account whose user id arrives in the intent, also collecting gender,
 * position, birth year and company. initData loads the position list into two parallel arrays:
 * names for display and codes for submission, both read by one shared picker index. Requesting an
 * SMS code starts a countdown that disables the code button; it is driven by a Handler plus the
 * num and flag fields. Submitting validates the form, posts it, decrypts the reply, and on success
 * returns RESULT_OK to the caller that started it through actionStart.
 */
package com.alvolio.alvolio_01.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.YanZhengMa;
import com.alvolio.alvolio_01.bean.ZhiWei;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.AESOperator;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.RegCheckUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.CustomNumberPicker;
import com.alvolio.alvolio_01.view.SelectDialog;
import com.alvolio.alvolio_01.view.SelectPositionDialog;

import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity {

	private static final String TAG = "BindPhoneActivity";
	private ImageView iv_left;
	private EditText et_phone;
	private TextView tv_center, tv_code;
	private RelativeLayout rl_bind;
	private EditText et_code;
	private EditText et_company;
	private TextView tv_gender, tv_position, tv_age;
	private YanZhengMa yanZhengMa;
	/**
	 * These are the position names shown in the picker, index-aligned with mNewOldID. Both stay
	 * null until the list request returns Code 200.
	 */
	private String[] mNewOldList;
	String[] mNewOldID;
	private static final String EXTRAS_KEY_USERID = "userid";
	private static final String EXTRAS_KEY_USERNAME = "username";
	/**
	 * Countdown state: 1 while ticking, 2 once the button is re-enabled. The handler schedules
	 * another tick only while it is 1.
	 */
	private int flag;
	/**
	 * Seconds left in the countdown; set to 60 when a code is sent and decremented once per tick.
	 */
	private int num;
	private CustomNumberPicker items;
	/**
	 * Index of the confirmed position in both parallel arrays; it stays 0 until the picker's
	 * confirm is pressed.
	 */
	private int mPositionIndex;
	private Dialog mSelectPosiDialog;
	private SelectDialog mGenderDialog;
	private SelectDialog mAgeDialog;
	private String[] ages;

	/**
	 * The no-argument constructor binds this handler to the looper of the thread that builds the
	 * activity, so tick runnables and messages share one queue. Each message ends one tick. When
	 * num is 1 the button is restored and flag becomes 2, which stops the loop; otherwise, while
	 * flag is 1, the next tick is scheduled. Starting from 60, the 59th tick leaves num at 1, so
	 * the label counts 59 down to 1 before resetting.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (num == 1) {
				tv_code.setText("获取验证码");
				tv_code.setTextColor(Color.parseColor("#FFFFFF"));

				tv_code.setClickable(true);
				flag = 2;
			}
			if (flag == 1) {
				startRoll();
			}

		}
	};
	private String[] genders = { "男", "女" };

	public static final int REQUEST_CODE_1 = 1;

	/**
	 * The context is cast to BaseActivity so it can start this screen for a result with
	 * REQUEST_CODE_1; callers must pass a BaseActivity.
	 */
	public static final void actionStart(Context context, String username,
			String userid) {
		Intent intent = new Intent(context, BindPhoneActivity.class);
		intent.putExtra(EXTRAS_KEY_USERNAME, username);
		intent.putExtra(EXTRAS_KEY_USERID, userid);
		((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE_1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_regist:
			// The progress dialog is shown before validation, so every early return below must
			// hide it again.
			showDialog();
			String phone = et_phone.getText().toString().trim();
			String code = et_code.getText().toString().trim();
			String gender = tv_gender.getText().toString().trim();
			String position = tv_position.getText().toString().trim();
			String age = tv_age.getText().toString().trim();
			String company = et_company.getText().toString().trim();

			if (TextUtils.isEmpty(phone)) {
				ToastUtils.show(mContext, "手机号不能为空");
				hiddenDialog();
				return;
			}

			if (!RegCheckUtils.CheckPhone(phone)) {
				ToastUtils.show(mContext, "手机号格式不对");
				hiddenDialog();
				return;
			}

			if (TextUtils.isEmpty(code)) {
				ToastUtils.show(mContext, "验证码不能为空");
				hiddenDialog();
				return;
			}

			// Age and company are not checked here and may be sent empty.
			if (TextUtils.isEmpty(gender)) {
				ToastUtils.show(mContext, "请选择性别");
				hiddenDialog();
				return;
			}

			if (TextUtils.isEmpty(position)) {
				ToastUtils.show(mContext, "请选择职位");
				hiddenDialog();
				return;
			}

			// The position code, not the displayed name, is sent; it is looked up by the index the
			// picker last confirmed.
			bindPhone(phone, code, gender, mNewOldID[mPositionIndex], age,
					company);
			break;
		case R.id.tv_code:
			getCode();
			break;
		case R.id.tv_gender:
			showSelectGenderDialog();
			break;
		case R.id.tv_position:
			// The list arrives asynchronously after initData; until it succeeds, the picker cannot
			// open.
			if (mNewOldList == null) {
				ToastUtils.show(mContext, "获取职位列表失败");
				break;
			}
			showSelectPositionDialog("", mNewOldList);
			break;
		case R.id.tv_age:
			showSelectAgeDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Every value is sent as a POST body parameter, together with the user id from the launching
	 * intent.
	 */
	private void bindPhone(String phone, String code, String gender,
			String position, String age, String company) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",
				getIntent().getStringExtra(EXTRAS_KEY_USERID));
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("rancode", code);
		params.addBodyParameter("gender", gender);
		params.addBodyParameter("position", position);
		params.addBodyParameter("age", age);
		params.addBodyParameter("company", company);

		getDataFirstForPost(UrlContansts.BIND_PHONE, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "onSuccess: " + responseInfo.result);
						// The dialog is hidden before parsing, so it closes even when parsing
						// throws.
						hiddenDialog();
						try {
							JSONObject jsonObject = new JSONObject(
									responseInfo.result);
							// The reply wraps an encrypted payload under data. It is decrypted
							// with the key and IV given here, then parsed as a second JSON object
							// holding Code and Msg.
							String content = jsonObject.getString("data");
							String decrypt = AESOperator.getInstance().decrypt(
									content, "AES_KEY_16_CHARS",
									"1000000000000000");
							Log.e(TAG, "onSuccess: " + decrypt);
							JSONObject object = new JSONObject(decrypt);
							String msg = null;
							// Msg is optional: a missing field leaves msg null, and the default
							// text is shown instead.
							try {
								msg = object.getString("Msg");
							} catch (Exception e) {
							}

							// Only Code 200 counts as success. RESULT_OK is set before finish, so
							// the caller's result callback for request code 1 receives it.
							if (object.getInt("Code") == 200) {
								ToastUtils.show(mContext,
										TextUtils.isEmpty(msg) ? "绑定手机号成功"
												: msg);
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtils
										.show(mContext, TextUtils.isEmpty(msg) ? "绑定手机号失败，请稍后重试"
												: msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any failure to parse or decrypt the reply ends here with the generic
							// failure message.
							ToastUtils.show(mContext, "绑定手机号失败，请稍后重试");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(mContext, getString(R.string.http_failure));
						Log.i(TAG, "onFailure: " + error);
						hiddenDialog();
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_bind_phone);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		tv_center = (TextView) findViewById(R.id.tv_center);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
		et_phone = (EditText) findViewById(R.id.et_phone);
		rl_bind = (RelativeLayout) findViewById(R.id.rl_regist);
		tv_code = (TextView) findViewById(R.id.tv_code);
		et_code = (EditText) findViewById(R.id.et_code);
		tv_gender = (TextView) findViewById(R.id.tv_gender);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_age = (TextView) findViewById(R.id.tv_age);
		et_company = (EditText) findViewById(R.id.et_company);

		tv_center.setText("关联手机号");
		iv_right.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		tv_code.setOnClickListener(this);
		tv_gender.setOnClickListener(this);
		tv_position.setOnClickListener(this);
		tv_age.setOnClickListener(this);
		getPositionList();
	}

	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
		rl_bind.setOnClickListener(this);// 绑定

	}

	/**
	 * Validates the phone the same way the submit path does, then sends it as a query parameter to
	 * the SMS endpoint.
	 */
	public void getCode() {
		showDialog();

		String phone = et_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtils.show(mContext, "手机号不能为空");
			hiddenDialog();
			return;
		}

		if (!RegCheckUtils.CheckPhone(phone)) {
			ToastUtils.show(mContext, "手机号格式不正确");
			hiddenDialog();
			return;
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET, UrlContansts.ACQUIRE_SMS_CODE
				+ "?phone=" + phone, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(mContext, getString(R.string.http_failure));
				Log.i(TAG, "onFailure:" + msg);
				hiddenDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("BindPhoneActivity:" + responseInfo.result);
				Log.i(TAG, "onSuccess: " + responseInfo.result);
				parseJsonYanZhengMa(responseInfo.result);// 验证码
				hiddenDialog();
			}

		});
	}

	public void parseJsonYanZhengMa(String result) {
		yanZhengMa = GsonUtils.jsonToBean(result, YanZhengMa.class);
		// Only the exact string True counts as sent. Otherwise the server's Msg is shown and no
		// countdown starts.
		if (!"True".equals(yanZhengMa.Success)) {
			ToastUtils.show(mContext, yanZhengMa.Msg);
			return;
		}
		flag = 1;
		num = 60;
		startRoll();
	}

	public void startRoll() {
		// Each tick waits one second, updates the label, keeps the button unclickable, then posts
		// an empty message so handleMessage decides whether to continue.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				num = num - 1;
				tv_code.setText(num + "秒后重新获取");
				tv_code.setTextColor(Color.parseColor("#FFFFFF"));

				tv_code.setClickable(false);
				handler.obtainMessage().sendToTarget();
			}
		}, 1000);
	}

	private void getPositionList() {
		httpUtils.send(HttpMethod.GET, UrlContansts.Member_ZhiWei_LieBiao,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The list is parsed only when codeError accepts the response.
						if (codeError(responseInfo.result)) {
							parseJsonZhiWeiLieBiao(responseInfo.result);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(mContext, "获取职位列表失败");
					}
				});
	}

	public void parseJsonZhiWeiLieBiao(String result) {
		ZhiWei json = GsonUtils.jsonToBean(result, ZhiWei.class);
		// On any code other than 200 the arrays keep their earlier values, which are null before
		// the first success.
		if (json.Code == 200) {
			mNewOldList = new String[json.Data.size()];
			mNewOldID = new String[json.Data.size()];
			// Entries A and B with codes 01 and 02 give names {A, B} and ids {01, 02}, so picker
			// value 1 maps to code 02.
			for (int i = 0; i < json.Data.size(); i++) {
				mNewOldList[i] = json.Data.get(i)._Key_Name;
				mNewOldID[i] = json.Data.get(i)._Key_Code;
			}
		}
	}

	private void showSelectPositionDialog(String title,
			String[] stringArrayDate) {

		// The dialog is built once and reused; later calls only show it, so an array passed then
		// does not change its entries.
		if (mSelectPosiDialog == null) {
			mSelectPosiDialog = new Dialog(this, R.style.dialog_base_style);
			mSelectPosiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_chiose_num, null);
			items = (CustomNumberPicker) view
					.findViewById(R.id.select_item_dialog_content_np);
			TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
			TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// hide keeps the dialog for reuse. The picker value indexes both parallel
					// arrays.
					mSelectPosiDialog.hide();
					int id = items.getValue();
					mPositionIndex = id;
					tv_position.setText(mNewOldList[id]);
				}

			});

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectPosiDialog.hide();
				}
			});
			items.setDisplayedValues(stringArrayDate);
			items.setMaxValue(stringArrayDate.length - 1);
			// Starts on the third entry. NumberPicker clamps the value into range, so a list of
			// two entries starts on its last one.
			items.setValue(2);
			items.setMinValue(0);
			items.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {

				}
			});
			mSelectPosiDialog.setContentView(view);

			// 设置显示位置
			mSelectPosiDialog.getWindow().setGravity(Gravity.BOTTOM);
			// 获取屏幕尺寸
			Display d = getWindowManager().getDefaultDisplay();
			// 设置弹出框的宽和高
			WindowManager.LayoutParams p = mSelectPosiDialog.getWindow().getAttributes();
			// Full screen width and 30 percent of the height; for example, a 1920-pixel-high
			// display gives a 576-pixel dialog.
			p.width = (int) d.getWidth();
			p.height = (int) (d.getHeight() * 0.3);// 高度设置dialog高度是屏幕的0.3
			mSelectPosiDialog.getWindow().setAttributes(p);

			mSelectPosiDialog.setCanceledOnTouchOutside(true);
		}
		mSelectPosiDialog.show();
	}

	private void hideSelectPosiDialog() {
		if (mSelectPosiDialog != null) {
			mSelectPosiDialog.dismiss();
		}
	}

	private void showSelectGenderDialog() {
		if (mGenderDialog == null) {
			// Built once; the listener copies the chosen label into tv_gender, which the submit
			// check requires.
			mGenderDialog = new SelectDialog(this, genders,
					new SelectPositionDialog.OnSelectListener() {
						@Override
						public void onSelect(String selectString) {
							tv_gender.setText(selectString);
						}
					});
		}
		mGenderDialog.show();
	}

	private final void hideSelectGenderDialog() {
		if (mGenderDialog != null) {
			mGenderDialog.dismiss();
		}
	}

	private final void showSelectAgeDialog() {
		if (ages == null) {
			// 1960 through 2020 inclusive gives 61 entries: i = 0 is "1960" and i = 60 is "2020".
			int length = 2020 - 1960 + 1;
			ages = new String[length];
			for (int i = 0; i < length; i++) {
				ages[i] = String.valueOf(i + 1960);
			}
		}
		if (mAgeDialog == null) {
			mAgeDialog = new SelectDialog(this, ages,
					new SelectPositionDialog.OnSelectListener() {
						@Override
						public void onSelect(String selectString) {
							// The chosen label is sent unchanged as the age parameter.
							tv_age.setText(selectString);
						}
					});
		}
		mAgeDialog.show();
	}

	private final void hideSelectAgeDialog() {
		if (mAgeDialog != null) {
			mAgeDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending runnables and messages stops the countdown from touching views after
		// destruction. Dismissing the dialogs keeps their windows from outliving the activity.
		handler.removeCallbacksAndMessages(null);
		hideSelectAgeDialog();
		hideSelectPosiDialog();
		hideSelectGenderDialog();
		super.onDestroy();
	}

}

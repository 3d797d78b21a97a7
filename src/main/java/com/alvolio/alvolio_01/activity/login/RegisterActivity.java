/*
 * Registration screen: it collects phone, name, SMS code, password, gender, position, a year from
 * the age picker and company, checks the required fields locally, and posts them to the register
 * endpoint. On start, initData fetches the position list into two parallel arrays: names for the
 * picker and codes for the request, linked by the index confirmed in the picker. Requesting an SMS
 * code starts a countdown driven by startRoll and the handler, which share num and flag. A
 * successful registration stores the returned user id and login flag in the application object,
 * opens GuanZhuActivity and finishes this screen. onDestroy clears pending countdown callbacks and
 * dismisses the dialogs.
 */
package com.alvolio.alvolio_01.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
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
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.member.PolicyActivity;
import com.alvolio.alvolio_01.activity.member.ProvisionActivity;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.Login;
import com.alvolio.alvolio_01.bean.Regist;
import com.alvolio.alvolio_01.bean.YanZhengMa;
import com.alvolio.alvolio_01.bean.ZhiWei;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.RegCheckUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.CustomNumberPicker;
import com.alvolio.alvolio_01.view.SelectDialog;
import com.alvolio.alvolio_01.view.SelectPositionDialog;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity {
    private static final String TAG = "RegisterActivity";
    /**
     * 标题
     */
    private TextView tv_center;
    private ImageView iv_left;
    /**
     * 用户名
     */
    private EditText et_name;
    /**
     * 密码
     */
    private EditText et_password;
    /**
     * 密码是否可见
     */
    private ImageView iv_password;
    /**
     * 手机号
     */
    private EditText et_phone;
    /**
     * 注册
     */
    private RelativeLayout rl_login;
    /**
     * Most recent parsed SMS-code response, set by parseJsonYanZhengMa.
     */
    private YanZhengMa yanZhengMa;
    /**
     * False means the password is masked, which matches the closed-eye icon set in initView.
     */
    boolean passwordFlag = false;
    /**
     * 获取验证码
     */
    private TextView tv_code;
    /**
     * 验证码
     */
    private EditText et_code;
    /**
     * Countdown state: 1 while the SMS countdown keeps rescheduling itself, 2 once it has
     * finished; it starts at 0.
     */
    private int flag;
    /**
     *  性别
     */
    private TextView tv_gender;
    /**
     * 职位
     */
    private TextView tv_position;
    /**
     * 年龄
     */
    private TextView tv_age;
    /**
     * 单位
     */
    private EditText et_company;

    /**
     * Position codes, index-aligned with mNewOldList; the entry at mPositionIndex is what
     * registration sends as position.
     */
    String[] mNewOldID;

    /**
     * Shared click handler for every view that initData and initListener register with this
     * activity; it dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_password:
                // When passwordFlag is true the text is currently shown, so this branch masks it
                // again and restores the closed-eye icon.
                if (passwordFlag){
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordFlag = !passwordFlag;
                    iv_password.setImageResource(R.drawable.eyeclose);
                }else {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordFlag = !passwordFlag;
                    iv_password.setImageResource(R.drawable.rectangle1274);
                }
                break;
            case R.id.rl_regist:
                // The progress dialog is shown before validation, so every failing check below
                // must hide it again before returning.
                showDialog();
                //用户名
                String name = et_name.getText().toString().trim();
                //密码
                String password = et_password.getText().toString().trim();
                //手机号
                String phone = et_phone.getText().toString().trim();
                //验证码
                String code = et_code.getText().toString().trim();
                //性别
                String gender = tv_gender.getText().toString().trim();
                //职位
                String position = tv_position.getText().toString().trim();
                //年龄
                String age = tv_age.getText().toString().trim();
                //单位
                String company = et_company.getText().toString().trim();
                // Checks run in this order and stop at the first failure, so one tap shows at most
                // one message; age and company are not checked and may be sent empty.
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
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(mContext,"用户名不能为空");
                    hiddenDialog();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(mContext,"验证码不能为空");
                    hiddenDialog();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(mContext,"密码不能为空");
                    hiddenDialog();
                    return;
                }
                if (!RegCheckUtils.CheckZiMu_ShuZi(password)) {
                    ToastUtils.show(mContext, "密码只能为6-16位的数字或者字母");
                    hiddenDialog();
                    return;
                }
                if (TextUtils.isEmpty(gender)) {
                    ToastUtils.show(mContext, "请选择性别");
                    hiddenDialog();
                    return;
                }
                // Position is checked only for text here; the value actually sent is
                // mNewOldID[mPositionIndex], the code at the index last confirmed in the picker,
                // and mPositionIndex is 0 until a confirm happens.
                if (TextUtils.isEmpty(position)) {
                    ToastUtils.show(mContext,"请选择职位");
                    hiddenDialog();
                    return;
                }
                //注册一个账号携带的值：用户名，密码，手机号，验证码，性别，职位，年龄，单位
                regist(name, password, phone, code, gender, mNewOldID[mPositionIndex], age, company);
                break;
            case R.id.tv_age:    //年龄
                showSelectAgeDialog();
                break;
            case R.id.tv_code://验证码
                getCode();
                break;
            case R.id.tv_gender:    //性别
                showSelectGenderDialog();
                break;
            case R.id.tv_position:  //职位
                // mNewOldList stays null when the position request failed or returned a non-200
                // Code, so the picker cannot be built.
                if (mNewOldList == null) {
                    ToastUtils.show(mContext, "获取职位列表失败");
                    break;
                }
                showSelectPositionDialog("", mNewOldList);
                break;
            default:
                break;
        }
    }

    /**
     * 注册
     *
     * @param name     用户名
     * @param password 密码
     * @param phone    手机号
     * @param code     验证码
     * @param gender   性别
     * @param postion  职位
     * @param age      年龄
     * @param company  单位
     */
    private void regist(String name, String password, String phone, String code, String gender, String postion, String age, String company) {
        // Sends every field as a POST body parameter; the SMS code goes under rancode and position
        // carries a code, not the displayed name.
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", name);
        params.addBodyParameter("password", password);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("rancode", code);
        params.addBodyParameter("gender", gender);
        params.addBodyParameter("position", postion);
        params.addBodyParameter("age", age);
        params.addBodyParameter("company", company);
        getDataFirstForPost(UrlContansts.PHONE_REGISTER, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "onSuccess: " + responseInfo.result);
                // The body is parsed only when codeError accepts it; otherwise only the dialog is
                // hidden here.
                if (codeError(responseInfo.result)) {
                    Regist bean = GsonUtils.jsonToBean(responseInfo.result, Regist.class);
                    // On Code 200 the user id comes from the first Data element, so a success
                    // reply must carry at least one entry; the dialog is not hidden on this path
                    // because the activity finishes.
                    if (bean.Code == 200) {
                        //将userId保存到内存中
                        AlvoLioApplication.getInstance().userid = bean.Data.get(0)._userid;
                        AlvoLioApplication.getInstance().loginFlag = "1";
                        //注册成功,进行跳转
                        Intent intent = new Intent(mContext, GuanZhuActivity.class);
                        startActivity(intent);
                        //我们将我们自己本身，从栈中移除
                        finish();
                    }else {
                        hiddenDialog();
                        String error = bean.Msg;
                        // Falls back to the signup_failed string when the server sends no Msg.
                        if (TextUtils.isEmpty(error)) {
                            error = getString(R.string.signup_failed);
                        }
                        ToastUtils.show(mContext, error);
                    }
                } else {
                    hiddenDialog();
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

    /**
     * 手机号和验证码登录并进行跳转
     */
    private void login(final String phone, String code) {
        // Posts phone and rancode to the phone-login endpoint. On Code 200 it opens
        // GuanZhuActivity, finishes, then records _User_ID from the first Data element and the
        // login flag. Unlike regist, the dialog is hidden as soon as any response arrives, and a
        // non-200 Code shows no message.
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("rancode", code);
        getDataFirstForPost(UrlContansts.PHONE_LOGIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i(TAG, "onSuccess: " + responseInfo.result);
                hiddenDialog();
                if (codeError(responseInfo.result)) {
                    Login bean = GsonUtils.jsonToBean(responseInfo.result, Login.class);
                    if (bean.Code == 200) {
                        //登录成功，进行跳转
                        Intent intent = new Intent(mContext, GuanZhuActivity.class);
                        startActivity(intent);
                        finish();

                        //将userId保存到内存中
                        AlvoLioApplication.getInstance().userid = bean.Data.get(0)._User_ID;
                        AlvoLioApplication.getInstance().loginFlag = "1";
                    }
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

    /**
     *  性别
     */
    private final String[] genders = {"男", "女"};

    /**
     * Receives one message per countdown tick from startRoll. When num has reached 1 it restores
     * the button label, colour and clickability and sets flag to 2, so the following flag check
     * schedules no further tick. While flag is still 1, it schedules the next tick.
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

    @Override
    public void initView() {
        // The layout must be set before any of the findViewById calls below can find their views.
        setContentView(R.layout.activity_regist_2);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        rl_login = (RelativeLayout) findViewById(R.id.rl_regist);
        tv_code = (TextView) findViewById(R.id.tv_code);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_position = (TextView) findViewById(R.id.tv_position);
        tv_age = (TextView) findViewById(R.id.tv_age);
        et_company = (EditText) findViewById(R.id.et_company);
        mTvBottom = (TextView) findViewById(R.id.tv_bottom_text);

        tv_center.setText("注册");
        //把icon隐藏了
        iv_right.setVisibility(View.GONE);
        //默认密码是隐藏的
        //设置默认的图片
        iv_password.setImageResource(R.drawable.eyeclose);

        // The span offsets count characters of this 24-character string: 9 to 15 covers the first
        // bracketed title including its brackets, and 16 to 24 covers the second. Changing the
        // text means changing these offsets.
        SpannableString s = new SpannableString("用户注册即代表同意《服务条款》和《星知隐私政策》");
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#44C0FF"));
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#44C0FF"));
        s.setSpan(span1,9,15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(span2,16,24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(RegisterActivity.this,PolicyActivity.class));
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(RegisterActivity.this,ProvisionActivity.class));
            }
        };
        // The first range opens ProvisionActivity and the second opens PolicyActivity; each
        // clickable span shares its range with one of the colour spans above.
        s.setSpan(clickableSpan1,9,15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(clickableSpan2,16,24, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        mTvBottom.setMovementMethod(LinkMovementMethod.getInstance());
        mTvBottom.setText(s);
    }

    @Override
    public void initData() {
        tv_code.setOnClickListener(this);
        tv_gender.setOnClickListener(this);
        tv_position.setOnClickListener(this);
        tv_age.setOnClickListener(this);
        // The position list is fetched only here, so if it fails the position picker stays
        // unavailable for the life of this screen.
        getPositionList();
    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        rl_login.setOnClickListener(this);
    }



    /**
     * 获取验证码
     */
    public void getCode() {
        // Same show-then-validate pattern as registration: each early return hides the dialog
        // again.
        showDialog();
        final String phone = et_phone.getText().toString().trim();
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
        // A fresh HttpUtils is created for this request, while getPositionList uses the httpUtils
        // field inherited by this class.
        HttpUtils httpUtils = new HttpUtils();
        // The phone goes into the query string of a GET request, after it has passed CheckPhone.
        String url = UrlContansts.ACQUIRE_SMS_CODE + "?phone=" + phone;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(mContext, getString(R.string.http_failure));
                Log.i(TAG, "onFailure:" + msg);
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println(TAG + ":" + responseInfo.result);
                Log.i(TAG, "onSuccess: " + responseInfo.result);
                if (codeError(responseInfo.result)) {
                    //解析
                    parseJsonYanZhengMa(responseInfo.result);
                    hiddenDialog();
                } else {
                    hiddenDialog();
                }
            }
        });
    }

    /**
     * 解析获取到的数据
     *
     * @param result
     */
    public void parseJsonYanZhengMa(String result) {
        yanZhengMa = GsonUtils.jsonToBean(result, YanZhengMa.class);
        // Success is compared to the exact string "True". Any other value, including null, shows
        // Msg and leaves the countdown off, so the button stays clickable.
        if (!"True".equals(yanZhengMa.Success)) {
            ToastUtils.show(mContext, yanZhengMa.Msg);
            return;
        }
        // flag 1 keeps the countdown rescheduling, and num 60 makes the first tick display 59.
        flag = 1;
        num = 60;
        startRoll();
    }

    /**
     * Seconds left in the countdown; each tick decrements it before displaying it.
     */
    private int num;

    /**
     * Schedules a single tick one second later on the handler's thread. The tick decrements num,
     * shows the remaining seconds, makes the button unclickable, then sends a message so
     * handleMessage decides whether to continue. Traced from 60: ticks show 59 down to 1, and on
     * the tick that reaches 1 handleMessage at once replaces the text with the original label, so
     * the wait lasts 59 seconds.
     */
    public void startRoll() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                num--;
                tv_code.setText(num + "秒后重新获取");
                tv_code.setTextColor(Color.parseColor("#FFFFFF"));
                tv_code.setClickable(false);
                handler.obtainMessage().sendToTarget();
            }
        }, 1000);
    }


    /**
     * 获取职位列表
     */
    private void getPositionList() {
        // On failure this only shows a toast, and mNewOldList stays null, which onClick checks
        // before opening the picker.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_ZhiWei_LieBiao, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(mContext, "获取职位列表失败");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (codeError(responseInfo.result)) {
                    parseJsonZhiWeiLieBiao(responseInfo.result);
                }
            }
        });
    }

    private String[] mNewOldList;

    /**
     * On Code 200 it builds two arrays of the same length, filling each index from one Data entry:
     * the display name for the picker and the code sent at registration. A non-200 Code leaves
     * both arrays as they were.
     */
    public void parseJsonZhiWeiLieBiao(String result) {
        ZhiWei zhiWei = GsonUtils.jsonToBean(result, ZhiWei.class);
        if (zhiWei.Code==200) {
            mNewOldList = new String[zhiWei.Data.size()];
            mNewOldID = new String[zhiWei.Data.size()];
            for (int i = 0; i< zhiWei.Data.size(); i++) {
                mNewOldList[i] = zhiWei.Data.get(i)._Key_Name;
                mNewOldID[i] = zhiWei.Data.get(i)._Key_Code;
            }
        }
    }

    private Dialog mSelectPosiDialog;
    private CustomNumberPicker items;  //声明自定义的numberpicker
    /**
     * Index confirmed in the position picker; it selects both the shown name in mNewOldList and
     * the sent code in mNewOldID.
     */
    private int mPositionIndex;

    /**
     * 弹出职位选择框
     *
     * @param title
     * @param newsOldJson
     */
    private void showSelectPositionDialog(String title, String[] newsOldJson) {
        // The dialog and its picker are built only on the first call and reused afterwards, so the
        // displayed values come from the array passed that first time.
        if (mSelectPosiDialog == null) {
            mSelectPosiDialog = new Dialog(this, R.style.dialog_base_style);
            mSelectPosiDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View selectItemView = LayoutInflater.from(this).inflate(R.layout.dialog_chiose_num, null);
            items = (CustomNumberPicker) selectItemView.findViewById(R.id.select_item_dialog_content_np);
            TextView cancel = (TextView) selectItemView.findViewById(R.id.tv_cancel);
            TextView confirm = (TextView) selectItemView.findViewById(R.id.tv_confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // hide keeps the dialog for reuse. The picker value is an index into
                    // mNewOldList because the displayed values were set from that same array.
                    mSelectPosiDialog.hide();
                    int value = items.getValue();
                    mPositionIndex = value;
                    tv_position.setText(mNewOldList[value]);
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPosiDialog.hide();
                }
            });
            items.setDisplayedValues(newsOldJson);
            items.setMaxValue(newsOldJson.length - 1);
            // The picker initially points at index 2, the third position, when the list has at
            // least three entries.
            items.setValue(2);
            items.setMinValue(0);
            items.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                }
            });
            //设置自定义布局
            mSelectPosiDialog.setContentView(selectItemView);
            //将dialog向下移动
            mSelectPosiDialog.getWindow().setGravity(Gravity.BOTTOM);
            // The dialog gets the full display width and 30% of the display height; for example, a
            // 1920-pixel-tall display gives a 576-pixel dialog.
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = mSelectPosiDialog.getWindow().getAttributes();
            //设置dialog的宽占满屏幕
            lp.width = (int) d.getWidth();
            //设置dialog的高占0.3
            lp.height = (int) (d.getHeight() * 0.3);
            mSelectPosiDialog.getWindow().setAttributes(lp);
            mSelectPosiDialog.setCanceledOnTouchOutside(true);
        }
        mSelectPosiDialog.show();
    }

    //# 隐藏职位选择框
    private void hideSelectPosiDialog() {
        // The null check covers the case where the picker was never opened.
        if (mSelectPosiDialog != null) {
            mSelectPosiDialog.dismiss();
        }
    }
    //隐藏了性别选择框
    private final void hideSelectGenderDialog() {
        if(mGenderDialog != null) {
            mGenderDialog.dismiss();
        }
    }


    private SelectDialog mGenderDialog;

    /**
     * The gender dialog is created once from genders; the picked string is written to tv_gender
     * and later sent unchanged.
     */
    private void showSelectGenderDialog() {
        if(mGenderDialog == null) {
            mGenderDialog = new SelectDialog(this, genders, new SelectPositionDialog.OnSelectListener() {
                @Override
                public void onSelect(String content) {
                    tv_gender.setText(content);
                }
            });
        }
        mGenderDialog.show();
    }

    private TextView mTvBottom;
    private String[] ages;

    //弹出年龄选择框
    private final void showSelectAgeDialog(){
        // Built once with 61 entries, from 1960 at i = 0 to 2020 at i = 60; the chosen year string
        // is what registration sends as age.
        if(ages == null) {
            ages = new String[61];
            for (int i = 0; i < ages.length; i++) {
                ages[i] = String.valueOf(i + 1960);
            }
        }
        // Like the gender dialog, this one is created on first use and reused afterwards.
        if(mAgeDialog == null) {
            mAgeDialog = new SelectDialog(this, ages, new SelectPositionDialog.OnSelectListener() {
                @Override
                public void onSelect(String content) {
                    tv_age.setText(content);
                }
            });
        }
        mAgeDialog.show();
    }

    private SelectDialog mAgeDialog;

    //# 隐藏年龄选择框
    private final void hideSelectAgeDialog(){
        if(mAgeDialog != null){
            mAgeDialog.dismiss();
        }
    }


    //销毁了页面
    @Override
    protected void onDestroy() {
        //移除所有的回调和消息
        handler.removeCallbacksAndMessages(null);
        // Dialogs are dismissed, not just hidden, before super.onDestroy, so none keeps a window
        // attached to the finished activity.
        hideSelectAgeDialog();
        hideSelectPosiDialog();
        hideSelectGenderDialog();
        super.onDestroy();
    }
}

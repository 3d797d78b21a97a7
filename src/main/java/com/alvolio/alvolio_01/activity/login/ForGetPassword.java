/*
 * Password-reset screen: the user enters a phone number, asks for an SMS code, then submits the
 * code with a new password. Tapping the code button checks the phone and requests a code. A "True"
 * reply starts a countdown that keeps the button disabled; the countdown runs as a loop between
 * startRoll's delayed runnable and the handler, which share the num and flag fields. Submitting
 * checks all three inputs, sends them in one GET request and opens the login screen when the reply
 * code is 200. initView must run before initListener, because the listeners are set on the views
 * it finds.
 */
package com.alvolio.alvolio_01.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.QuXiaoGuanZhu;
import com.alvolio.alvolio_01.bean.YanZhengMa;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.RegCheckUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 忘记密码
 */
public class ForGetPassword extends BaseTwoActivity {

    private static final String TAG = "ForGetPassword" ;
    private TextView tv_center;
    private ImageView iv_left;
    private ImageView iv_password;
    private RelativeLayout rl_login;
    /**手机号*/
    private String phone;
    /**验证码*/
    private String code;
    /**新密码*/
    private String new_password;
    boolean passwordFlag = false ;
    private TextView tv_code;
    private EditText et_phone;
    private EditText et_code;
    private EditText et_new_password;
    /**
     * Seconds left in the countdown; set to 60 when a code is sent and lowered by one on each
     * startRoll tick.
     */
    private int num;
    /**
     * Countdown state: 0 before any code is requested, 1 while ticking, 2 once the handler has
     * stopped the countdown.
     */
    private int flag;

    /**
     * Receives the empty message sent at the end of each startRoll tick and decides whether to
     * schedule another tick.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Reached when a tick has just brought num down to 1. Starting from 60, the 59th tick
            // sets num to 1, so here the button is restored and made clickable again, and flag
            // becomes 2. Because that happens before the check below, the loop ends.
            if (num==1){
                tv_code.setText("获取验证码");
                tv_code.setTextColor(Color.parseColor("#FFFFFF"));
                tv_code.setClickable(true);
                flag = 2 ;
            }
            if (flag == 1){
                startRoll();
            }
        };

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            // Each way out of this branch hides the dialog shown at its start: the early returns
            // do it directly, and both request callbacks do it later.
            case R.id.rl_regist:
                showDialog();
                phone = et_phone.getText().toString().trim();
                new_password = et_new_password.getText().toString().trim();
                code = et_code.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ToastUtils.show(mContext,"手机号不能为空");
                    hiddenDialog();
                    return;
                }
                if (!RegCheckUtils.CheckPhone(phone)){
                    ToastUtils.show(mContext,"手机号格式不正确");
                    hiddenDialog();
                    return;
                }
                // The phone is URL-encoded only after it has passed the format check, so the check
                // sees the raw input. UTF-8 is always supported, so the catch is not expected to
                // run.
                try {
                    phone = URLEncoder.encode(phone,"utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(new_password)){
                    ToastUtils.show(mContext, "密码不能为空");
                    hiddenDialog();
                    return;
                }else if (!RegCheckUtils.CheckZiMu_ShuZi(new_password)){
                    ToastUtils.show(mContext,"密码格式必须为6-16位字母，数字");
                    hiddenDialog();
                    return;
                }
                if (TextUtils.isEmpty(code)){
                    ToastUtils.show(mContext,"验证码不能为空");
                    hiddenDialog();
                    return;
                }
                // httpUtils here is the base activity's instance, while getCode builds its own.
                // The reply is read as a QuXiaoGuanZhu, and only its Code is checked.
                httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Password_Reset+"?phone="+phone+"&usercode="+code+"&password="+new_password, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("res:"+responseInfo.result);
                        QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils.jsonToBean(responseInfo.result, QuXiaoGuanZhu.class);
                        if (quXiaoGuanZhu.Code==200){
                            hiddenDialog();
                            ToastUtils.show(mContext,"密码修改完成");
                            // The login screen is started without finishing this one.
                            Intent intent = new Intent(mContext, LoginOneActivity.class);
                            startActivity(intent);
                        } else {
                            hiddenDialog();
                            ToastUtils.show(mContext,"密码修改失败");
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hiddenDialog();
                    }
                });
                break;
            case R.id.iv_password:
                // passwordFlag true means the password is currently shown as plain text. Each tap
                // flips the transformation, the flag and the eye icon together.
                if(passwordFlag){
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance()) ;
                    passwordFlag = !passwordFlag ;
                    iv_password.setImageResource(R.drawable.eyeclose);
                }else{
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance()) ;
                    passwordFlag = !passwordFlag ;
                    iv_password.setImageResource(R.drawable.rectangle1274);
                }
                break;
            case R.id.tv_code:
                getCode();
                break;

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_forget_password_2);
        initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        rl_login = (RelativeLayout) findViewById(R.id.rl_regist);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_center.setText("忘记密码");
        iv_right.setVisibility(View.GONE);

        iv_password.setImageResource(R.drawable.eyeclose);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        tv_code.setOnClickListener(this);
    }
    /**获取验证码*/
    public void getCode() {
        // The dialog is shown before the checks, so each failing check hides it again before
        // returning.
        showDialog();
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            ToastUtils.show(mContext,"手机号不能为空");
            hiddenDialog();
            return;
        }
        if (!RegCheckUtils.CheckPhone(phone)){
            ToastUtils.show(mContext,"手机号格式不正确");
            hiddenDialog();
            return;
        }
        // A new HttpUtils is built for this request, and the phone goes into the query as typed.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.ACQUIRE_SMS_CODE + "?phone="+ phone, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("urlres:"+responseInfo.result);
                // codeError comes from the base activity; when it rejects the result, only the
                // dialog is hidden.
                if (codeError(responseInfo.result)){
                    parseJsonYanZhengMa(responseInfo.result);
                    hiddenDialog();
                } else {
                    hiddenDialog();
                }

            }
        });
    }

    private YanZhengMa yanZhengMa ;
    /**验证码解析*/
    public void parseJsonYanZhengMa(String result) {
        // The parsed reply is kept in a field, and Success is compared with the string "True",
        // case included.
        yanZhengMa = GsonUtils.jsonToBean(result, YanZhengMa.class);
        Log.i(TAG, yanZhengMa.Success+"-------------"+yanZhengMa.Msg+"---"+yanZhengMa.Code);
        if ("True".equals(yanZhengMa.Success)){
            flag = 1 ;
            num = 60;
            // Setting flag to 1 and num to 60 before the first tick is what lets the handler keep
            // rescheduling.
            startRoll();
        } else {
            ToastUtils.show(mContext,yanZhengMa.Msg);
        }

    }
    /**
     * Schedules one tick a second later. The tick lowers num, shows the seconds left and keeps the
     * button unclickable, then messages the handler, which either schedules the next tick or
     * restores the button.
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
}

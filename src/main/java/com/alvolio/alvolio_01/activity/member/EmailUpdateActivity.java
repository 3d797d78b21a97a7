/*
 * Changes the member's email in two steps. getCode validates the typed address and asks the server
 * to send a verification code; on success, parseJsonYanZhengMa starts a one-second countdown that
 * disables the code button. The confirm button validates the code and address and sends both with
 * the user id in a GET query. parseJsonEmailUpdate closes the screen once the server answers with
 * Success "True". startRoll and handler call each other, sharing num and flag, until the countdown
 * ends.
 */
package com.alvolio.alvolio_01.activity.member;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.MemberPasswordUpdate;
import com.alvolio.alvolio_01.bean.YanZhengMa;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.RegCheckUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;

/**
 * 新邮箱修改
 */
public class EmailUpdateActivity extends BaseTwoActivity {
    private ImageView iv_left;
    private TextView tv_center;
    private EditText et_email;
    private EditText et_code;
    private TextView tv_code;
    private TextView tv_email_change_sure;

    private YanZhengMa yanZhengMa;
    private MemberPasswordUpdate memberPasswordUpdate;

    private String email;

    /**
     * flag is 1 while the countdown runs and 2 after it ends. num holds the seconds left, starting
     * at 60.
     */
    private int flag;
    private int num;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_code:
                getCode();
                break;
            case R.id.tv_email_change_sure:
                String email =  et_email.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                // The code is checked before the address, so with both empty only the empty-code
                // message appears.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(mContext,"验证码不能为空");
                    return;
                }
                if (TextUtils.isEmpty(email)){
                    ToastUtils.show(mContext,"邮箱不能为空");
                    return;
                }
                if (!RegCheckUtils.CheckEmail(email)) {
                    ToastUtils.show(mContext,"输入的邮箱格式不对");
                    return;
                }
                showDialog();
                // The address goes through encodeParam before being placed in the query string.
                // The code is appended unchanged.
                email = EncodeAndDecodeUtil.encodeParam(email);
                System.out.println("url:"+UrlContansts.Member_Email_Update+"?userid="+AlvoLioApplication.getInstance().userid+"&newemail="+email+"&usercode="+code);
                httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_Email_Update+"?userid="+AlvoLioApplication.getInstance().userid+"&newemail="+email+"&usercode="+code, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        hiddenDialog();
                        // The dialog is hidden first, so it closes whether or not codeError
                        // accepts the body.
                        if(codeError(arg0.result)) {
                            parseJsonEmailUpdate(arg0.result);
                        }
                    }
                });
                break;
        }
    }

    public void parseJsonEmailUpdate(String json){
        memberPasswordUpdate = GsonUtils.jsonToBean(json,MemberPasswordUpdate.class);
        // Only an exact "True" counts. Any other value leaves the screen open without a message.
        if ("True".equals(memberPasswordUpdate.Success)) {
            ToastUtils.show(mContext,"修改成功");
            finish();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_email_update);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        et_email = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_email_change_sure = (TextView) findViewById(R.id.tv_email_change_sure);

        tv_center.setText("邮箱修改");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_email_change_sure.setOnClickListener(this);
    }

    public void getCode(){
        // The dialog is shown before validation, so each early return must hide it again.
        showDialog();
        String email = et_email.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            ToastUtils.show(mContext,"邮箱不能为空");
            hiddenDialog();
            return;
        }
        if (!RegCheckUtils.CheckEmail(email)) {
            ToastUtils.show(mContext,"输入的邮箱格式不对");
            hiddenDialog();
            return;
        }
        email = EncodeAndDecodeUtil.encodeParam(email);
        System.out.println("url邮箱修改:"+UrlContansts.Member_Email_Code+"?email="+email+"&userid="+AlvoLioApplication.getInstance().userid);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_Email_Code+"?email="+email+"&userid="+AlvoLioApplication.getInstance().userid,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The dialog is hidden in both branches. A body accepted by codeError is parsed
                // first.
                if (codeError(arg0.result)) {
                    parseJsonYanZhengMa(arg0.result);
                    hiddenDialog();
                } else {
                    hiddenDialog();
                }
            }
        });
    }
    public void parseJsonYanZhengMa(String json){
        yanZhengMa =GsonUtils.jsonToBean(json,YanZhengMa.class);
        // On refusal the server's Msg is shown and the button stays usable. On acceptance the
        // counter starts at 60.
        if (!"True".equals(yanZhengMa.Success)) {
            ToastUtils.show(mContext,yanZhengMa.Msg);
        } else {
            flag=1;
            num=60;
            startRoll();
        }
    }
    public void startRoll() {
        // 一秒后更新倒计时文字，并通知 handler 继续
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each tick lowers num before showing it, so the first label reads 59. Each tick
                // also keeps the button grey and unclickable.
                num--;
                tv_code.setText(num + "秒后重新获取");
                tv_code.setTextColor(Color.parseColor("#B8B8B8"));
                tv_code.setClickable(false);
                // An empty message to the handler decides whether to schedule the next tick.
                handler.obtainMessage().sendToTarget();
            }
        }, 1000);
    }
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // When num reaches 1, about 59 seconds after the start, the label and colour are
            // restored, the button becomes clickable and flag 2 stops the loop. The "1秒后重新获取"
            // label set in the same tick is replaced at once.
            if (num == 1) {
                tv_code.setText("获取验证码");
                tv_code.setTextColor(Color.parseColor("#65ccdc"));
                tv_code.setClickable(true);
                flag = 2;
            }
            // While flag stays 1 the next tick is posted, so the loop runs from num 60 down to 1.
            if (flag == 1) {
                startRoll();
            }
        }
    };
}

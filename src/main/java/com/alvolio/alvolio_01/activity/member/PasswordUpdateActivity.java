/*
 * Lets the signed-in user change their password: two eye icons toggle whether the two new-password
 * fields show plain text, and the submit button validates the three inputs locally before sending
 * old and new passwords to the server in one GET request. The reply goes through the base class's
 * codeError check and then parseJsonMemberPasswordUpdate, which closes the screen only on success.
 * Each flag holds one field's visibility state and is flipped together with its icon on every
 * click.
 */
package com.alvolio.alvolio_01.activity.member;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.MemberPasswordUpdate;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.RegCheckUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;

public class PasswordUpdateActivity extends BaseTwoActivity {

    private ImageView iv_left;
    private TextView tv_center;
    private EditText et_current_pwd, et_new_pwd, et_new_pwd_02;
    private ImageView iv_password, iv_password_02;
    private RelativeLayout rl_login;
    private MemberPasswordUpdate memberPasswordUpdate;

    /**
     * Visibility state of et_new_pwd: when true, the next click masks the text and shows eyeclose;
     * when false, the next click shows plain text.
     */
    boolean passwordFlag = false;
    /**
     * Same state as passwordFlag, for et_new_pwd_02 and iv_password_02.
     */
    boolean passwordFlag2 = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // 密码明文和非明文显示
            case R.id.iv_password:
                // The flag is flipped in both branches so each click does the opposite of the
                // previous one.
                if (passwordFlag) {
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 显示为密码
                    passwordFlag = !passwordFlag;
                    iv_password.setImageResource(R.drawable.eyeclose);
                } else {
                    et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 显示明文
                    passwordFlag = !passwordFlag;
                    iv_password.setImageResource(R.drawable.rectangle1274);
                }
                break;

            // Mirrors the first toggle for the confirmation field; the current-password field has
            // no toggle.
            case R.id.iv_password_02:
                if (passwordFlag2) {
                    et_new_pwd_02.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());// 显示为密码
                    passwordFlag2 = !passwordFlag2;
                    iv_password_02.setImageResource(R.drawable.eyeclose);
                } else {
                    et_new_pwd_02.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());// 显示为明文
                    passwordFlag2 = !passwordFlag2;
                    iv_password_02.setImageResource(R.drawable.rectangle1274);
                }
                break;

            case R.id.rl_regist:
                // All three inputs are trimmed, so leading and trailing spaces are never part of
                // the password sent.
                String current_pwd = et_current_pwd.getText().toString().trim();
                String new_pwd = et_new_pwd.getText().toString().trim();
                String new_pwd_02 = et_new_pwd_02.getText().toString().trim();
                //验证
                if (TextUtils.isEmpty(current_pwd) || TextUtils.isEmpty(new_pwd) || TextUtils.isEmpty(new_pwd_02)) {
                    ToastUtils.show(mContext, "密码不能为空");
                    return;
                }
                // Checks run in the order empty, format, match, and the first failing check shows
                // one toast and stops, e.g. an empty confirm field reports emptiness even if the
                // other two fail the format check.
                if (!RegCheckUtils.CheckZiMu_ShuZi(current_pwd) || !RegCheckUtils.CheckZiMu_ShuZi(new_pwd) ||
                        !RegCheckUtils
                                .CheckZiMu_ShuZi(new_pwd_02)) {
                    ToastUtils.show(mContext, "密码必须为6-16位");
                    return;
                }
                // Only the two new entries are compared with each other here.
                if (!new_pwd.equals(new_pwd_02)) {
                    ToastUtils.show(mContext, "两次输入的新密码不一致！");
                    return;
                }
                //修改密码，并接收返回值
                showDialog();
                // The values are concatenated into the query string exactly as typed after
                // trimming.
                httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_Pwd_Update + "?userid="
                                + AlvoLioApplication.getInstance().userid + "&newpassword=" + new_pwd + "&oldpassword="
                                + current_pwd,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String s) {
                                hiddenDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // The dialog is hidden before the check so it closes whether or
                                // not codeError passes.
                                hiddenDialog();
                                if (codeError(responseInfo.result)) {
                                    parseJsonMemberPasswordUpdate(responseInfo.result);
                                }
                            }
                        });
                break;
        }

    }

    /**
     * 密码修改的解析回调
     *
     * @param result
     */
    public void parseJsonMemberPasswordUpdate(String result) {
        memberPasswordUpdate = GsonUtils.jsonToBean(result, MemberPasswordUpdate.class);
        // Success must equal the exact string "True"; any other value leaves the screen open with
        // no message from this method.
        if ("True".equals(memberPasswordUpdate.Success)) {
            ToastUtils.show(mContext, "修改成功了");
            finish();
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_password_update);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        et_current_pwd = (EditText) findViewById(R.id.et_current_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        et_new_pwd_02 = (EditText) findViewById(R.id.et_new_pwd_02);
        iv_password_02 = (ImageView) findViewById(R.id.iv_password_02);
        // The submit view with id rl_regist is kept in rl_login, and onClick matches it by
        // rl_regist.
        rl_login = (RelativeLayout) findViewById(R.id.rl_regist);
        tv_center.setText("修改密码");
        // Both icons start as rectangle1274 while passwordFlag and passwordFlag2 are false.
        iv_password.setImageResource(R.drawable.rectangle1274);
        iv_password_02.setImageResource(R.drawable.rectangle1274);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        iv_password.setOnClickListener(this);
        iv_password_02.setOnClickListener(this);
        rl_login.setOnClickListener(this);
    }
}

/*
 * Runs the login screen: it checks the typed name and password, then logs in as a normal user by
 * GET or as an agency by POST, depending on the toggle, or through WeChat via ShareSDK. Each path
 * that reaches a 200 code loads user permissions through AlvoLioApplication.getUserPermissions and
 * caches them for a day. It then stores the user id, a login flag and the signature in the
 * application object and SharedPreferences, calls imLogin, and either finishes or opens
 * MainActivity. The WeChat path goes from authorize through the platform callbacks and UIHandler
 * messages into handleMessage, which sends the server request parsed by parseJsonWechatLogin.
 * Request code 1 results come back to onActivityResult, which saves the WeChat user data on
 * RESULT_OK.
 */
package com.alvolio.alvolio_01.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.llollox.androidtoggleswitch.widgets.ToggleSwitch;
import com.mob.tools.utils.UIHandler;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.UserInfoManager;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.MainActivity;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.Login;
import com.alvolio.alvolio_01.bean.UserPermission;
import com.alvolio.alvolio_01.bean.WechatLogin;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.RegCheckUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginOneActivity extends BaseActivity implements Handler.Callback, PlatformActionListener {

    private static final String TAG = "LoginOneActivity";
    private EditText et_name, et_password;
    private RelativeLayout rl_login;
    private ImageView iv_password;
    boolean passwordFlag = false; //密码是否可见
    private TextView tv_register;
    private TextView tv_forget_password;
    private String name, password;
    private Login login;
    private ToggleSwitch mLoginToggleButton;
    private ViewGroup mRegistrationLayout;
    /**
     * True means the toggle is at position 0, so doLogin calls doNormalLogin; false means
     * doAgencyLogin is called.
     */
    private boolean mNormalLogin = true;
    private RelativeLayout rl_wechat_login;
    private ImageView iv_right;
    private TextView tv_center;
    /**
     * Message codes read by handleMessage; the platform callbacks post MSG_AUTH_COMPLETE,
     * MSG_AUTH_ERROR, MSG_AUTH_CANCEL and, through login, MSG_LOGIN.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    /**
     * Filled by onComplete from the platform database and later read by handleMessage for the
     * WeChat server request, so they must be set before MSG_LOGIN is handled.
     */
    private String name2;
    private String openId;
    private String imathPath;
    /**
     * Kept as a field because saveUserData reads the first Data record from it, both inside the
     * permission callback and later in onActivityResult.
     */
    private WechatLogin wechatLogin;

    @Override
    public void initView() {
        setContentView(R.layout.activity_login_2);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        // The SDK is set up here, before onClick can build a Wechat platform from this activity.
        ShareSDK.initSDK(this);
        tv_center = (TextView) findViewById(R.id.tv_center);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        mLoginToggleButton = (ToggleSwitch) findViewById(R.id.login_toggle);
        et_name = (EditText) findViewById(R.id.et_name);
        et_password = (EditText) findViewById(R.id.et_password);
        iv_password = (ImageView) findViewById(R.id.iv_password);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        rl_login = (RelativeLayout) findViewById(R.id.rl_regist);
        tv_register = (TextView) findViewById(R.id.tv_register);
        mRegistrationLayout = (ViewGroup) findViewById(R.id.registration_layout);
        rl_wechat_login = (RelativeLayout) findViewById(R.id.rl_wechat_login);
        iv_left.setVisibility(View.GONE);
        iv_password.setImageResource(R.drawable.eyeclose);
        // Position 0 matches mNormalLogin being true; setNormalLogin is not called here, so both
        // layouts keep their visibility from the layout file until the switch changes.
        mLoginToggleButton.setCheckedPosition(0);
        mLoginToggleButton.setOnChangeListener(new ToggleSwitch.OnChangeListener() {
            @Override
            public void onToggleSwitchChanged(int position) {
                // Any position other than 0 counts as agency login and hides the registration
                // links and the WeChat button.
                LoginOneActivity.this.setNormalLogin(position == 0);
            }
        });
        mNormalLogin = true;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden views still take up their space and the
     * layout does not shift when switching.
     */
    private void setNormalLogin(boolean normalLogin) {
        mNormalLogin = normalLogin;
        if (mNormalLogin) {
            mRegistrationLayout.setVisibility(View.VISIBLE);
            rl_wechat_login.setVisibility(View.VISIBLE);
        } else {
            mRegistrationLayout.setVisibility(View.INVISIBLE);
            rl_wechat_login.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initListener() {
        rl_login.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        rl_wechat_login.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        iv_password.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password:
                // passwordFlag true means the text is currently shown; each tap swaps the
                // transformation method and the eye icon, then inverts the flag.
                if (passwordFlag) {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 隐藏密码
                    passwordFlag = !passwordFlag;
                    iv_password.setImageResource(R.drawable.eyeclose);
                } else {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// 显示密码
                    passwordFlag = !passwordFlag;
                    iv_password.setImageResource(R.drawable.rectangle1274);

                }
                break;
            case R.id.rl_regist: //登录
                doLogin();
                break;
            case R.id.tv_register: //注册
                Intent intent = new Intent(mContext, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_forget_password://忘记密码
                Intent intent2 = new Intent(mContext, ForGetPassword.class);
                startActivity(intent2);
                break;
            case R.id.iv_right://右边的返回按钮
                // The same "exitFromMember" check appears in onBackPressed: a value of "1" exits
                // the app through the application object, and anything else, including no extra,
                // opens MainActivity.
                if ("1".equals(getIntent().getStringExtra("exitFromMember"))) {
                    AlvoLioApplication.getInstance().exitt();
                } else {
                    Intent intent3 = new Intent(mContext, MainActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.rl_wechat_login:
                // A fresh Wechat platform is built on each tap and handed to authorize, which
                // attaches this activity as its listener.
                Platform wechat = new Wechat(this);
                authorize(wechat);
                break;
        }
    }

    //登录校验,校验成功联网请求登录
    private void doLogin() {
        // The dialog is shown before validation, so each early return below must hide it again; on
        // the request paths the network callbacks hide it.
        showDialog();
        name = et_name.getText().toString().trim();
        password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(mContext, "用户名或手机号不能为空");
            hiddenDialog();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(mContext, "密码不能为空");
            hiddenDialog();
            return;
        }
        // The toast text says this check accepts 6 to 16 digits or letters; the password is
        // trimmed before the check.
        if (!RegCheckUtils.CheckZiMu_ShuZi(password)) {
            ToastUtils.show(mContext, "密码只能为6-16位的数字或者字母");
            hiddenDialog();
            return;
        }
        if (mNormalLogin) {
            doNormalLogin();
        } else {
            doAgencyLogin();
        }
    }

    /**
     * Sends the credentials as POST body fields and parses the reply with isAgency true, which
     * stores login flag "3".
     */
    private void doAgencyLogin() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("username", name);
        params.addBodyParameter("password", password);
        getDataFirstForPost(UrlContansts.LoginAgency, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hiddenDialog();
                parseJsonLogin(responseInfo.result, true);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }
        });
    }

    private void doNormalLogin() {
        // Only the user name goes through encodeParam; the password is joined into the query
        // string as typed, after trimming.
        String encodedName = EncodeAndDecodeUtil.encodeParam(name);
        String res = UrlContansts.Login + "?username=" + encodedName + "&password=" + password;
        getDataFirstForGet(UrlContansts.Login + "?username=" + encodedName + "&password=" + password, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hiddenDialog();
                // isAgency false makes parseJsonLogin store login flag "1".
                parseJsonLogin(responseInfo.result, false);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }
        });
    }

    private void authorize(Platform plat) {
        // Removing the stored account and clearing cookies makes each tap start a new
        // authorization instead of reusing an earlier one.
        plat.removeAccount();
        ShareSDK.removeCookieOnAuthorize(true);
        plat.setPlatformActionListener(this);
        //关闭SSO授权
        plat.SSOSetting(true);
        //要数据不要功能，主要体现在不会重复出现授权界面
        plat.showUser(null);
    }

    /**
     * Only plat is used; it becomes the message object and fills the logining string in
     * handleMessage, which then starts the server request.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    public void parseJsonLogin(String result, boolean isAgency) {
        // Login flags kept across the class: "1" normal, "3" agency, and "2" for WeChat in
        // saveUserData.
        String loginFlag = isAgency ? "3" : "1";
        login = GsonUtils.jsonToBean(result, Login.class);
        Log.i("login", "code--->" + login.Code + ";msg--->" + login.Msg);
        // When httpError returns false the method stops here, with no navigation and nothing
        // stored.
        if (!httpError(login.Code, login.Msg)) return;
        if (login.Code == 200) {
            // Only the first Data record is used, so a 200 reply is expected to hold at least one
            // user.
            AlvoLioApplication.getUserPermissions(login.Data.get(0)._User_ID, new OnGetUserLevelCallback() {
                @Override
                public void onSuccess(Map<String, UserPermission> permissionMap, String json) {
                    ToastUtils.show(mContext, "登录成功");

                    AlvoLioApplication.getInstance().permissionMap = permissionMap;
                    SharedPreferencesUtil.saveStringData(mContext, "permissions", json);
                    // The permission cache expires one day after now: 1000 × 60 × 60 × 24 =
                    // 86,400,000 ms added to the current time.
                    SharedPreferencesUtil.saveLongData(mContext, "permissionAge", System.currentTimeMillis() + (1000L * 60 * 60 * 24));

                    AlvoLioApplication.getInstance().userid = login.Data.get(0)._User_ID;
                    AlvoLioApplication.getInstance().loginFlag = loginFlag;
                    SharedPreferencesUtil.saveStringData(mContext, "userid", login.Data.get(0)._User_ID);
                    SharedPreferencesUtil.saveStringData(mContext, "loginFlag", loginFlag);
                    SharedPreferencesUtil.saveStringData(mContext, "userSig", login.Data.get(0)._CloudCommunication_Sign);
                    AlvoLioApplication.getInstance().imLogin();
                    // With "isLoginUtils" set to "1" this screen was opened to log in and return,
                    // so it finishes; otherwise it opens MainActivity.
                    if ("1".equals(getIntent().getStringExtra("isLoginUtils"))) {
                        finish();
                    } else {
                        Intent intent3 = new Intent(mContext, MainActivity.class);
                        startActivity(intent3);
                    }
                    UserInfoManager.get().updateFollowedAgencys();
                    UserInfoManager.get().updateAgencyInfo();
                }

                @Override
                public void onFail(String res) {

                }
            });

        }
    }


    /**
     * 获取数据
     */
    public void getDataForWeChatLogin(String username, String openId, String imgPath) {
        String res = UrlContansts.Login_By_WeiXin + "?username=" + username + "&openid=" + openId + "&imgpath=" + imgPath;
        System.out.println("res:" + res);
        String username1 = null;
        try {
            // Only the user name is URL-encoded as UTF-8; openId and imgPath are appended as they
            // come from the platform.
            username1 = URLEncoder.encode(username, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = UrlContansts.Login_By_WeiXin + "?username=" + username1 + "&openid=" + openId + "&imgpath=" + imgPath;
        Log.i("login", url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(mContext, getString(R.string.http_failure));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("res:" + responseInfo.result);
                // parseJsonWechatLogin runs only when codeError returns true for the raw reply.
                if (codeError(responseInfo.result)) {
                    parseJsonWechatLogin(responseInfo.result);
                }
            }
        });
    }

    /**
     * 解析json
     *
     * @param result
     */
    public void parseJsonWechatLogin(String result) {
        wechatLogin = GsonUtils.jsonToBean(result, WechatLogin.class);
        // 201 and every code other than 200 show the server message; only 200 goes on to load
        // permissions.
        if (wechatLogin.Code == 201) {
            ToastUtils.show(this, wechatLogin.Msg);
        } else if (wechatLogin.Code == 200) {//登录成功进入主页
            AlvoLioApplication.getUserPermissions(wechatLogin.Data.get(0)._User_ID, new OnGetUserLevelCallback() {
                @Override
                public void onSuccess(Map<String, UserPermission> permissionMap, String json) {
                    ToastUtils.show(mContext, "登录成功");

                    AlvoLioApplication.getInstance().permissionMap = permissionMap;
                    SharedPreferencesUtil.saveStringData(mContext, "permissions", json);
                    SharedPreferencesUtil.saveLongData(mContext, "permissionAge", System.currentTimeMillis() + (1000L * 60 * 60 * 24));
                    // When opened from the login helper, the user data is saved even without a
                    // phone number and the screen finishes.
                    if ("1".equals(getIntent().getStringExtra("isLoginUtils"))) {
                        saveUserData();
                        finish();
                    } else {
                        if (TextUtils.isEmpty(wechatLogin.Data.get(0)._User_Phone)) {
                            // A user with no phone is sent to bind one, and nothing is saved yet;
                            // saving happens later in onActivityResult when request code 1 returns
                            // RESULT_OK.
                            BindPhoneActivity.actionStart(LoginOneActivity.this, wechatLogin.Data.get(0)._User_Name, wechatLogin.Data.get(0)._User_ID);
                        } else {
                            saveUserData();
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onFail(String res) {

                }
            });
        } else {
            ToastUtils.show(this, wechatLogin.Msg);
        }
    }

    /**
     * Copies the first WeChat Data record into the application object and SharedPreferences with
     * flag "2", then calls imLogin; wechatLogin must already be parsed.
     */
    private void saveUserData() {
        AlvoLioApplication.getInstance().userid = wechatLogin.Data.get(0)._User_ID;
        AlvoLioApplication.getInstance().loginFlag = "2";
        SharedPreferencesUtil.saveStringData(mContext, "userid", wechatLogin.Data.get(0)._User_ID);
        SharedPreferencesUtil.saveStringData(mContext, "loginFlag", "2");
        SharedPreferencesUtil.saveStringData(mContext, "userSig", wechatLogin.Data.get(0)._CloudCommunication_Sign);
        AlvoLioApplication.getInstance().imLogin();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        name2 = platform.getDb().getUserName();//获取用户名字
        openId = platform.getDb().getUserId();//获取用户id
        imathPath = platform.getDb().getUserIcon();//获取用户头像
        System.out.println("name:" + name2 + ",openId:" + openId + ",unatgPath:" + imathPath + ",res:" + hashMap);
        // The user fields above are stored for any action, but messages are posted only for
        // ACTION_USER_INFOR, the action that showUser in authorize asks for.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            // MSG_AUTH_COMPLETE is posted before MSG_LOGIN, so the completion toast is queued
            // ahead of the logining toast and the server request.
            login(platform.getName(), platform.getDb().getUserId(), hashMap);

        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // The stack trace is printed for every action, while the error toast is posted only for
        // ACTION_USER_INFOR.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages come through UIHandler, so the toasts and the WeChat request start here rather
        // than directly inside the platform callbacks.
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_LOGIN: {
                String text = getString(R.string.logining, msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                // 发送请求 获取数据 判断
                getDataForWeChatLogin(name2, openId, imathPath);

            }
            break;
            case MSG_AUTH_CANCEL: {
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_CANCEL--------");
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                System.out.println("-------MSG_AUTH_ERROR--------");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
                System.out.println("--------MSG_AUTH_COMPLETE-------");
            }
            break;
        }
        // Returns false for every code, including unknown ones.
        return false;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then, as with the right title button, the app
        // either exits for "exitFromMember" "1" or opens MainActivity.
        super.onBackPressed();
        if ("1".equals(getIntent().getStringExtra("exitFromMember"))) {
            AlvoLioApplication.getInstance().exitt();
        } else {
            Intent intent3 = new Intent(mContext, MainActivity.class);
            startActivity(intent3);
        }
    }

    /**
     * Callback handed to AlvoLioApplication.getUserPermissions by both parse methods; onSuccess
     * receives the parsed permission map and the raw JSON, which is saved to SharedPreferences.
     */
    public interface OnGetUserLevelCallback {
        void onSuccess(Map<String, UserPermission> permissionMap, String json);
        void onFail(String res);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK; only then is the WeChat user data saved, but
                // MainActivity is opened for request code 1 whatever the result.
                if (resultCode == -1) {
                    saveUserData();
                }
                startActivity(new Intent(mContext, MainActivity.class));
                break;

        }
    }
}

package com.alvolio.alvolio_01.activity.member;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.GeRenInfo;
import com.alvolio.alvolio_01.bean.MessageNoRead;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.MyAlertDialog;
import com.alvolio.alvolio_01.view.RoundImageView;

public class VipActivity extends BaseTwoActivity {
    private ImageView iv_left, iv_right;
    private RoundImageView iv_roundImageView;
    private MyAlertDialog myAlertDialog;
    private TextView tv_name, tv_vip_level;
    private BitmapUtils bitmapUtils;
    private RelativeLayout rl_exit, rl_vipfuli, rl_vipupdate, rl_red_dot;

    private TextView tv_red_dot;

    boolean isHttpSuccess = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                Intent intent = new Intent(VipActivity.this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_roundImageView:
                Intent intent1 = new Intent(VipActivity.this, MemberActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_exit: {
                myAlertDialog = new MyAlertDialog(this, "是否真的退出？") {
                    @Override
                    public void sure_ClickCallBack() {
                        myAlertDialog.dismiss();
                        SharedPreferencesUtil.saveStringData(VipActivity.this,"userid","");  // 用户id
                        SharedPreferencesUtil.saveStringData(VipActivity.this,"loginFlag","");         // 登陆的标志
                        SharedPreferencesUtil.saveStringData(VipActivity.this,"agencyId","");           // 用户代理id
                        SharedPreferencesUtil.saveStringData(VipActivity.this,"userSig","");   //当前用户的签名

                        SharedPreferencesUtil.saveStringData(VipActivity.this,"permissions","");
                        AlvoLioApplication.getInstance().imLogout();

                        Intent intent2 = new Intent(VipActivity.this, LoginOneActivity.class);
                        intent2.putExtra("exitFromMember", "1");
                        startActivity(intent2);
                    }

                    @Override
                    public void cancel_ClickCallBack() {
                        myAlertDialog.dismiss();
                    }
                };
                myAlertDialog.show();
            }
            break;
            case R.id.rl_vipfuli: {
                Intent intent2 = new Intent(VipActivity.this,
                        VipDetailActivity.class);
                startActivity(intent2);
            }
            break;
            case R.id.rl_vipupdate: {
                ToastUtils.show(VipActivity.this, "待开通");
            }
            break;
            default:
                break;
        }

    }

    public void getData() {
        showDialog();
        StringBuilder sb = new StringBuilder();
        sb.append(UrlContansts.Member_GeRen_Info);
        sb.append("?userid=");
        sb.append(AlvoLioApplication.getInstance().userid);
        String path = sb.toString();

        httpUtils.send(HttpRequest.HttpMethod.GET, path,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        isHttpSuccess = false;
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        System.out.println("result11:" + responseInfo.result);

                        if (true == codeError(responseInfo.result)) {
                            hiddenDialog();

                            parseJsonGeRenInfo(responseInfo.result);
                        }
                    }

                });
    }

    public void parseJsonGeRenInfo(String jsonStr) {
        GeRenInfo info = GsonUtils.jsonToBean(jsonStr, GeRenInfo.class);

        if (info == null || info.Code != 200) {
            return;

        } else if (info == null
                || (info.Data == null || (info.Data.size() == 0 || (info.Data
                .get(0) == null || info.Data.get(0)._User_Pic == null)))) {
            ToastUtils.show(VipActivity.this, "登录信息丢失，请重新登录");
            Intent intentlogin = new Intent(VipActivity.this, LoginOneActivity.class);
            startActivity(intentlogin);

        } else {

            System.out.println("--path--getData:" + info.Data.get(0)._User_Pic);
            bitmapUtils.display(iv_roundImageView, info.Data.get(0)._User_Pic);
            tv_name.setText(info.Data.get(0)._USER_NAME);
            tv_vip_level.setText(info.Data.get(0)._User_Role);
        }
    }

    @Override
    public void initListener() {
        iv_roundImageView.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        rl_vipfuli.setOnClickListener(this);
        rl_vipupdate.setOnClickListener(this);
    }

    /**
     * 获取未读消息
     */
    public void getDataForNoReadMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append(UrlContansts.Message_No_Read);
        sb.append("?userid=");
        sb.append(AlvoLioApplication.getInstance().userid);
        httpUtils.send(HttpRequest.HttpMethod.GET, sb.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                if (true == codeError(responseInfo.result)) {

                    MessageNoRead data = GsonUtils.jsonToBean(responseInfo.result, MessageNoRead.class);
                    if (data == null || (data.Data == null || (data.Data.size() == 0 || (data.Data.get(0) == null || data.Data.get(0)._total == null)))) {
                        ToastUtils.show(VipActivity.this, "登录信息丢失，请重新登录");
                        Intent intent = new Intent(VipActivity.this, LoginOneActivity.class);
                        startActivity(intent);
                    } else {
                        if ("0".equals(data.Data.get(0)._total)) {
                            rl_red_dot.setVisibility(View.GONE);
                        } else {
                            System.out.println("--total:" + data.Data.get(0)._total);
                            rl_red_dot.setVisibility(View.VISIBLE);
                            tv_red_dot.setText(data.Data.get(0)._total);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_vip);

        initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));

        bitmapUtils = new BitmapUtils(this);

        iv_roundImageView = (RoundImageView) findViewById(R.id.iv_roundImageView);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_vip_level = (TextView) findViewById(R.id.tv_vip_level);
        rl_exit = (RelativeLayout) findViewById(R.id.rl_exit);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_red_dot = (TextView) findViewById(R.id.tv_red_dot);
        rl_red_dot = (RelativeLayout) findViewById(R.id.rl_red_dot);
        rl_red_dot.setVisibility(View.VISIBLE);
        iv_left = (ImageView) findViewById(R.id.iv_left);

        iv_left.setImageResource(R.drawable.whiteback);

        rl_vipfuli = (RelativeLayout) findViewById(R.id.rl_vipfuli);
        rl_vipupdate = (RelativeLayout) findViewById(R.id.rl_vipupdate);
    }

    @Override
    public void initData() {
        getData();

        getDataForNoReadMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = SharedPreferencesUtil.getStringData(VipActivity.this,
                "path", "");

        if (!TextUtils.isEmpty(path)) {
            System.out.println("--fragment--member--onresume" + path);
            bitmapUtils.display(iv_roundImageView, path);
        } else {
            System.out.println("--fragment--member--onresume--null");
        }
    }
}

package com.alvolio.alvolio_01.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.member.AboutAsActivity;
import com.alvolio.alvolio_01.activity.member.AgentIntroActivity;
import com.alvolio.alvolio_01.activity.member.BanBenActivity;
import com.alvolio.alvolio_01.activity.member.FanKuiActivity;
import com.alvolio.alvolio_01.activity.member.MemberActivity;
import com.alvolio.alvolio_01.activity.member.MessageActivity;
import com.alvolio.alvolio_01.activity.member.PolicyActivity;
import com.alvolio.alvolio_01.activity.member.ProvisionActivity;
import com.alvolio.alvolio_01.activity.member.VipActivity;
import com.alvolio.alvolio_01.activity.my.MyPublishActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.bean.BanBen;
import com.alvolio.alvolio_01.bean.GeRenInfo;
import com.alvolio.alvolio_01.bean.MsgUnread;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.MyAlertDialog;
import com.alvolio.alvolio_01.view.RoundImageView;

public class MemberFragment extends BaseFragment {

    private View view;

    private View myPublishView;
    private View myPublishDividerView;//我的展播分隔单元

    private TextView tv_name;
    private TextView tv_zhiye;
    private RelativeLayout rl_exit;
    private String loginFlag;
    private TextView introTv;

    private BitmapUtils bitmapUtils;
    private RoundImageView iv_roundImageView;
    private RelativeLayout rl_about_us, rl_fankui, rl_version, rl_vip;
    private TextView tv_version, tv_red_dot;
    private ImageView iv_right;
    private RelativeLayout rl_red_dot;

    BanBen banBen;

    private TextView mTvPrivacyPolicy;
    private TextView mTvServiceProvision;

    BroadcastReceiver broadcastReceiver;
    BroadcastReceiver notificationReceiver;
    private RelativeLayout careerRl;

    @Override
    public View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_member, null);
        initTitleBar(view);

        loginFlag = AlvoLioApplication.getInstance().loginFlag;
        bitmapUtils = new BitmapUtils(mActivity);

        myPublishView = view.findViewById(R.id.my_publish_layout);
        myPublishDividerView = view.findViewById(R.id.view00);

        iv_roundImageView = (RoundImageView) view.findViewById(R.id.iv_roundImageView);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_zhiye = (TextView) view.findViewById(R.id.tv_zhiye);
        rl_about_us = (RelativeLayout) view.findViewById(R.id.rl_vipfuli);
        rl_fankui = (RelativeLayout) view.findViewById(R.id.rl_fankui);
        rl_version = (RelativeLayout) view.findViewById(R.id.rl_version);
        rl_exit = (RelativeLayout) view.findViewById(R.id.rl_exit);
        iv_right = (ImageView) view.findViewById(R.id.iv_right);

        tv_version = (TextView) view.findViewById(R.id.tv_version);
        tv_red_dot = (TextView) view.findViewById(R.id.tv_red_dot);
        rl_red_dot = (RelativeLayout) view.findViewById(R.id.rl_red_dot);

        rl_red_dot.setVisibility(View.VISIBLE);
        System.out.println("--fragment--member--initview");

        mTvPrivacyPolicy = (TextView) view.findViewById(R.id.tv_privacy_policy);
        mTvServiceProvision = (TextView) view.findViewById(R.id.tv_service_provision);

        UnderlineSpan underlineSpan = new UnderlineSpan();
        SpannableString spannableString = new SpannableString("《隐私政策》");
        spannableString.setSpan(underlineSpan, 1, spannableString.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPrivacyPolicy.setText(spannableString);
        SpannableString spannableString1 = new SpannableString("《服务条款》");
        spannableString1.setSpan(underlineSpan, 1, spannableString1.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvServiceProvision.setText(spannableString1);

        rl_vip = (RelativeLayout) view.findViewById(R.id.rl_vip);
        careerRl = view.findViewById(R.id.careerRl);
        introTv = view.findViewById(R.id.introTv);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        System.out.println("--fragment--member--initdata");
        mActivity.registerReceiver(notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                getDataForNoReadMessage();
            }
        }, new IntentFilter("receivingNotification"));

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("--fragment--member--广播");
                if (!TextUtils.isEmpty(intent.getStringExtra("path"))) {
                    SharedPreferencesUtil.saveStringData(mActivity, "path", intent.getStringExtra("path"));


                    bitmapUtils.display(iv_roundImageView, intent.getStringExtra("path"));
                }
            }
        };

        mActivity.registerReceiver(broadcastReceiver, new IntentFilter("memberFragment"));

        getDataForNoReadMessage();
    }

    boolean isHttpSuccess = true;
    String user_role = "";

    private AgentCompany.AgentCompanyItem mAgentCompanyInfo;

    private void getAgentInfo() {
        HttpUtils memberHttpUtils = new HttpUtils(4000);
        memberHttpUtils.configCurrentHttpCacheExpiry(0);
        memberHttpUtils.configDefaultHttpCacheExpiry(0);
        memberHttpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.AGENCY_INFO + AlvoLioApplication.getAuthParams(null, false), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AgentCompany agentCompany = GsonUtils.jsonToBean(responseInfo.result, AgentCompany.class);
                if (agentCompany != null && agentCompany.Code == 200) {
                    if (agentCompany.Data != null && agentCompany.Data.size() > 0) {
                        mAgentCompanyInfo = agentCompany.Data.get(0);
                        if (mAgentCompanyInfo != null) {
                            introTv.setText(mAgentCompanyInfo._Introduction);
                            tv_name.setText(mAgentCompanyInfo._CompanyName);

                            bitmapUtils.display(iv_roundImageView, mAgentCompanyInfo._logo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(getContext()," 经纪公司信息获取失败");
            }
        });
    }

    public void  getDataBanBen() {
            httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.BanBen, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    hiddenDialog();
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    if(codeError(responseInfo.result)){
                        hiddenDialog();
                        banBen = GsonUtils.jsonToBean(responseInfo.result, BanBen.class);
                        tv_version.setText(banBen.Data.get(0)._id);
                    }
                }
            });



    }

    public void getData() {
        showDialog();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_GeRen_Info + "?userid=" + AlvoLioApplication.getInstance().userid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                isHttpSuccess = false;
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("result11:" + responseInfo.result);
                if(codeError(responseInfo.result)){
                    hiddenDialog();
                    parseJsonGeRenInfo(responseInfo.result);
                }
            }
        });
    }

    public void parseJsonGeRenInfo(String result) {

        GeRenInfo geRenInfo = GsonUtils.jsonToBean(result, GeRenInfo.class);

        if (geRenInfo == null || geRenInfo.Code != 200) {
            return;
        }
        if (geRenInfo != null
                && geRenInfo.Data != null && geRenInfo.Data.size() != 0
                && geRenInfo.Data.get(0) != null && geRenInfo.Data.get(0)._User_Pic != null) {
            System.out.println("--path--getData:" + geRenInfo.Data.get(0)._User_Pic);
            bitmapUtils.display(iv_roundImageView, geRenInfo.Data.get(0)._User_Pic);
            tv_name.setText(geRenInfo.Data.get(0)._USER_NAME);
            tv_zhiye.setText(geRenInfo.Data.get(0)._User_Position);
            user_role = geRenInfo.Data.get(0)._User_Role;
            Log.e("User_role", user_role);
        } else {
            ToastUtils.show(getActivity(), "登录信息丢失，请重新登录");
            startActivity(new Intent(getActivity(), LoginOneActivity.class));
        }

    }

    @Override
    public void initListener() {
        iv_roundImageView.setOnClickListener(this);
        rl_about_us.setOnClickListener(this);
        rl_fankui.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_exit.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        rl_vip.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);
        mTvServiceProvision.setOnClickListener(this);
        myPublishView.setOnClickListener(this);
    }

    private MyAlertDialog myAlertDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_roundImageView:
                if ("1".equals(loginFlag)) {
                    startActivity(new Intent(mActivity, MemberActivity.class));
                }else if ("3".equals(loginFlag)) {
                    startActivity(new Intent(mActivity, AgentIntroActivity.class));
                }
                break;
            case R.id.rl_fankui:
                startActivity(new Intent(mActivity, FanKuiActivity.class));
                break;
            case R.id.rl_vip:
                startActivity(new Intent(mActivity, VipActivity.class));
                break;
            case R.id.rl_version:
                if (banBen != null) {
                    Intent intent = new Intent(mActivity, BanBenActivity.class);
                    intent.putExtra("introduction",banBen.Data.get(0)._introduction);
                    startActivity(intent);
                }
                break;
            case R.id.rl_vipfuli:
                startActivity(new Intent(mActivity, AboutAsActivity.class));
                break;
            case R.id.rl_exit:
                myAlertDialog = new MyAlertDialog(mActivity, "是否真的退出？") {
                    @Override
                    public void sure_ClickCallBack() {
                        myAlertDialog.dismiss();
                        SharedPreferencesUtil.saveStringData(mActivity, "userid", "");
                        SharedPreferencesUtil.saveStringData(mActivity, "loginFlag", "");
                        SharedPreferencesUtil.saveStringData(mActivity, "agencyId", "");
                        SharedPreferencesUtil.saveStringData(mActivity, "userSig", "");
                        SharedPreferencesUtil.saveStringData(mActivity, "permissions", "");
                        //退出im
                        AlvoLioApplication.getInstance().imLogout();

                        Intent intent = new Intent(mActivity, LoginOneActivity.class);
                        intent.putExtra("exitFromMember", "1");
                        startActivity(intent);
                        JPushInterface.stopPush(mActivity);
                    }

                    @Override
                    public void cancel_ClickCallBack() {
                        myAlertDialog.dismiss();
                    }
                };
                myAlertDialog.show();
                break;

            case R.id.iv_right:
                Intent imageView = new Intent(mActivity, MessageActivity.class);
                startActivityForResult(imageView, 1002);
                break;
            case R.id.tv_privacy_policy:
                startActivity(new Intent(mActivity, PolicyActivity.class));
                break;
            case R.id.tv_service_provision:
                startActivity(new Intent(mActivity, ProvisionActivity.class));
                break;
        }
    }

    public void getDataForNoReadMessage() {
        String url = UrlContansts.UNREAD_MSG + "?userid=" + AlvoLioApplication.getInstance().userid;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MsgUnread msgUnread = GsonUtils.jsonToBean(responseInfo.result, MsgUnread.class);

                int total = msgUnread.getData().get(0).getCount();

                if (total <= 0) {
                    rl_red_dot.setVisibility(View.GONE);
                } else {
                    System.out.println("--total:" + msgUnread.getData().get(0).getCount());
                    rl_red_dot.setVisibility(View.VISIBLE);
                    tv_red_dot.setText(String.valueOf(msgUnread.getData().get(0).getCount()));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            System.out.println("--隐藏了Fragment");
        } else {
            System.out.println("--显示了Fragment");
            if (!isHttpSuccess) {
                isHttpSuccess = true;
                refresh();
                getData();
                getDataBanBen();
                getDataForNoReadMessage();
            }

            if (view == null) {
                return;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(broadcastReceiver);
        broadcastReceiver = null;
        mActivity.unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        String path = SharedPreferencesUtil.getStringData(mActivity, "path", "");
        if (!TextUtils.isEmpty(path)) {
            System.out.println("--fragment--member--onresume" + path);
            bitmapUtils.display(iv_roundImageView, path);
        }else {
            System.out.println("--fragment--member--onresume--null");
        }
        if("3".equals(AlvoLioApplication.getInstance().loginFlag)) {
            getAgentInfo();
            myPublishView.setVisibility(View.VISIBLE);
            myPublishDividerView.setVisibility(View.VISIBLE);
            myPublishView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyPublishActivity.start(getActivity());
                }
            });
            careerRl.setVisibility(View.GONE);
            introTv.setVisibility(View.VISIBLE);
        } else {
            getData();
            getDataBanBen();
            getDataForNoReadMessage();
            myPublishView.setVisibility(View.GONE);
            myPublishDividerView.setVisibility(View.GONE);
            careerRl.setVisibility(View.VISIBLE);
            introTv.setVisibility(View.GONE);
        }
    }
}

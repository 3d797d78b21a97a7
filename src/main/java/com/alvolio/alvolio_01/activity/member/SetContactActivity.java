package com.alvolio.alvolio_01.activity.member;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.CommonUtils;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;

public class SetContactActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    TextView title;
    TextView tvTel;
    TextView tvPhone;
    TextView tvMail;
    Switch sTel;
    Switch sPhone;
    Switch sMail;

    private AgentCompany.AgentCompanyItem mAgentCompanyInfo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_contact);
        this.title = (TextView) findViewById(R.id.tv_center);
        this.tvTel = (TextView) findViewById(R.id.tv_tel);
        this.tvPhone = (TextView) findViewById(R.id.tv_phone);
        this.tvMail = (TextView) findViewById(R.id.tv_mail);
        this.sTel = (Switch) findViewById(R.id.swich_tel);
        this.sPhone = (Switch) findViewById(R.id.swich_phone);
        this.sMail = (Switch) findViewById(R.id.swich_mail);

    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        mAgentCompanyInfo = bundle.getParcelable("agencyInfo");

        title.setText(getText(R.string.strcontent));

        initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));

        if (mAgentCompanyInfo._FixedPhone.isEmpty()) {
            tvTel.setHint(R.string.tel_placeholder);
            this.sTel.setChecked(false);
        } else {
            tvTel.setText(mAgentCompanyInfo._FixedPhone);
            if (mAgentCompanyInfo._IsUsable_FixedPhone.equalsIgnoreCase("False")) {
                this.sTel.setChecked(false);
            } else {
                this.sTel.setChecked(true);
            }
        }
        if (mAgentCompanyInfo._MobilePhone.isEmpty()) {
            tvPhone.setHint(R.string.phone_placeholder);
            this.sPhone.setChecked(false);
        } else {
            tvPhone.setText(mAgentCompanyInfo._MobilePhone);
            if (mAgentCompanyInfo._IsUsable_MobilePhone.equalsIgnoreCase("False")) {
                this.sPhone.setChecked(false);
            } else {
                this.sPhone.setChecked(true);
            }
        }
        if (mAgentCompanyInfo._Email.isEmpty()) {
            tvMail.setHint(R.string.mail_placeholder);
            this.sMail.setChecked(false);
        } else {
            tvMail.setText(mAgentCompanyInfo._Email);
            if (mAgentCompanyInfo._IsUsable_Email.equalsIgnoreCase("False")) {
                this.sMail.setChecked(false);
            } else {
                this.sMail.setChecked(true);
            }
        }

        this.sTel.setOnCheckedChangeListener(this);
        this.sPhone.setOnCheckedChangeListener(this);
        this.sMail.setOnCheckedChangeListener(this);

    }

    @Override
    public void initListener() {
        this.findViewById(R.id.iv_left).setOnClickListener(this);
        tvTel.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvMail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_tel:
                showTelInput();
                break;
            case R.id.tv_phone:
                showPhoneInput();
                break;
            case R.id.tv_mail:
                showMailInput();
                break;
        }
    }

    private void showTelInput() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入固定电话").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvTel.setText(editText.getText().toString());
                        saveAgentInfo();
                    }
                }).show();
    }

    private void showPhoneInput() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入手机号").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvPhone.setText(editText.getText().toString());
                        saveAgentInfo();
                    }
                }).show();
    }

    private void showMailInput() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入邮箱").setView(editText);
        inputDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tvMail.setText(editText.getText().toString());
                        saveAgentInfo();
                    }
                }).show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            default:
                saveAgentInfo();
                break;
        }
    }

    private void saveAgentInfo() {
        showDialog();

        HttpUtils httpUtils = new HttpUtils(4 * 1000);
        httpUtils.configCurrentHttpCacheExpiry(0);//配置请求缓存时间
        httpUtils.configDefaultHttpCacheExpiry(0);

        RequestParams params = new RequestParams();
        params.addBodyParameter("AgencyUserID", AlvoLioApplication.getInstance().userid);
        params.addBodyParameter("AgencyUserName", CommonUtils.safeString(mAgentCompanyInfo._User_Name));
        params.addBodyParameter("AgencyTitle", CommonUtils.safeString(mAgentCompanyInfo._CompanyName));
        params.addBodyParameter("MobileNo", CommonUtils.safeString(mAgentCompanyInfo._MobileNo));
        params.addBodyParameter("Address", CommonUtils.safeString(mAgentCompanyInfo._Address));
        params.addBodyParameter("Introduction", CommonUtils.safeString(mAgentCompanyInfo._Introduction));
        params.addBodyParameter("Remarks", CommonUtils.safeString(mAgentCompanyInfo._Remarks));
        params.addBodyParameter("ImgLogo", CommonUtils.safeString(mAgentCompanyInfo._logo));
        params.addBodyParameter("ImgBackgroud", CommonUtils.safeString(mAgentCompanyInfo._background));
        params.addBodyParameter("ContactEmail", tvMail.getText().toString());
        params.addBodyParameter("IsUsable_Email", sMail.isChecked() ? "true" : "false");
        params.addBodyParameter("MobilePhone", tvPhone.getText().toString());
        params.addBodyParameter("IsUsable_MobilePhone", sPhone.isChecked() ? "true" : "false");
        params.addBodyParameter("FixedPhone", tvTel.getText().toString());
        params.addBodyParameter("IsUsable_FixedPhone", sTel.isChecked() ? "true" : "false");

        httpUtils.send(HttpRequest.HttpMethod.POST, UrlContansts.AGENCY_UPDATE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(" AgentIntroActivity ", "  onSuccess : ");

                hiddenDialog();

                Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);
                if (result == null) {
                    return;
                }
                Log.e(" AgentIntroActivity ", "  onSuccess :  code = " + result.Code + " messge = " + result.Msg);
                if (result.Code == 200 || "True".equalsIgnoreCase(result.Success)) {
                    ToastUtils.show(getBaseContext(), "更新成功");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(" SetContactActivity ", "  onFailure : " + s + e.getMessage());

                hiddenDialog();
            }
        });
    }

}

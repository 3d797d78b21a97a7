/*
 * Shows and edits the signed-in agency's profile. initData loads the profile with an uncached GET,
 * keeps the first returned item in mAgentCompanyInfo and copies it into the views. Taps on the
 * logo or background start an image pick whose target is remembered in isSelectLogo, and uploaded
 * paths are held in logoPath and backgroundPath. The introduction and the contact settings are
 * edited in child screens started for a result. Pressing back saves: the held item, with any
 * uploaded image paths applied, is posted to the update endpoint, and the screen closes only when
 * the server reports success.
 */
package com.alvolio.alvolio_01.activity.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

import java.io.File;

import pl.tajchert.nammu.Nammu;

public class AgentIntroActivity extends BaseActivity {
    private TextView companyNameTv;
    private TextView addressTv;
    private TextView phoneTv;
    private TextView introTv;
    private ImageView logoImg;
    private ImageView backgroundImg;
    private LinearLayout introLl;
    private RelativeLayout passwordRl;

    /**
     * Set by onUploadImage for whichever image was chosen. While null, saveAgentInfo keeps the
     * item's existing value for that image.
     */
    private String logoPath;
    private String backgroundPath;
    private String picPath;
    private TextView loginUserNameTv;
    private LinearLayout llContact;


    /**
     * First item of the last successful profile load, null until then. The intro and contact
     * actions and saving all check it before use.
     */
    private AgentCompany.AgentCompanyItem mAgentCompanyInfo;

    private ImageView leftTv;
    private TextView centerTv;
    private TextView tvAlertSetContact;

    @Override
    public void initView() {
        setContentView(R.layout.activity_agent_intro);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        logoImg = findViewById(R.id.logoImg);
        companyNameTv = findViewById(R.id.companyNameTv);
        addressTv = findViewById(R.id.addressTv);
        phoneTv = findViewById(R.id.phoneTv);
        backgroundImg = findViewById(R.id.backgroundImg);
        introLl = findViewById(R.id.introLl);
        introTv = findViewById(R.id.introTv);
        passwordRl = findViewById(R.id.passwordRl);
        loginUserNameTv = findViewById(R.id.loginUserNameTv);
        llContact = findViewById(R.id.ll_contact);
        tvAlertSetContact = findViewById(R.id.tv_alert_setContent);
        leftTv = findViewById(R.id.iv_left);
        centerTv = findViewById(R.id.tv_center);
    }

    @Override
    public void initData() {
        centerTv.setText("经纪公司");
        getAgentInfo();
    }


    private void getAgentInfo() {
        // A new client with a 4000 ms connection timeout and zero cache expiry, so each call
        // reaches the server instead of reusing a cached GET response.
        HttpUtils http = new HttpUtils(4000);
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        // The query string from AlvoLioApplication.getAuthParams is appended directly to the
        // endpoint.
        http.send(HttpRequest.HttpMethod.GET, UrlContansts.AGENCY_INFO + AlvoLioApplication.getAuthParams(null, false), new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AgentCompany result = GsonUtils.jsonToBean(responseInfo.result, AgentCompany.class);
                // Each check guards the next. A null parse result, a code other than 200 or an
                // empty Data list leaves the views and mAgentCompanyInfo as they were.
                if (result != null) {
                    if (result.Code == 200) {
                        if (result.Data != null && result.Data.size() > 0) {
                            mAgentCompanyInfo = result.Data.get(0);
                            if (mAgentCompanyInfo != null) {
                                updateViewData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(getBaseContext(), " 经纪公司信息获取失败");
            }
        });
    }

    private void updateViewData() {
        Log.e(" AgentIntroActivity ", "updateViewData() :  logo : " + mAgentCompanyInfo._logo + "\n background : " + mAgentCompanyInfo._background);
        companyNameTv.setText(mAgentCompanyInfo._CompanyName);
        introTv.setText(mAgentCompanyInfo._Introduction);
        addressTv.setText(mAgentCompanyInfo._Address);
        phoneTv.setText(mAgentCompanyInfo._MobileNo);
        loginUserNameTv.setText(mAgentCompanyInfo._User_Name);
        // Glide loads the logo and background images from the values held in the item.
        Glide.with(this).load(mAgentCompanyInfo._logo).into(logoImg);
        Glide.with(this).load(mAgentCompanyInfo._background).into(backgroundImg);
        tvAlertSetContact.setText(getText(R.string.alert_set_contact));
    }

    @Override
    public void initListener() {
        logoImg.setOnClickListener(this);
        backgroundImg.setOnClickListener(this);
        introLl.setOnClickListener(this);
        passwordRl.setOnClickListener(this);
        leftTv.setOnClickListener(this);
        llContact.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logoImg:
                // The flag is set before chooseImage so that onImageChoosed and onUploadImage
                // know, when they run, which image the result belongs to.
                isSelectLogo = true;
                chooseImage();
                break;
            case R.id.backgroundImg:
                isSelectLogo = false;
                chooseImage();
                break;
            case R.id.introLl:
                if (mAgentCompanyInfo == null) {
                    break;
                }
                // The current introduction is passed as the "introduction" extra. The edited text
                // comes back in onActivityResult under REQUEST_INTRO.
                Intent intent = new Intent(mContext, CompanyIntroActivity.class);
                intent.putExtra("introduction", mAgentCompanyInfo._Introduction);
                startActivityForResult(intent, REQUEST_INTRO);
                break;
            case R.id.passwordRl:
                startActivity(new Intent(mContext, PasswordUpdateActivity.class));
                break;
            case R.id.iv_left:
                // The back arrow saves before leaving rather than just finishing.
                saveAgentInfo();
                break;
            case R.id.ll_contact:
                if (mAgentCompanyInfo == null) {
                    break;
                }
                prepareUpdateContact();
                break;
        }
    }

    private void saveAgentInfo() {
        // Without loaded data there is nothing to send, so the screen closes at once.
        if (mAgentCompanyInfo == null) {
            finish();
            return;
        }
        showDialog();
        Log.e(" AgentIntroActivity ", " mAgentCompanyInfo: "
                + " agencyId : " + mAgentCompanyInfo._Agencyid
                + " logo : " + mAgentCompanyInfo._logo
                + " background : " + mAgentCompanyInfo._background
                + " intro : " + mAgentCompanyInfo._Introduction);

        // Uploaded paths overwrite the item's image fields just before sending, so a reload of the
        // profile between upload and save does not lose them.
        if (logoPath != null) {
            mAgentCompanyInfo._logo = logoPath;
        }
        if (backgroundPath != null) {
            mAgentCompanyInfo._background = backgroundPath;
        }
        HttpUtils http = new HttpUtils(4000);
        http.configCurrentHttpCacheExpiry(0);
        http.configDefaultHttpCacheExpiry(0);
        RequestParams params = new RequestParams();
        // The user id comes from the application singleton and every other field from the held
        // item. The contact fields are passed as stored.
        params.addBodyParameter("AgencyUserID", AlvoLioApplication.getInstance().userid);
        params.addBodyParameter("AgencyUserName", CommonUtils.safeString(mAgentCompanyInfo._User_Name));
        params.addBodyParameter("AgencyTitle", CommonUtils.safeString(mAgentCompanyInfo._CompanyName));
        params.addBodyParameter("MobileNo", CommonUtils.safeString(mAgentCompanyInfo._MobileNo));
        params.addBodyParameter("Address", CommonUtils.safeString(mAgentCompanyInfo._Address));
        params.addBodyParameter("Introduction", CommonUtils.safeString(mAgentCompanyInfo._Introduction));
        params.addBodyParameter("Remarks", CommonUtils.safeString(mAgentCompanyInfo._Remarks));
        params.addBodyParameter("ImgLogo", CommonUtils.safeString(mAgentCompanyInfo._logo));
        params.addBodyParameter("ImgBackgroud", CommonUtils.safeString(mAgentCompanyInfo._background));
        params.addBodyParameter("ContactEmail", mAgentCompanyInfo._Email);
        params.addBodyParameter("IsUsable_Email", mAgentCompanyInfo._IsUsable_Email);
        params.addBodyParameter("MobilePhone", mAgentCompanyInfo._MobilePhone);
        params.addBodyParameter("IsUsable_MobilePhone", mAgentCompanyInfo._IsUsable_MobilePhone);
        params.addBodyParameter("FixedPhone", mAgentCompanyInfo._FixedPhone);
        params.addBodyParameter("IsUsable_FixedPhone", mAgentCompanyInfo._IsUsable_FixedPhone);
        http.send(HttpRequest.HttpMethod.POST, UrlContansts.AGENCY_UPDATE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(" AgentIntroActivity ", "  onSuccess : ");
                hiddenDialog();
                Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);
                if (result == null) {
                    return;
                }
                Log.e(" AgentIntroActivity ", "  onSuccess :  code = " + result.Code + " messge = " + result.Msg);
                // Either a 200 code or a Success value of "True" in any letter case counts as
                // saved. Otherwise, or when the body does not parse, the dialog is hidden and the
                // screen stays open.
                if (result.Code == 200 || "True".equalsIgnoreCase(result.Success)) {
                    finish();
                }
            }

            // On network failure only the dialog is hidden, so the user stays on the screen and
            // can press back again to retry.
            @Override
            public void onFailure(HttpException e, String s) {
                Log.e(" AgentIntroActivity ", "  onFailure : " + s + e.getMessage());
                hiddenDialog();
            }
        });
    }

    /**
     * Records which image the current pick is for.
     */
    private boolean isSelectLogo; // true select logo , false select background

    /**
     * After the base class handles the file, the file is previewed in the view matching
     * isSelectLogo. A null or missing file changes nothing here.
     */
    @Override
    protected void onImageChoosed(File file) {
        ToastUtils.show(this, " onImageChoosed");
        super.onImageChoosed(file);
        if (file != null && file.exists()) {
            if (isSelectLogo) {
                Glide.with(this).load(file).into(logoImg);
            } else {
                Glide.with(this).load(file).into(backgroundImg);
            }
        }
    }

    /**
     * Records the uploaded path in the slot picked by isSelectLogo. The path is used only when the
     * profile is saved.
     */
    @Override
    protected void onUploadImage(String path) {
        ToastUtils.show(this, " onUploadImage");
        super.onUploadImage(path);
        if (isSelectLogo) {
            logoPath = path;
        } else {
            backgroundPath = path;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //NOTE: delegate the permission handling to Nammu
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Request codes for the child screens. CompanyIntroActivity answers REQUEST_INTRO with result
     * code 1 and the text under "intro".
     */
    private final static int REQUEST_INTRO = 3;
    private final static int REQUEST_SET_CONTACT = 4; // set contact method

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("AgentIntroActivity : ", " onActivityResult()  requestCode = " + requestCode + " resultCode : " + resultCode);
        // Only an introduction edit returned with result code 1 is applied locally. Every other
        // result, such as returning from the contact screen with request code 4, reloads the whole
        // profile from the server.
        if (requestCode == REQUEST_INTRO && 1 == resultCode) {
            Log.e("AgentIntroActivity : ", " onActivityResult()  intro " + data.getStringExtra("intro"));
            mAgentCompanyInfo._Introduction = data.getStringExtra("intro");
            introTv.setText(data.getStringExtra("intro"));
        } else {
            getAgentInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    protected void prepareUpdateContact() {
        // The held item goes to SetContactActivity as the "agencyInfo" parcelable. Its result is
        // handled by the reload path in onActivityResult.
        Intent intent = new Intent(this, SetContactActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("agencyInfo", mAgentCompanyInfo);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SET_CONTACT);
    }
}

/*
 * Shows the about-us page. initView binds the title bar and text views, and initData fetches the
 * about-us record with a GET through the shared httpUtils while a progress dialog is shown.
 * parseJsonAboutUs then fills the phone, address and introduction text from the first entry of the
 * response. The back arrow is the only registered click target, and it closes the screen.
 */
package com.alvolio.alvolio_01.activity.member;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.AboutUs;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;

/**
 * 关于我们界面
 *
 */
public class AboutAsActivity extends BaseTwoActivity {

	private ImageView iv_left;
	private TextView tv_center;
	private TextView tv_name;
	private TextView tv_name_content;
	private TextView tv_contact;
	private TextView tv_contact_content;
	private TextView tv_company;
	private TextView tv_company_content;
	private WebView wv;

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_left:
				finish();
				break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_about_us);
		initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name_content = (TextView) findViewById(R.id.tv_name_content);
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		tv_contact_content = (TextView) findViewById(R.id.tv_contact_content);
		tv_company = (TextView) findViewById(R.id.tv_company);
		tv_company_content = (TextView) findViewById(R.id.tv_company_content);

		tv_center.setText("关于我们");

	}

	@Override
	public void initData() {
		showDialog();
		// On failure the dialog is hidden. On success the dialog is hidden, and the response
		// parsed, only when codeError accepts the body.
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.About_Us, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				hiddenDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				if (codeError(arg0.result)){
					hiddenDialog();
					parseJsonAboutUs(arg0.result);
				}
			}
		});
	}

	/**
	 * Only a response with Code 200 changes the views, and the first element of Data supplies all
	 * three values. The introduction is passed through Html.fromHtml, so its markup is rendered as
	 * styled text.
	 */
	@SuppressLint("NewApi")
	public void parseJsonAboutUs(String json){
		AboutUs aboutUs = GsonUtils.jsonToBean(json,AboutUs.class);
		if (aboutUs.Code==200){
			tv_contact_content.setText(aboutUs.Data.get(0)._phone);
			tv_company_content.setText(aboutUs.Data.get(0)._address);
			tv_name_content.setText(Html.fromHtml(aboutUs.Data.get(0)._introduction));

		}
	}

	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
	}



}

/*
 * Shows a help text fetched from the server, choosing the help type from the "flag" extra.
 * initData shows a loading dialog and sends a GET request. On success, and only if the base
 * class's codeError accepts the body, the dialog is hidden and parseJsonAboutUs renders the first
 * entry's HTML into tv_name. A failed request just hides the dialog.
 */
package com.alvolio.alvolio_01.activity.bangdan;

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
import com.alvolio.alvolio_01.bean.Help;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;

public class HelpActivity extends BaseTwoActivity {
	
	private WebView wv;
	private TextView tv_company,tv_company_content,tv_contact,
						tv_contact_content,tv_name,tv_name_content,tv_center;
	private ImageView iv_left;
		
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_left:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public void initView() {
		setContentView(R.layout.activity_help);
		// Only the back button, title and help text view are bound; the other declared views are
		// not looked up here.
		super.initTitleBar(findViewById(R.id.v),findViewById(R.id.ll));
		
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_name = (TextView) findViewById(R.id.tv_name);
		
		tv_center.setText("帮助");
	}
	
	
	@Override
	public void initData() {
		// The dialog is hidden in onFailure, and in onSuccess only inside the codeError branch.
		showDialog();
		
		String urlPath = null;
		// "100" comes from FenXiangActivity's discovery share and selects type=FX; any other
		// value, including a missing extra, selects type=BD.
		if ("100".equals(getIntent().getStringExtra("flag"))) {
			urlPath = UrlContansts.Help+"?type=FX";
		}else{
			urlPath = UrlContansts.Help+"?type=BD";
		}
		
		httpUtils.send(HttpRequest.HttpMethod.GET, urlPath,  new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				hiddenDialog();
			}
			@Override
			public void onSuccess(ResponseInfo<String> resI) {
				// Parsing happens only when codeError returns true for the response body.
				if (HelpActivity.this.codeError(resI.result)) {
					hiddenDialog();
					parseJsonAboutUs(resI.result);
				}
			}
		});
	}
	
	/**
	 * Suppresses lint's API-level warnings for this method.
	 */
	@SuppressLint("NewApi")
	public void parseJsonAboutUs(String result) {
		Help h = GsonUtils.jsonToBean(result, Help.class);
		// Assumes Data has at least one entry and uses only the first; Html.fromHtml turns its
		// HTML markup into styled text.
		tv_name.setText(Html.fromHtml(h.Data.get(0)._HelpInfo));
	}
	
	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
	}
	
	
	
	
	
}

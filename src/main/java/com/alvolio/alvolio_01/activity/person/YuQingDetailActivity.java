/*
 * Loads the "url" extra into a WebView under a fixed title. The back arrow closes the screen.
 */
package com.alvolio.alvolio_01.activity.person;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;

/**
 * 舆情详情：在WebView里打开新闻的 "url"
 */
public class YuQingDetailActivity extends BaseTwoActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_yuqing_detail);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		((TextView) findViewById(R.id.tv_center)).setText("舆情详情");
		WebView wv = (WebView) findViewById(R.id.wv);
		// Scripts are enabled for news pages that need JavaScript to render.
		wv.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		}
	}
}

/*
 * Hosts a WebView list screen titled for actors or for titles, according to the isActor extra. Its
 * WebViewClient shows a loading dialog during page loads and sends any link containing
 * "MoviesInfo" to FindPingLunActivity with flag "0" and the full URL, which that screen parses for
 * its titleid. The back arrow closes the screen.
 */
package com.alvolio.alvolio_01.activity.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;

@SuppressLint("JavascriptInterface")
public class FindYingShiJuAllActivity extends BaseTwoActivity {

	private WebView wv_all;
	private ImageView iv_left;
	private TextView tv_center;
	int pageindex;
	int pagesize = 10;

	@Override
	public void onClick(View v) {
		// Logs every click before it is dispatched by id.
		Log.e("dev:", "isEnter");
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_yingshiju_all);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		wv_all = (WebView) findViewById(R.id.wv_all);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		// Only an isActor extra equal to "1" gives the actor title; a missing extra or any other
		// value shows the title heading.
		if ("1".equals(getIntent().getStringExtra("isActor"))) {
			tv_center.setText("演员");
		} else {
			tv_center.setText("影视剧");
		}
		wv_all.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hiddenDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showDialog();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// movie detail links open in the native detail screen
				if (url != null && url.contains("MoviesInfo")) {
					Intent intent = new Intent(mContext, FindPingLunActivity.class);
					intent.putExtra("url", url);
					// Flag "0" makes FindPingLunActivity load this URL and take its titleid from
					// the text after "titleid=".
					intent.putExtra("flag","0");
					mContext.startActivity(intent);
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		WebSettings webSettings = wv_all.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true); // 启用地理定位
		webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/"); // 设置定位的数据库路径
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
	}

	@Override
	public void initData() {

	}
	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
	}




	@Override
	protected void onResume() {
		super.onResume();
	}
}

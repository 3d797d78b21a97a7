/*
 * Shows a server-rendered list page in a WebView, in either series mode or actor mode, chosen by
 * the isYingShiJu extra. initView sets the title from that extra and configures the WebView.
 * onResume then reads the title text back to pick which list URL to load and which page id to
 * report to the statistics endpoint, so the title strings in both methods must stay identical.
 * initData sends a permission query whose page code follows the same mode. A progress dialog
 * covers each page load, and links whose URL contains MoviesInfo open FindPingLunActivity instead
 * of loading in place.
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

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.QuanXianUtils;

@SuppressLint("JavascriptInterface")
public class FindYingShiJuAllActivityCopy extends BaseTwoActivity {

	private ImageView iv_left;
	private WebView wv_all;
	private TextView tv_center;
	int pageindex;
	int pagesize=10;
	
	@Override
	public void onClick(View v) {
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
		// Only the exact value "1" selects series mode. Any other value, or a missing extra
		// (null), falls to actor mode, and calling equals on the literal keeps the null case from
		// throwing.
		if("1".equals(getIntent().getStringExtra("isYingShiJu"))){
			tv_center.setText("影视剧");
		}else{
			tv_center.setText("演员");
		}
		  // The start and finish callbacks pair showDialog with hiddenDialog, so the shared
		  // progress dialog is visible while a page loads.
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
	            	// Detail links are handed to FindPingLunActivity with the full URL and flag
	            	// "0"; the list page stays where it is.
	            	if(url != null && url.contains("MoviesInfo")){
	            		Intent intent = new Intent(mContext,FindPingLunActivity.class);
						intent.putExtra("url", url);
						intent.putExtra("flag", "0");
						mContext.startActivity(intent);
					}else{
						// The base implementation returns false, so the WebView loads every other
						// URL itself.
						return super.shouldOverrideUrlLoading(view, url);
					}
					// Returning true tells the WebView not to load the intercepted URL, since the
					// new activity handles it.
					return true;
		        }
	        });
	        //WebSettings
	        WebSettings webSettings = wv_all.getSettings();
	    	webSettings.setBuiltInZoomControls(true);
	    	webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
	    	webSettings.setUseWideViewPort(true);
	    	webSettings.setLoadWithOverviewMode(true);
	    	webSettings.setSavePassword(true);
	    	webSettings.setSaveFormData(true);
	    	
	    	//设置可以使用Javascript
	        webSettings.setJavaScriptEnabled(true);
	    	webSettings.setGeolocationEnabled(true);
	    	webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
			// setMixedContentMode exists only from API 21, so older devices skip it. Compatibility
			// mode lets a secure page load some insecure subresources.
			if (Build.VERSION.SDK_INT >= 21) {
			    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}

	}

    @Override
	public void initData() {
    	// Series mode queries page code FX02 and actor mode FX05, matching the page ids that
    	// onResume reports.
    	if("1".equals(getIntent().getStringExtra("isYingShiJu"))){
    		String userid = "";
			// A null user id becomes an empty string, so the query ends in userid= rather than the
			// text null.
			if(AlvoLioApplication.getInstance().userid == null){
				userid = "";
			}else{
				userid = AlvoLioApplication.getInstance().userid;
			}
			Log.i("QuanXian", "QuanXian:"+UrlContansts.QuanXian+"?pagecode=FX02&userid="+userid);
	    	httpUtils.send(HttpMethod.GET,UrlContansts.QuanXian+"?pagecode=FX02&userid="+userid, new RequestCallBack<String>() {
	    		
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					boolean hasQuanxian = QuanXianUtils.HasQuanXian(mContext,responseInfo.result, "bangdan");
					if(hasQuanxian){
						
					}else{
						
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
    	}else{
    		String userid = "";
			if(AlvoLioApplication.getInstance().userid == null){
				userid = "";
			}else{
				userid = AlvoLioApplication.getInstance().userid;
			}
			Log.i("QuanXian", "QuanXian:"+UrlContansts.QuanXian+"?pagecode=FX05&userid="+userid);
	    	httpUtils.send(HttpMethod.GET,UrlContansts.QuanXian+"?pagecode=FX05&userid="+userid, new RequestCallBack<String>() {
	    		
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					boolean hasQuanxian = QuanXianUtils.HasQuanXian(mContext,responseInfo.result, "bangdan");
					if(hasQuanxian){
					}else{
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
				}
			});
    	}
	}

	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The mode is read from the title text set in initView; a title matching neither string
		// loads nothing and sends no statistics.
		if("影视剧".equals(tv_center.getText().toString().trim())){
			// onResume runs on every return to the activity, so the list page reloads and one
			// statistics hit is sent each time.
			wv_all.loadUrl(UrlContansts.Find_YingShiJu_All+"?userid="+AlvoLioApplication.getInstance().userid+"&type="+"电视剧");
			   //流量统计
		    httpUtils.send(HttpMethod.GET, UrlContansts.TongJi+"?userid="+AlvoLioApplication.getInstance().userid+"&pageid=FX02&personid=", new RequestCallBack<String>() {
		    	
		    	@Override
		    	public void onSuccess(ResponseInfo<String> responseInfo) {
		    	}
		    	
		    	@Override
		    	public void onFailure(HttpException error, String msg) {
		    		
		    	}
		    });
		}else if("演员".equals(tv_center.getText().toString().trim())){
			// Actor mode passes type 演员 in place of the series type and reports page id FX05.
			wv_all.loadUrl(UrlContansts.Find_YingShiJu_All+"?userid="+AlvoLioApplication.getInstance().userid+"&type="+"演员");
			   //流量统计
	    httpUtils.send(HttpMethod.GET, UrlContansts.TongJi+"?userid="+AlvoLioApplication.getInstance().userid+"&pageid=FX05&personid=", new RequestCallBack<String>() {
			    	
			    	@Override
			    	public void onSuccess(ResponseInfo<String> responseInfo) {
			    	}
			    	
			    	@Override
			    	public void onFailure(HttpException error, String msg) {
			    		
			    	}
			    });
		}
	}
}

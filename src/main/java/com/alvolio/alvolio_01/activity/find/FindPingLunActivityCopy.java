/*
 * Shows one title's detail page in a WebView and lets a logged-in user post a comment on it. On
 * every onResume, getDataForLoadUrl sets titleid from the intent extras and loads the page, then
 * getDataPingLinNum requests the comment count for that titleid. The parsed count reply is kept in
 * findPingLunNum and read by the count label's click and by comment posting. A successful post
 * refreshes both the count and the page.
 */
package com.alvolio.alvolio_01.activity.find;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.bangdan.FenXiangActivity;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.FindPingLunNum;
import com.alvolio.alvolio_01.bean.QuXiaoGuanZhu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.WindowBackgroundAlphaUtils;
import com.alvolio.alvolio_01.view.SelectPingLunPopupWindow;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("JavascriptInterface")
public class FindPingLunActivityCopy extends BaseTwoActivity{

	/**
	 * Last parsed comment-count reply; null until the first accepted reply arrives, and only its
	 * first Data element is read.
	 */
	private FindPingLunNum findPingLunNum;
	private TextView tv_center;
	private ImageView iv_left;
	private TextView tv_pinglun;
	private WebView wv_pinglun;
	private TextView tv_pinglun_add;
	private TextView tv_pinglun_shu;
	private ImageView iv_share;
	private SelectPingLunPopupWindow myWindow;
	private LinearLayout ll_parent;
	/**
	 * Title id for the current page, set only in getDataForLoadUrl and used by the count request,
	 * sharing and the comment fallback.
	 */
	private String titleid;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.iv_share:
				Intent intent_bsimage = new Intent(mContext,FenXiangActivity.class);
				intent_bsimage.putExtra("QieHuanFlag","100");
				intent_bsimage.putExtra("titleid", titleid);
				startActivity(intent_bsimage);
				break;
			case R.id.tv_pinglun://进入所有评论页面
				// The comment list needs the title id and count from a parsed count reply, so
				// nothing opens before one arrives.
				if(null != findPingLunNum) {
					Intent intent = new Intent(mContext,FindPinLunDetailActivity.class);
					intent.putExtra("titleid", findPingLunNum.Data.get(0)._titleid);
					intent.putExtra("num",findPingLunNum.Data.get(0)._count);
					startActivity(intent);
				}
				break;
			case R.id.tv_pinglun_add://进入添加评论页面
				// A null userid means nobody is logged in; a toast explains that commenting needs
				// a login and the popup is not shown.
				if(AlvoLioApplication.getInstance().userid == null){
					ToastUtils.show(mContext,"只有登录后才能进行评论");
					return;
				}
				getSelectPic();
				break;
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_find_pinglun_detail);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_center = (TextView) findViewById(R.id.tv_center);
		tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
		wv_pinglun = (WebView) findViewById(R.id.wv_pinglun);
		tv_pinglun_add = (TextView) findViewById(R.id.tv_pinglun_add);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
		tv_center.setText("详情");
		// Shows the base class's dialog while a page loads and hides it when loading finishes.
		wv_pinglun.setWebViewClient(new WebViewClient() {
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
		});

		WebSettings webSettings = wv_pinglun.getSettings();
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
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //开启http请求
		}

	}

	@Override
	public void initData() {

	}
	@Override
	public void initListener() {
		iv_left.setOnClickListener(this);
		tv_pinglun.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		tv_pinglun_add.setOnClickListener(this); //评论
	}

	/**
	 * Sends a fire-and-forget GET to the TongJi endpoint; 1 sends pageid FX03, 2 sends FX06, any
	 * other value sends nothing, and both replies are ignored.
	 */
	public void getTongJi(final int isZhenDan) {
		if(1 == isZhenDan) {
			httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid=" + AlvoLioApplication.getInstance().userid + "&pageid=FX03&personid=", new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
		}else if(2 == isZhenDan){
			httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid=" + AlvoLioApplication.getInstance().userid + "&pageid=FX06&personid=", new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

				}

				@Override
				public void onFailure(HttpException e, String s) {

				}
			});
		}
	}

	/**
	 * 获取影视剧评论数量
	 */
	public void getDataPingLinNum() {

		// The label becomes "<count>评论" only when codeError accepts the reply; failures leave the
		// label and findPingLunNum unchanged.
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Find_PingLun_Num + "?Titleid=" + titleid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (codeError(responseInfo.result)) {
					findPingLunNum = GsonUtils.jsonToBean(responseInfo.result, FindPingLunNum.class);
					tv_pinglun.setText(findPingLunNum.Data.get(0)._count + "评论");
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}

	/**
	 * Incremented once for each non-empty comment handed to getDataPingLun.
	 */
	int sendCommentCount = 0;

	/**
	 * 添加影视剧评论
	 */
	public void getDataPingLun(String str) {
		String comment = str;
		try {
			// Encoding keeps spaces, ampersands and non-ASCII text from breaking the query string,
			// e.g. "a b&c" becomes "a+b%26c".
			comment = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always available; keep the raw text otherwise
		}
		// The title id is read from the last count reply. If no count has arrived yet, the
		// titleid field is used instead.
		String sendTitleid = null != findPingLunNum ? findPingLunNum.Data.get(0)._titleid : titleid;
		httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Find_PingLun + "?userid=" + AlvoLioApplication.getInstance().userid + "&comment=" + comment + "&titleid=" + sendTitleid, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("pinglun:"+responseInfo.result);
				QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils.jsonToBean(responseInfo.result, QuXiaoGuanZhu.class);
				// Only Code 200 counts as success; it refreshes the count and reloads the page,
				// which also resends the stat request.
				if(quXiaoGuanZhu.Code == 200){
					ToastUtils.show(mContext, "提交评论成功");
					getDataPingLinNum();
					getDataForLoadUrl();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {

			}
		});
	}


	/**
	 * 点击评论框
	 */
	private void getSelectPic() {
		// A fresh popup is created on each tap and kept in myWindow so itemsOnClick can read its
		// text and dismiss it.
		myWindow = new SelectPingLunPopupWindow(this, itemsOnClick);
		myWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);//显示在指定父View的指定位置
		// Dims the window to half opacity while the popup is open; the dismiss listener restores
		// full opacity.
		WindowBackgroundAlphaUtils.backgroundAlpha((FindPingLunActivityCopy) mContext, 0.5f);
		myWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowBackgroundAlphaUtils.backgroundAlpha((FindPingLunActivityCopy) mContext, 1f);
			}
		});

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismissing before the switch closes the popup for every button and restores the
			// window's opacity.
			myWindow.dismiss();
			switch (v.getId()) {
				case R.id.tv_cancel://点击取消
					break;
				case R.id.tv_send://提交
					String comment = myWindow.getEditContent();
					// Empty or null input is rejected with a toast and nothing is sent.
					if(!TextUtils.isEmpty(comment)){
						sendCommentCount =sendCommentCount +1 ;
						getDataPingLun(comment);
					}else{
						ToastUtils.show(mContext,"提交的评论不能为空");
					}
					break;
				default:
					break;

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The page is loaded first so titleid is set before the count request puts it into its
		// URL.
		getDataForLoadUrl();
		getDataPingLinNum();
	}

	public void getDataForLoadUrl() {
		String url = "";
		// Flag "0" takes the full page URL from the intent, while flag "1" builds the URL from a
		// titleid extra; with any other flag the URL stays empty and titleid keeps its old value.
		if ("0".equals(getIntent().getStringExtra("flag"))) {  //从影视剧列表进入
			url = getIntent().getStringExtra("url");
			// Keeps the text after the first "titleid=", e.g. ".../MoviesInfo?titleid=123" gives
			// "123".
			String s = url.split("titleid=")[1];
			titleid = s;
			getTongJi(1);
		} else if ("1".equals(getIntent().getStringExtra("flag"))) {//根据剧名查询
			titleid = getIntent().getStringExtra("titleid");
			url = UrlContansts.Find_YingShiJu_Dan + "?userid=" + AlvoLioApplication.getInstance().userid + "&titleid=" + titleid; //根据剧名查询 影视剧 详情。
			getTongJi(2);
		}
		System.out.println("yingshiju11titleid:"+titleid);
		wv_pinglun.loadUrl(url);
	}

}

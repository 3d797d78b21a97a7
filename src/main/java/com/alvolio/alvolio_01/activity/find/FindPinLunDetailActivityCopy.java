/*
 * Shows the comments of one item in a WebView page served from BaseUrl_H5 and lets a logged-in
 * user post a new comment through SelectPingLunPopupWindow. initData loads the page.
 * getDataPingLun sends the text over HTTP and, on success, reloads the page and raises the title
 * count. That count is worked out locally as the num extra plus sendCommentCount; itemsOnClick
 * raises it before each send and onFailure lowers it again.
 */
package com.alvolio.alvolio_01.activity.find;

import android.graphics.Bitmap;
import android.net.Uri;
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
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.QuXiaoGuanZhu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.WindowBackgroundAlphaUtils;
import com.alvolio.alvolio_01.view.SelectPingLunPopupWindow;

public class FindPinLunDetailActivityCopy extends BaseTwoActivity {

    private ImageView iv_left;
    private TextView tv_center, tv_pinglun;
    private WebView wv_pinglun;
    String titleid;
    String pinglunNum;
    private SelectPingLunPopupWindow myWindow;
    int sendCommentCount = 0;
    private LinearLayout ll_parent;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();

                break;
            case R.id.tv_pinglun:
                // When not logged in this only shows a toast; no popup opens.
                if (AlvoLioApplication.getInstance().userid == null) {
                    ToastUtils.show(mContext, "只有登录后才能进行评论");
                    return;
                }
                getSelectPic();
                break;


        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_find_pinglun);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        wv_pinglun = (WebView) findViewById(R.id.wv_pinglun);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        titleid = getIntent().getStringExtra("titleid");
        pinglunNum = getIntent().getStringExtra("num");
        // The title starts from the num extra as passed in; it is parsed as a number only later,
        // when a post succeeds.
        tv_center.setText("评论(" + pinglunNum + ")");
        // Shows the base class's loading dialog while each page loads, including the reload after
        // a post, and hides it when the page finishes.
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

        // Zoom controls, a wide viewport and overview mode fit the server page to the screen.
        // JavaScript is enabled so the page's own scripts can run.
        WebSettings settings = wv_pinglun.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // enable navigator.geolocation
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        // setMixedContentMode exists only from API 21, hence the version check. Compatibility mode
        // lets an HTTPS page load some of its non-HTTPS content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    @Override
    public void initData() {
        System.out.println("url:" + UrlContansts.BaseUrl_H5 + "/Comment.aspx?userid=" + AlvoLioApplication.getInstance().userid + "&titleid=" + titleid + "&pagesize=10&pageindex=1");
        // Loads page 1 with pagesize 10; getDataPingLun reloads this same address after a
        // successful post.
        wv_pinglun.loadUrl(UrlContansts.BaseUrl_H5 + "/Comment.aspx?userid=" + AlvoLioApplication.getInstance().userid + "&titleid=" + titleid + "&pagesize=10&pageindex=1");
    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        tv_pinglun.setOnClickListener(this);
    }


    private void getSelectPic() {
        myWindow = new SelectPingLunPopupWindow(FindPinLunDetailActivityCopy.this, itemsOnClick);
        myWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
        // Dims the window to half alpha while the popup shows and restores 1.0 on dismiss. Both
        // casts need mContext to be this activity.
        WindowBackgroundAlphaUtils.backgroundAlpha((FindPinLunDetailActivityCopy) mContext, 0.5f);
        myWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowBackgroundAlphaUtils.backgroundAlpha((FindPinLunDetailActivityCopy) mContext, 1.0f);
            }
        });
    }


    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // 隐藏掉弹出窗口
            myWindow.dismiss();
            switch (v.getId()) {
                case R.id.tv_cancel:
                    break;
                case R.id.tv_send:
                    String editContent = myWindow.getEditContent();
                    if (!TextUtils.isEmpty(editContent)) {
                        // The count goes up when a send is attempted, so a post the server rejects
                        // still raises the title count shown after a later success.
                        sendCommentCount++;
                        getDataPingLun(editContent);
                    } else {
                        ToastUtils.show(mContext, "提交的评论不能为空");
                    }

                    break;
            }
        }
    };

    public void getDataPingLun(String comment) {
        // Only the comment text is URL-encoded. No commentid is sent, so every post from this
        // screen is a plain comment.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Find_PingLun + "?userid=" + AlvoLioApplication.getInstance().userid + "&comment=" + Uri.encode(comment) + "&titleid=" + titleid,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils.jsonToBean(responseInfo.result, QuXiaoGuanZhu.class);
                        // A non-200 code does nothing visible: there is no toast and no reload.
                        if (quXiaoGuanZhu.Code == 200) {
                            ToastUtils.show(mContext, "提交评论成功");
                            wv_pinglun.loadUrl(UrlContansts.BaseUrl_H5 + "/Comment.aspx?userid=" + AlvoLioApplication.getInstance().userid + "&titleid=" + titleid + "&pagesize=10&pageindex=1");
                            // The title count is local: for example, num "5" with two successful
                            // sends shows 评论(7). parseInt throws here if num is not a decimal
                            // integer string.
                            tv_center.setText("评论(" + (Integer.parseInt(pinglunNum) + sendCommentCount) + ")");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Undoes the increment made in itemsOnClick, because this request failed.
                        sendCommentCount--;
                        ToastUtils.show(mContext, "提交评论失败");
                    }
                });
    }
}

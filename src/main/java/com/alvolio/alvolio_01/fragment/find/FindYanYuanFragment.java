/*
 * Shows a server-rendered list page in a ScrollWebView with pull-to-refresh. initView binds the
 * web view and the refresh layout. initData sends two GET requests tagged with page code FX05 and
 * the current user id, and initListener wires the refresh gesture and enables it only at the top
 * of the page. onResume installs the WebViewClient, applies the web settings and loads the list,
 * so the page reloads each time the fragment resumes. The client drives the base class's loading
 * dialog and stops the refresh spinner, and it hands MoviesInfo links to FindPingLunActivity.
 */
package com.alvolio.alvolio_01.fragment.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.find.FindPingLunActivity;
import com.alvolio.alvolio_01.base.BaseTwoFragment;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.widgets.ScrollWebView;

public class FindYanYuanFragment extends BaseTwoFragment {

    /**
     * Reports its vertical scroll offset through IScrollListener; initListener uses that offset to
     * decide whether the refresh gesture may start.
     */
    private ScrollWebView wv_all;
    SwipeRefreshLayout srl_find;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // With a null parent, the root's layout_* attributes are not applied here; whoever
        // attaches the returned view decides its size.
        View view = inflater.inflate(R.layout.activity_yingshiju_all, null);
        wv_all = (ScrollWebView) view.findViewById(R.id.wv_all);
        srl_find = (SwipeRefreshLayout) view.findViewById(R.id.srl_find);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A null user id becomes an empty string, so the query reads userid= instead of the text
        // null that string concatenation would produce.
        String userid = "";
        if (AlvoLioApplication.getInstance().userid == null){
           userid = "";
        }else{
            userid = AlvoLioApplication.getInstance().userid;
        }
        Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian+"?pagecode=FX05&userid="+userid);

        // Permission request for page code FX05, sent with the same user id used for the page
        // load.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian+"?pagecode=FX05&userid="+userid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }
        });

        // Visit report for page FX05; personid is sent with an empty value.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi+"?userid="+userid+"&pageid=FX05"+"&personid=", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }
        });
    }

    @Override
    public void initListener() {
        srl_find.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The user id is read again on every pull, so a login or logout since onResume
                // shows up in the reloaded URL.
                String userid = "";
                if (AlvoLioApplication.getInstance().userid == null) {
                    userid = "";
                } else {
                    userid = AlvoLioApplication.getInstance().userid;
                }
                // Builds the same URL that onResume loads; the spinner is stopped by
                // onPageFinished in the client installed there.
                wv_all.loadUrl(UrlContansts.Find_YingShiJu_All + "?type=演员&pagesize=100&pageindex=1&userid=" + userid);
            }
        });

        // Pull-to-refresh only while the page is scrolled to the top
        wv_all.setOnScrollListener(new ScrollWebView.IScrollListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Without this gate, a downward pull while the page is scrolled part way would
                // start a refresh instead of scrolling the page back up.
                if (scrollY == 0) {
                    srl_find.setEnabled(true);
                } else {
                    srl_find.setEnabled(false);
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();

        // A new client replaces the previous one on every resume. It must be set before the
        // loadUrl at the end of this method so that the first load's start and finish callbacks
        // reach it.
        wv_all.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the spinner whether the load came from onResume or from a pull.
                srl_find.setRefreshing(false);
                hiddenDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showDialog();


            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL containing MoviesInfo opens FindPingLunActivity with the full URL and flag
                // 0. Returning true keeps the list loaded in this web view, and every other URL
                // gets the default handling.
                if (url != null && url.contains("MoviesInfo")) {
                    Intent intent = new Intent(mActivity, FindPingLunActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("flag", "0");
                    startActivity(intent);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        WebSettings webSettings = wv_all.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        // setMixedContentMode exists only from API 21, so the check keeps the call off older
        // devices.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        String userid = "";
        if (AlvoLioApplication.getInstance().userid == null) {
            userid = "";
        } else {
            userid = AlvoLioApplication.getInstance().userid;
        }
        // Asks for page 1 with a page size of 100, filtered by this page's type value.
        wv_all.loadUrl(UrlContansts.Find_YingShiJu_All + "?type=演员&pagesize=100&pageindex=1&userid=" + userid);
    }


}

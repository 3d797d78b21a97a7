/*
 * Shows a server-rendered list in a ScrollWebView with pull-to-refresh, loaded through loadData on
 * every resume and every pull. initView binds the refresh layout and the web view, initData sends
 * GET requests tagged with page code FX02 and the user id, and initListener enables the refresh
 * gesture only at the top of the page. onResume installs a WebViewClient that drives the loading
 * dialog and the spinner and hands MoviesInfo links to FindPingLunActivity, then applies the web
 * settings before the first load. onHiddenChanged reloads when the fragment is shown again and
 * isHttpSuccess is false.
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

public class FindYingShiJuFragment extends BaseTwoFragment {


    ScrollWebView wv_all;
    SwipeRefreshLayout srl_find;

    /**
     * Read in onHiddenChanged; while it stays true, showing the fragment again does not reload the
     * page.
     */
    boolean isHttpSuccess = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_yingshiju_all_copy, null);
        srl_find = (SwipeRefreshLayout) view.findViewById(R.id.srl_find);
        wv_all = (ScrollWebView) view.findViewById(R.id.wv_all);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A null user id becomes an empty string, so the query reads userid= instead of the text
        // null.
        String userid = "";
        if (AlvoLioApplication.getInstance().userid == null){
            userid = "";
        }else{
            userid = AlvoLioApplication.getInstance().userid;
        }
        Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian+"?pagecode=FX02&userid="+userid);

        // Permission request for page code FX02.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian+"?pagecode=FX02&userid="+userid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }
        });


        // Visit report for page FX02; personid is sent with an empty value.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi+"?userid="+userid+"&pageid=FX02"+"&personid=", new RequestCallBack<String>() {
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
                // Goes through loadData, so a pull builds the same URL as onResume, with the
                // current user id.
                loadData();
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


    /**
     * With no user logged in, the query carries only the type. With a user id of 42, it starts
     * ?userid=42&type=. No page size or page index is sent.
     */
    private void loadData() {
        if (AlvoLioApplication.getInstance().userid == null) {
            wv_all.loadUrl(UrlContansts.Find_YingShiJu_All + "?type=电视剧");
        } else {
            String url = UrlContansts.Find_YingShiJu_All + "?userid=" + AlvoLioApplication.getInstance().userid + "&type=电视剧";
            wv_all.loadUrl(UrlContansts.Find_YingShiJu_All + "?userid=" + AlvoLioApplication.getInstance().userid + "&type=电视剧");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new client replaces the old one on each resume and is set before loadData, so the
        // first load's callbacks reach it.
        wv_all.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Stops the pull-to-refresh spinner whichever path started the load.
                srl_find.setRefreshing(false);
                hiddenDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Fires for every page the web view starts, including pages reached by links that
                // are not handed off below.
                showDialog();


            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A URL containing MoviesInfo opens FindPingLunActivity with the full URL and flag
                // 0, and returning true keeps the list in place.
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

        // Runs after the client and the settings are in place, so the first load already uses
        // them.
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This fires when the fragment is shown or hidden without being recreated. The reload runs
        // only when it is shown and isHttpSuccess is false.
        if (hidden) {
            System.out.println("--隐藏了Fragment");
        } else {
            System.out.println("--显示了Fragment");
            if (!isHttpSuccess) {
                loadData();
            }
        }
    }
}

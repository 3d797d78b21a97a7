/*
 * Shows a casting recommendation list, gated by a permission type that the application object
 * resolves for the "SelecttingActorRecommended" function code. initData first switches between the
 * list and a rejection message, and it fetches data only when the list is visible, so that order
 * must hold. getData shows a progress dialog, resets the adapter and items, and requests the list
 * with the application's auth parameters. A response that codeError accepts is parsed with Gson
 * and bound to a new adapter. initData also sends a permission query for page code XJ01 and a
 * page-view statistics request for page XJ03.
 */
package com.alvolio.alvolio_01.activity.xuanjiao;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.adapter.XuanJiaoRecommendAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommend;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;

import java.util.ArrayList;

public class XuanJiaoRecommendActivity extends BaseTwoActivity {

    private ListView lv_xuanjiao_tuijian;
    private ImageView iv_left;
    private TextView tv_center;
    XuanJiaoRecommendAdapter xuanJiaoRecommendAdapter;
    private XuanJiaoRecommend xuanJiaoRecommend;
    private ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> xuanJiaoRecommendItems;
    boolean isHttpSuccess = true;
    private TextView mPermissionRejectedView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_xuan_jiao_recommend);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_center.setText("推荐");
        mPermissionRejectedView = (TextView) findViewById(R.id.tv_permission_rejected);
        lv_xuanjiao_tuijian = (ListView) findViewById(R.id.lv_xuanjiao_tuijian);
        // The item list is created once here and reused: getData clears it and the parser fills
        // it, so every adapter wraps this same instance.
        xuanJiaoRecommendItems = new ArrayList<>();
    }

    /**
     * 初始化他的数据
     */
    @Override
    public void initData() {
        // A null user id becomes an empty string, so the query strings carry "userid=" with no
        // value rather than "userid=null".
        String userId =  "";
        if(AlvoLioApplication.getInstance().userid != null){
            userId = AlvoLioApplication.getInstance().userid;
        }
        refreshPageByPermissionType();
        // Visibility is read after refreshPageByPermissionType has set it, so a rejected
        // permission skips the fetch entirely.
        if (lv_xuanjiao_tuijian.getVisibility() == View.VISIBLE) {
            getData();
        }
        Log.i("QuanXian", "QuanXian:"+ UrlContansts.QuanXian+"?pagecode=XJ01&userid="+ userId);
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian + "?pagecode=XJ01&userid="+ userId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (QuanXianUtils.HasQuanXian(getBaseContext(), responseInfo.result, "bangdan")) {
                } else {
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }

        });
        //页面PV、UV统计
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi  + "?userid=" + userId + "&pageid=XJ03&personid=",new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 根据 权限类型刷新页面
     */
    private void refreshPageByPermissionType() {
        int permissionType = AlvoLioApplication.getInstance().getPermissionTypeByFuncCode("SelecttingActorRecommended");
        // Permission types 0 and 1 show the list. Every other value, including any unknown code,
        // hides the list and shows the rejection text.
        if(permissionType == 0 || permissionType == 1) {
            mPermissionRejectedView.setVisibility(View.GONE);
            lv_xuanjiao_tuijian.setVisibility(View.VISIBLE);
        }else {
            lv_xuanjiao_tuijian.setVisibility(View.GONE);
            mPermissionRejectedView.setVisibility(View.VISIBLE);
        }
    }


    public void getData() {
        showDialog();
        // Nulling the adapter makes the next successful parse create and set a fresh adapter.
        // Clearing the list keeps a reload from stacking a second copy of the items.
        xuanJiaoRecommendAdapter = null;
        xuanJiaoRecommendItems.clear();
        Log.i("getData xuanjiao", UrlContansts.XuanJiao_Recommend + AlvoLioApplication.getAuthParams("SelecttingActorRecommended"));
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_Recommend + AlvoLioApplication.getAuthParams("SelecttingActorRecommended", false), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The data is parsed only when codeError accepts the response; the dialog is
                // hidden either way.
                if(codeError(responseInfo.result)) {
                    hiddenDialog();
                    parseJsonXuanJiaoRecommend(responseInfo.result);
                } else {
                    hiddenDialog();
                }
            }
        });
    }

    public void parseJsonXuanJiaoRecommend(String json) {
        xuanJiaoRecommend = GsonUtils.jsonToBean(json, XuanJiaoRecommend.class);
        // An empty Data list shows a "no more data" toast and returns before any adapter is
        // created or set, so the ListView keeps whatever adapter it already had.
        if(xuanJiaoRecommend.Data.size() == 0){
            ToastUtils.show(XuanJiaoRecommendActivity.this, "没有更多数据");
            return;
        }
        /************************** 填充数据 *********************************/
        xuanJiaoRecommendItems.addAll(xuanJiaoRecommend.Data);
        if (xuanJiaoRecommendAdapter == null) {
            xuanJiaoRecommendAdapter = new XuanJiaoRecommendAdapter(XuanJiaoRecommendActivity.this, xuanJiaoRecommendItems);
            lv_xuanjiao_tuijian.setAdapter(xuanJiaoRecommendAdapter);
        } else {
            // This branch runs only when the parser is called again without getData in between,
            // since getData always nulls the adapter first.
            xuanJiaoRecommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化他的监听事件
     */
    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

}

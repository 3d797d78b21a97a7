/*
 * Shows a paged list of recommended people for one type, whose name comes from the "typename"
 * intent extra and is also used as the page title. initData registers pull-to-refresh and
 * load-more listeners on the XListView, then calls autoRefresh. Each listener sets pageindex and
 * the isclear mode flag before calling getData, and the network callbacks read both back to decide
 * how to merge the page and which indicator to stop. Refresh always asks for page 1 and puts new
 * results in front; load-more asks for the next page and appends. Tapping a row opens
 * PersonActivity for that person.
 */
package com.alvolio.alvolio_01.activity.xuanjiao;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.adapter.XuanJiaoRecommendAllStarAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommendAlSta;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 推荐详情页
 */
public class XuanJiaoRecommendDetailActivity extends BaseTwoActivity {
    private ImageView iv_left;
    private TextView tv_center, tv_all;
    private XListView lv_xuanjiao_recommend;
    private XuanJiaoRecommendAlSta xuanJiaoRecommendAlSta;
    /**
     * Backing list shared with the adapter through setArray. It only grows: refresh prepends to it
     * and load-more appends.
     */
    ArrayList<XuanJiaoRecommendAlSta.XuanJiaoRecommendAlStaItem> xuanJiaoRecommendAlStaItems;
    XuanJiaoRecommendAllStarAdapter xuanJiaoRecommendAllStarAdapter;
    /**
     * True while the request in flight came from a refresh, false for load-more; it is set just
     * before each getData call.
     */
    boolean isclear;
    /**
     * Cleared when a refreshed page contains the current first item, which blocks the prepend.
     */
    private boolean flag;
    int tempRefresh = 1;
    /**
     * Counts load-more pages. It starts at 1 and is raised before each load-more, so the first
     * load-more asks for page 2.
     */
    int tempLoadMore = 1;
    private int pageindex = 1;
    private int pagesize = 10;
    /**
     * 用于点击事件的跳转页面
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 初始化他的控件
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_xuanjiao_allstarts);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_all = (TextView) findViewById(R.id.tv_all);
        lv_xuanjiao_recommend = (XListView) findViewById(R.id.lv_xuanjiao_recommend);
        xuanJiaoRecommendAlStaItems = new ArrayList<>();
        tv_center.setText(getIntent().getStringExtra("typename"));
        tv_all.setText("全部 " + getIntent().getStringExtra("all"));
        // The adapter is set before any data arrives and is later updated through setArray, so the
        // list starts empty.
        xuanJiaoRecommendAllStarAdapter = new XuanJiaoRecommendAllStarAdapter(mContext);
        lv_xuanjiao_recommend.setAdapter(xuanJiaoRecommendAllStarAdapter);
    }

    /**
     * 初始化他的数据
     */
    @Override
    public void initData() {
        //页面PV、UV统计
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi  + "?userid=" + AlvoLioApplication.getInstance().userid + "&pageid=XJ02&personid=",new RequestCallBack<String>() {
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            public void onFailure(HttpException error, String msg) {

            }
        });

        lv_xuanjiao_recommend.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                tempRefresh = 1;
                pageindex = tempRefresh;
                isclear = true;
                getData();
            }
        });

        lv_xuanjiao_recommend.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                tempLoadMore++;
                pageindex = tempLoadMore;
                isclear = false;
                getData();
            }
        });
        // The listeners are registered first so that the automatic refresh has a handler to reach.
        lv_xuanjiao_recommend.autoRefresh();
    }

    /**
     * 初始化他的监听事件
     */
    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
    }

    public void getData() {
        Log.i("xuanJiaoRecommendAlSta", UrlContansts.XuanJiao_Recommend_Detail + "?typename=" + getIntent().getStringExtra("typename") + "&pagesize=" + pagesize + "&pageindex=" + pageindex + "&userid=");
        // typename is sent unencoded, exactly as read from the intent, and userid is sent empty.
        // pageindex is the value set by whichever listener triggered this call.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_Recommend_Detail + "?typename=" + getIntent().getStringExtra("typename") + "&pagesize=" + pagesize + "&pageindex=" + pageindex + "&userid=", new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // pageindex is stepped back; a failed load-more also steps tempLoadMore back, so
                // the next load-more asks for the same page again.
                pageindex--;
                if (isclear) {
                    lv_xuanjiao_recommend.stopRefresh();
                } else {
                    tempLoadMore--;
                    lv_xuanjiao_recommend.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if(codeError(responseInfo.result)) {
                    parseJsonXuanJiaoRecommendDetail(responseInfo.result);
                }
            }
        });
    }

    public void parseJsonXuanJiaoRecommendDetail(String json) {
        xuanJiaoRecommendAlSta = GsonUtils.jsonToBean(json, XuanJiaoRecommendAlSta.class);

        // A Code other than 200 is treated as an empty result: a toast is shown and both
        // indicators are stopped, since the mode is not checked on this path.
        if (xuanJiaoRecommendAlSta.Code == 200) {
            if (isclear) {
                if (xuanJiaoRecommendAlSta.Data.size() != 0) {
                    Log.i("xuanJiaoRecommendAlSta", "size--->" + xuanJiaoRecommendAlSta.Data.size());
                    for (int a = 0; a < xuanJiaoRecommendAlSta.Data.size(); a++) {
                        Log.i("xuanJiaoRecommendAlSta", "size--->" + xuanJiaoRecommendAlSta.Data.get(a)._CName);
                    }
                    flag = true;
                    if (xuanJiaoRecommendAlStaItems.size() > 0) {
                        for (int a = 0; a < xuanJiaoRecommendAlSta.Data.size(); a++) {
                            // Only the current first item is compared. If the list starts with
                            // person A and the refreshed page contains A anywhere, nothing is
                            // added; if A is absent, the whole page goes in front of the existing
                            // items.
                            if (xuanJiaoRecommendAlSta.Data.get(a)._personid.equals(xuanJiaoRecommendAlStaItems.get(0)._personid)) {
                                flag = false;
                                break;
                            }
                        }
                    }
                    //add到集合第一个
                    if (flag) {
                        xuanJiaoRecommendAlStaItems.addAll(0, xuanJiaoRecommendAlSta.Data);
                        xuanJiaoRecommendAllStarAdapter.setArray(xuanJiaoRecommendAlStaItems);
                    }
                }
                lv_xuanjiao_recommend.stopRefresh();
            } else {
                // An empty page shows a toast, steps pageindex back and stops load-more before
                // returning.
                if (xuanJiaoRecommendAlSta.Data.size() == 0) {
                    ToastUtils.show(mContext, "没有更多数据了");
                    pageindex--;
                    lv_xuanjiao_recommend.stopLoadMore();
                    return;
                }
                xuanJiaoRecommendAlStaItems.addAll(xuanJiaoRecommendAlSta.Data);
                xuanJiaoRecommendAllStarAdapter.setArray(xuanJiaoRecommendAlStaItems);
                lv_xuanjiao_recommend.stopLoadMore();
            }
        } else {
            ToastUtils.show(mContext, "没有更多数据了");
            lv_xuanjiao_recommend.stopLoadMore();
            lv_xuanjiao_recommend.stopRefresh();
        }

        // The listener is set again on every parse, replacing the previous one. Position 0 is
        // ignored and position p opens item p - 1, so tapping position 3 opens the third item.
        lv_xuanjiao_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 1) {
                    Intent intent = new Intent(mContext, PersonActivity.class);
                    intent.putExtra("personid", xuanJiaoRecommendAlStaItems.get(position - 1)._personid);
                    intent.putExtra("personname", xuanJiaoRecommendAlStaItems.get(position - 1)._CName);
                    startActivity(intent);
                }
            }
        });
    }
}

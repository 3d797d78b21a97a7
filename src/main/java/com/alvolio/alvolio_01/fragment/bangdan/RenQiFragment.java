/*
 * Shows a paged, filterable list fetched over HTTP in an XListView and opens PersonActivity for a
 * tapped row. Filter taps in onClick store the period, gender and sort both in this fragment's
 * fields and in the shared AlvoLioApplication fields, empty the adapter, then ask the list to
 * refresh with autoRefresh. The pull listeners registered in initData set pageindex and isclear
 * before getData builds the request URL from the current filters. The XListView parser then
 * replaces or extends bangDanRenQiItems according to isclear, stops the matching indicator, and
 * rolls the load-more counter back on an empty page; getData's failure path does the same for a
 * failed one. initData and initListener use the views that initView binds, so initView has to run
 * first.
 */
package com.alvolio.alvolio_01.fragment.bangdan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.adapter.BangDanRenQiAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.BandDanRenQi;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.GuidePopupWindow;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * Passed as the click listener in initListener, so BaseFragment has to be a View.OnClickListener;
 * every click is routed through onClick.
 */
public class RenQiFragment extends BaseFragment {
    private TextView tv_fen;
    private TextView tv_zhangfu;
    private TextView tv_shuaxin;
    private TextView tv_man;
    private TextView tv_women;
    private TextView tv_man_women;
    private TextView tv_nannv;
    private TextView tv_sort;
    private ImageView iv_sort;
    private ImageView iv_nannv;
    private LinearLayout ll_nannv;
    private LinearLayout ll_man_women;
    private LinearLayout ll_fen;
    private LinearLayout ll_parent;
    private RadioButton rb_jidu;
    private RadioButton rb_bannian;
    private RadioButton rb_yinian;
    private RadioButton rb_yuedu;
    private XListView lv_bangdan_renqi;
    private RadioGroup rg_sort;
    private BangDanRenQiAdapter bangDanRenQiAdapter;
    /**
     * Period sent as the type parameter: "30", "90", "180" or "360" as set in onClick, starting at
     * "30" to match the rb_yuedu button checked in initView.
     */
    private String yue = "30";
    /**
     * Last parsed response; set to null on every filter change and reassigned by each parse.
     */
    private BandDanRenQi bangdBandDanRenQi;
    /**
     * Rows behind the adapter; item clicks read their person id and name from this list at tap
     * time, so it has to stay in step with the rows the adapter shows.
     */
    ArrayList<BandDanRenQi.BandDanRenQiItem> bangDanRenQiItems;
    /**
     * Gender parameter: "male", "female" or "other".
     */
    private String sex = "other";
    /**
     * Sort parameter: "sr" or "rating".
     */
    private String sort = "sr";
    /**
     * 1-based page sent in the next request; set from tempRefresh or tempLoadMore just before each
     * getData call.
     */
    private int pageindex = 1;
    /**
     * Rows per page; matches the "10" written to application.pagesize in initView.
     */
    private int pagesize = 10;
    AlvoLioApplication application;
    /**
     * Always 1 when read, since onRefresh sets it to 1 right before copying it to pageindex.
     */
    int tempRefresh = 1;  //记数判断指针
    /**
     * Highest page requested so far: onLoadMore increments it, a failed or empty load-more
     * decrements it, and a filter change or non-empty refresh sets it back to 1. After the refresh
     * of page 1, two pulls request pages 2 and 3.
     */
    int tempLoadMore = 1; //记数判断指针
    boolean isclear; //判断是刷新还是加载更多的标记  true为刷新，false为加载更多
    /**
     * Handles the twelve views registered in initListener. ll_nannv and tv_sort toggle a dropdown
     * panel and tv_shuaxin only refreshes; every other view picks a filter with one sequence: drop
     * the last parsed page, empty the adapter, reset tempLoadMore to 1, store the filter locally
     * and in the application, set application.pageindex to "1", then autoRefresh so page 1 is
     * fetched with the new filter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry control: getData shows it when a request fails and hides it when one succeeds.
            case R.id.tv_shuaxin:
                lv_bangdan_renqi.autoRefresh();
                break;
            // Opening the gender panel hides the sort panel first, so at most one panel is open;
            // the list is disabled while a panel is open and enabled again when it closes.
            case R.id.ll_nannv:         //男女
                ll_fen.setVisibility(View.GONE);
                if (ll_man_women.getVisibility() == View.GONE) {
                    ll_man_women.setVisibility(View.VISIBLE);
                    iv_nannv.setBackgroundResource(R.drawable.xiala_pressed);
                    lv_bangdan_renqi.setEnabled(false);
                } else {
                    ll_man_women.setVisibility(View.GONE);
                    iv_nannv.setBackgroundResource(R.drawable.xiala);
                    lv_bangdan_renqi.setEnabled(true);
                }
                break;
            // Same toggle for the sort panel, hiding the gender panel first.
            case R.id.tv_sort:          //排序
                ll_man_women.setVisibility(View.GONE);
                if (ll_fen.getVisibility() == View.GONE) {
                    ll_fen.setVisibility(View.VISIBLE);
                    iv_sort.setBackgroundResource(R.drawable.xiala_pressed);
                    lv_bangdan_renqi.setEnabled(false);
                } else {
                    ll_fen.setVisibility(View.GONE);
                    iv_sort.setBackgroundResource(R.drawable.xiala);
                    lv_bangdan_renqi.setEnabled(true);
                }
                break;
            // Resetting tempLoadMore here keeps the next load-more at page 2 of the new sort
            // instead of carrying on the old paging; tv_fen takes the highlight colour and
            // tv_zhangfu the plain one.
            case R.id.tv_fen:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                sort = "rating";
                ll_fen.setVisibility(View.GONE);
                iv_sort.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_renqi.setEnabled(true);
                tv_sort.setText("评分");
                application.orderby="rating";
                application.pageindex="1";
                lv_bangdan_renqi.autoRefresh();
                tv_fen.setTextColor(getResources().getColor(R.color.blue_renqi));
                tv_zhangfu.setTextColor(getResources().getColor(R.color.renqi_nannv));
                break;
            // Mirror of the tv_fen case for sort "sr", with the highlight colours swapped.
            case R.id.tv_zhangfu:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                sort = "sr";
                ll_fen.setVisibility(View.GONE);
                lv_bangdan_renqi.setEnabled(true);
                iv_sort.setBackgroundResource(R.drawable.xiala);
                tv_sort.setText("涨幅");
                application.orderby="sr";
                application.pageindex="1";
                lv_bangdan_renqi.autoRefresh();
                tv_fen.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_zhangfu.setTextColor(getResources().getColor(R.color.blue_renqi));
                break;
            // Gender picks also close the panel and reset its arrow; exactly one of the three
            // gender labels is given the highlight colour.
            case R.id.tv_man:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                sex = "male";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_renqi.setEnabled(true);
                tv_nannv.setText("男");
                application.gender="male";
                application.pageindex="1";
                lv_bangdan_renqi.autoRefresh();
                tv_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man.setTextColor(getResources().getColor(R.color.blue_renqi));
                tv_man_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                break;
            case R.id.tv_women:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                sex = "female";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_renqi.setEnabled(true);
                tv_nannv.setText("女");
                application.gender="female";
                application.pageindex="1";
                tv_women.setTextColor(getResources().getColor(R.color.blue_renqi));
                tv_man.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.tv_man_women:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                sex = "other";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_renqi.setEnabled(true);
                tv_nannv.setText("男女");
                application.gender="other";
                application.pageindex="1";
                tv_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man_women.setTextColor(getResources().getColor(R.color.blue_renqi));
                lv_bangdan_renqi.autoRefresh();
                break;
            // Period picks leave the panels, labels and colours alone; each button only sets yue
            // and application.type to its own value, 30, 90, 180 or 360, before refreshing.
            case R.id.rb_yuedu:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                yue = "30";
                application.type="30";
                application.pageindex="1";
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.rb_jidu:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                yue = "90";
                application.type="90";
                application.pageindex="1";
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.rb_bannian:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                yue = "180";
                application.type="180";
                application.pageindex="1";
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.rb_yinian:
                bangdBandDanRenQi=null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore=1;
                yue = "360";
                application.type="360";
                application.pageindex="1";
                lv_bangdan_renqi.autoRefresh();
                break;
        }
    }

    /**
     * Inflates the layout, binds the views, attaches the adapter, checks the default period
     * button, and seeds the application-wide request fields with the same defaults as this
     * fragment's fields: type 30, gender other, orderby sr, pagesize 10, pageindex 1.
     */
    @Override
    public View initView(LayoutInflater inflater) {
        System.out.println("--ceshi--fragment--initview");
        View view = inflater.inflate(R.layout.fragment_renqi, null);
        tv_shuaxin= (TextView) view.findViewById(R.id.tv_shuaxin);
        iv_nannv = (ImageView) view.findViewById(R.id.iv_nannv);
        iv_sort = (ImageView) view.findViewById(R.id.iv_sort);
        tv_nannv = (TextView) view.findViewById(R.id.tv_nannv);
        ll_nannv = (LinearLayout) view.findViewById(R.id.ll_nannv);
        tv_sort = (TextView) view.findViewById(R.id.tv_sort);
        ll_man_women = (LinearLayout) view.findViewById(R.id.ll_man_women);
        tv_man = (TextView) view.findViewById(R.id.tv_man);
        tv_women = (TextView) view.findViewById(R.id.tv_women);
        ll_fen = (LinearLayout) view.findViewById(R.id.ll_fen);
        tv_fen = (TextView) view.findViewById(R.id.tv_fen);
        tv_man_women = (TextView) view.findViewById(R.id.tv_man_women);
        tv_zhangfu = (TextView) view.findViewById(R.id.tv_zhangfu);
        lv_bangdan_renqi = (XListView) view.findViewById(R.id.lv_bangdan_renqi);
        bangDanRenQiAdapter = new BangDanRenQiAdapter(mActivity);
        lv_bangdan_renqi.setAdapter(bangDanRenQiAdapter);
        rg_sort = (RadioGroup) view.findViewById(R.id.rg_sort);
        rb_yuedu = (RadioButton) view.findViewById(R.id.rb_yuedu);
        rb_jidu = (RadioButton) view.findViewById(R.id.rb_jidu);
        rb_bannian = (RadioButton) view.findViewById(R.id.rb_bannian);
        rb_yinian = (RadioButton) view.findViewById(R.id.rb_yinian);
        ll_parent= (LinearLayout) view.findViewById(R.id.ll_parent);

        // Checked in code so the group matches yue's default "30"; check does not perform a click,
        // so onClick is not run and no request is sent here.
        rg_sort.check(R.id.rb_yuedu);

        // Starts empty; the XListView parser clears and refills this same list instead of
        // replacing it.
        bangDanRenQiItems = new ArrayList<>();
        application=AlvoLioApplication.getInstance();
        application.type="30";         //默认请求数据类型为30天
        application.gender="other";
        application.orderby="sr";
        application.pagesize="10";
        application.pageindex="1";
        // The guide popup appears only when no isFirst value is stored; "1" is saved before it is
        // shown, so later runs skip it.
        String isFirst= SharedPreferencesUtil.getStringData(mActivity, "isFirst", "");
        if(TextUtils.isEmpty(isFirst)){
            SharedPreferencesUtil.saveStringData(mActivity,"isFirst","1");
            GuidePopupWindow window = new GuidePopupWindow(mActivity);
            window.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
        }
        return view;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        System.out.println("--ceshi--fragment--initdata");
        iv_nannv.setBackgroundResource(R.drawable.xiala);
        iv_sort.setBackgroundResource(R.drawable.xiala);
        // A null userid is sent as an empty value in the permission URL.
        String userid="";
        if(AlvoLioApplication.getInstance().userid==null){
            userid = "";                    //userid为空
        }else{
            userid = AlvoLioApplication.getInstance().userid; //发送请求的userid
        }
        Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian + "?pagecode=BD01&userid=" + userid);
        // The response is passed to QuanXianUtils.HasQuanXian; both branches return, so this
        // fragment takes no action on the result, and a failure is only logged.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian + "?pagecode=BD01&userid=" + userid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.i("QuanXian","QuanXian:"+arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                boolean hasQuanxian=QuanXianUtils.HasQuanXian(mActivity,responseInfo.result,"bangdan");
                if(hasQuanxian){//有权限
                    return;
                }else{
                    return;
                }
            }
        });

        // Statistics request for page BD01 with an empty personid; both callbacks are empty, so
        // its outcome never affects the list.
        httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.TongJi+"?userid="+AlvoLioApplication.getInstance().userid+"&pageid=BD01&personid=", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }

        });
        //刷新时的监听
        lv_bangdan_renqi.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1. It does not touch tempLoadMore; the
                // parser resets it once a refresh page arrives.
                tempRefresh=1;                 //这里实现刷新则赋值为1
                pageindex=tempRefresh;         //把tempRefresh的值赋给pageindex
                isclear = true;                //这是刷新时 则赋值true，上拉加载则为false；
                getData();
            }
        });
        //上拉加载更多时的监听
        lv_bangdan_renqi.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                tempLoadMore++;                //每上拉加载，记树器+1
                pageindex=tempLoadMore;        //把tempLoadMore的值赋给pageindex
                isclear = false;
                getData();
            }
        });

        // First load of the list, made after both pull listeners are in place.
        lv_bangdan_renqi.autoRefresh();

        ImageUtil.ImageCallback imageCallBack = new ImageUtil.ImageCallback() {
            @Override
            public void loadImage(Bitmap bitmap, String imageId) {
                bangDanRenQiAdapter.notifyDataSetChanged();
            }
        };

    }

    /**
     * Registers this fragment for the twelve views that onClick switches on; the period buttons
     * are handled through clicks, not RadioGroup check changes.
     */
    @Override
    public void initListener() {
        rb_yuedu.setOnClickListener(this);
        rb_jidu.setOnClickListener(this);
        rb_bannian.setOnClickListener(this);
        rb_yinian.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        ll_nannv.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_women.setOnClickListener(this);
        tv_man_women.setOnClickListener(this);
        tv_zhangfu.setOnClickListener(this);
        tv_fen.setOnClickListener(this);
        tv_shuaxin.setOnClickListener(this);

    }

    /**
     * Builds the list URL from the current yue, sex, sort, pageindex and pagesize plus the auth
     * parameters for BillboardLook, and sends it with getDataFirstForGet. Callers set pageindex
     * and isclear first, since the URL and both callbacks read them.
     */
    public void getData() {

        getDataFirstForGet(UrlContansts.BangDan_RenQi+"?type="+yue+"&gender="+sex+"&orderby="+sort+"&pageindex="+pageindex+"&pagesize="+pagesize+AlvoLioApplication.getAuthParams("BillboardLook"),new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                tv_shuaxin.setVisibility(View.GONE);
                // Only results that pass codeError reach the parser; for any other result this
                // method stops neither indicator.
                if(codeError(responseInfo.result)){
                    parseJsonBandDanRenQi_For_XListView(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure shows the retry control. A failed load-more steps tempLoadMore back so
                // the next pull retries the same page: if page 3 fails, tempLoadMore returns to 2
                // and the next pull asks for 3 again.
                tv_shuaxin.setVisibility(View.VISIBLE);
                if(isclear){
                    lv_bangdan_renqi.stopRefresh();   //关闭刷新状态
                }else{
                    tempLoadMore--;
                    lv_bangdan_renqi.stopLoadMore(); //关闭加载状态
                }
            }

        });
    }
    //刷新
    public void parseJsonBandDanRenQi_For_PullToRefresh(String json) {
        // Parses a page and updates the adapter by isclear. A non-empty refresh page becomes the
        // backing list itself, since bangDanRenQiItems is pointed at the parsed Data, so a later
        // load-more appends into that list. An empty refresh page leaves the rows untouched. On a
        // 200 response this method stops no indicator and leaves tempLoadMore as it is.
        bangdBandDanRenQi = GsonUtils.jsonToBean(json, BandDanRenQi.class);
        if(bangdBandDanRenQi.Code ==200) {
            if(isclear){//是刷新
                if(bangdBandDanRenQi.Data.size()!=0){
                    bangDanRenQiAdapter.clearList();
                    bangDanRenQiItems = bangdBandDanRenQi.Data;
                    bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                }
            }else{//是加载  Data为空 给出Toast提示
                if (bangdBandDanRenQi.Data.size() == 0) {
                    ToastUtils.show(mActivity, "没有更多数据了");
                    // An empty load-more page steps pageindex back and stores it in
                    // application.pageindex; tempLoadMore is not changed here.
                    pageindex--;
                    application.pageindex=pageindex+"";
                    return;
                } else {
                    bangDanRenQiItems.addAll(bangdBandDanRenQi.Data);
                    bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                }
            }
        }else{
            ToastUtils.show(mActivity, "没有更多数据了");
            lv_bangdan_renqi.stopLoadMore();
            lv_bangdan_renqi.stopRefresh();
        }
        // The tap position is used as the row index directly, with no offset, and the row is read
        // from bangDanRenQiItems at tap time.
        lv_bangdan_renqi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(mActivity,PersonActivity.class);
                intent.putExtra("personid",bangDanRenQiItems.get(position)._personid);
                intent.putExtra("personname",bangDanRenQiItems.get(position)._CName);
                startActivity(intent);
            }
        });

    }

    /**
     * Parses a page for the XListView. On refresh, new rows replace the list; on
     * load-more, they are appended. Code other than 200 shows the no-more-data toast and stops
     * both the refresh and load indicators.
     */
    public void parseJsonBandDanRenQi_For_XListView(String json) {
        bangdBandDanRenQi = GsonUtils.jsonToBean(json, BandDanRenQi.class);
        if(bangdBandDanRenQi.Code ==200) {
            if(isclear){//是刷新
                if(bangdBandDanRenQi.Data.size()!=0){
                    bangDanRenQiItems.clear();
                    // A non-empty refresh restarts the load-more counter, so the next pull asks
                    // for page 2.
                    tempLoadMore=1;
                    boolean result = true;
                    // The list was cleared just above, so this size test is false, the loop does
                    // not run and result stays true.
                    if (bangDanRenQiItems.size() > 0) {
                        for (int i = 0; i < bangdBandDanRenQi.Data.size(); i++) {
                            if (bangdBandDanRenQi.Data.get(i)._personid.equals(bangDanRenQiItems.get(0)._personid)) {
                                result = false;
                                break;
                            }
                        }
                    }
                    if (result) {
                        // The list was cleared above, so the refresh page becomes the whole
                        // list.
                        bangDanRenQiItems.addAll(0, bangdBandDanRenQi.Data);
                        bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                    }
                }
                // Stopped whether or not the refresh page had rows; an empty refresh page leaves
                // bangDanRenQiItems as it was.
                lv_bangdan_renqi.stopRefresh();
            }else{//是加载  Data为空 给出Toast提示
                // An empty load-more page undoes the counter step from onLoadMore, so the next
                // pull asks for the same page again. For example, if page 3 comes back empty,
                // pageindex and tempLoadMore go back to 2 and application.pageindex becomes "2".
                if (bangdBandDanRenQi.Data.size() == 0) {
                    ToastUtils.show(mActivity, "没有更多数据了");
                    lv_bangdan_renqi.stopLoadMore();
                    tempLoadMore--;
                    pageindex--;
                    application.pageindex=pageindex+"";
                    return;
                } else {
                    // New rows go after the existing ones: with 10 rows shown, a 10-row page 2
                    // brings the list to 20.
                    bangDanRenQiItems.addAll(bangdBandDanRenQi.Data);
                    bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                    lv_bangdan_renqi.stopLoadMore();
                }
            }
        }else{
            ToastUtils.show(mActivity, "没有更多数据了");
            lv_bangdan_renqi.stopLoadMore();
            lv_bangdan_renqi.stopRefresh();
        }
        // Set again after every parse except an empty load-more page, which returns before this
        // point. Position 0 is ignored and each later position maps to row position-1, so a tap at
        // position 1 opens the first row.
        lv_bangdan_renqi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position<1) {
                    return;
                }else{
                    Intent intent=new Intent(mActivity,PersonActivity.class);
                    intent.putExtra("personid",bangDanRenQiItems.get(position-1)._personid);
                    intent.putExtra("personname",bangDanRenQiItems.get(position-1)._CName);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Only prints a debug marker after the base class work.
     */
    @Override
    public void onResume() {
        super.onResume();
        System.out.println("--ceshi--fragment--onresume");
    }

    /**
     * Only prints a debug marker after the base class work.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("--ceshi--fragment--ondestroy");
    }
}

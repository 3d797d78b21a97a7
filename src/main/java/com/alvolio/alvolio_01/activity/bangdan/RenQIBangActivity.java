/*
 * Shows a paged popularity ranking fetched from the BangDan_RenQi endpoint, filtered by period,
 * gender and sort order, with pull-to-refresh and a load-more that depends on login state.
 * initView binds the views and seeds the shared AlvoLioApplication filter fields. initData uses
 * those views to register the list listeners and start the first refresh. Each filter click in
 * onClick clears the list, resets the load-more counter and refreshes. getData builds the request
 * from yue, sex, sort and pageindex, and its callback hands the JSON to
 * parseJsonBandDanRenQi_For_XListView, which replaces or appends rows depending on isclear. The
 * share icon first fetches the member's profile and opens the share screen only when that profile
 * has a picture.
 */
package com.alvolio.alvolio_01.activity.bangdan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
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
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.adapter.BangDanRenQiAdapter;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.BandDanRenQi;
import com.alvolio.alvolio_01.bean.GeRenInfo;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 人气榜
 */
public class RenQIBangActivity extends BaseActivity {
    /**
     * Shared singleton whose type, gender, orderby, pagesize and pageindex string fields are kept
     * in step with this screen's filters; the request in getData reads the local fields, not
     * these.
     */
    AlvoLioApplication application;
    /**
     * Rows behind the adapter and the item-click lookup; a refresh replaces its content and a
     * load-more appends to it.
     */
    ArrayList<BandDanRenQi.BandDanRenQiItem> bangDanRenQiItems;
    private TextView tv_shuaxin;
    private TextView tv_nannv;
    private TextView tv_man;
    private RadioButton rb_yuedu;
    private RadioButton rb_jidu;
    private RadioButton rb_bannian;
    private RadioButton rb_yinian;
    private TextView tv_women;
    private TextView tv_man_women;
    private RadioGroup rg_sort;
    private XListView lv_bangdan_renqi;
    private BangDanRenQiAdapter bangDanRenQiAdapter;
    /**
     * Last parsed response; every filter click sets it to null before refreshing.
     */
    private BandDanRenQi bangdBandDanRenQi;
    private LinearLayout ll_nannv;
    private ImageView iv_nannv;
    private LinearLayout ll_man_women;
    private ImageView iv_left, iv_share;
    private RadioButton rb_fen, rb_zhangfu;
    private LinearLayout ll_parent;
    /**
     * Sent as the type query parameter; the four period buttons set it to 30, 90, 180 or 360.
     */
    private String yue = "30";// 默认是30天
    /**
     * Sent as the gender query parameter: male, female or other, set by the dropdown choices.
     */
    private String sex = "other";// 默认是other
    /**
     * Sent as the orderby query parameter: sr from the tv_zhangfu button, rating from tv_fen.
     */
    private String sort = "sr";// 默认是sr
    /**
     * Page requested by getData: 1 on refresh, tempLoadMore on load-more, and stepped back by one
     * when a load-more page comes back empty.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    /**
     * Text inside the login footer; checkLogin shows it only when no userid is set.
     */
    private View tvfooter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_nannv:
                // Toggles the gender dropdown; the list is disabled while the choices are open and
                // re-enabled when they close, and each gender choice below closes it too.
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
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_share:
                getInfor();
                break;
            case R.id.tv_zhangfu:
                // Each filter change runs the same steps: drop the last response, empty the
                // adapter, restart load-more counting, store the new value both locally and in
                // application, then autoRefresh so the first page for the new filter replaces the
                // list.
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                // Reset to 1 because onLoadMore increments before use, so the first load-more
                // after this refresh asks for page 2.
                tempLoadMore = 1;
                sort = "sr";
                lv_bangdan_renqi.setEnabled(true);
                application.orderby = "sr";
                application.pageindex = "1";
                lv_bangdan_renqi.autoRefresh();
                break;

            case R.id.tv_fen:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                sort = "rating";
                lv_bangdan_renqi.setEnabled(true);
                application.orderby = "rating";
                application.pageindex = "1";
                lv_bangdan_renqi.autoRefresh();
                break;

            // Period buttons change only yue and application.type; sort and gender keep their
            // current values.
            case R.id.rb_yuedu:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                yue = "30";
                application.type = "30";
                application.pageindex = "1";
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.rb_jidu:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                yue = "90";
                application.type = "90";
                application.pageindex = "1";
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.rb_bannian:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                yue = "180";
                application.type = "180";
                application.pageindex = "1";
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.rb_yinian:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                yue = "360";
                application.type = "360";
                application.pageindex = "1";
                lv_bangdan_renqi.autoRefresh();
                break;
            // Gender choices also close the dropdown, restore the arrow, re-enable the list,
            // relabel tv_nannv and colour the picked option with blue_renqi while the other two
            // take renqi_nannv.
            case R.id.tv_man:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                sex = "male";
                ll_man_women.setVisibility(
                        View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_renqi.setEnabled(true);
                tv_nannv.setText("男");
                application.gender = "male";
                application.pageindex = "1";
                lv_bangdan_renqi.autoRefresh();
                tv_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man.setTextColor(getResources().getColor(R.color.blue_renqi));
                tv_man_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                break;
            case R.id.tv_women:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                sex = "female";
                ll_man_women.setVisibility(
                        View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_renqi.setEnabled(true);
                tv_nannv.setText("女");
                application.gender = "female";
                application.pageindex = "1";
                tv_women.setTextColor(getResources().getColor(R.color.blue_renqi));
                tv_man.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.tv_man_women:
                bangdBandDanRenQi = null;
                bangDanRenQiAdapter.clearList();
                tempLoadMore = 1;
                sex = "other";
                ll_man_women.setVisibility(
                        View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_renqi.setEnabled(true);
                tv_nannv.setText("男女");
                application.gender = "other";
                application.pageindex = "1";
                tv_women.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man.setTextColor(getResources().getColor(R.color.renqi_nannv));
                tv_man_women.setTextColor(getResources().getColor(R.color.blue_renqi));
                lv_bangdan_renqi.autoRefresh();
                break;
            // Manual retry; getData's failure callback shows this view and its success callback
            // hides it.
            case R.id.tv_shuaxin:
                lv_bangdan_renqi.autoRefresh();
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_renqi_bang);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_shuaxin = (TextView) findViewById(R.id.tv_shuaxin);
        iv_nannv = (ImageView) findViewById(R.id.iv_nannv);
        // The sort buttons are RadioButtons bound to ids named tv_zhangfu and tv_fen, the same ids
        // onClick switches on; this one starts checked to match the default sort of sr.
        rb_zhangfu = (RadioButton) findViewById(R.id.tv_zhangfu);
        rb_zhangfu.setChecked(true);
        rb_fen = (RadioButton) findViewById(R.id.tv_fen);
        tv_nannv = (TextView) findViewById(R.id.tv_nannv);
        ll_nannv = (LinearLayout) findViewById(R.id.ll_nannv);
        ll_man_women = (LinearLayout) findViewById(R.id.ll_man_women);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_women = (TextView) findViewById(R.id.tv_women);
        tv_man_women = (TextView) findViewById(R.id.tv_man_women);
        lv_bangdan_renqi = (XListView) findViewById(R.id.lv_bangdan_renqi);
        // Footer inflated without a parent and added to the list; a tap anywhere on it opens the
        // login screen.
        View inflate = LayoutInflater.from(this).inflate(R.layout.footer_login, null);
        tvfooter = inflate.findViewById(R.id.tv_footer);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RenQIBangActivity.this, LoginOneActivity.class);
                startActivity(intent);
            }
        });
        lv_bangdan_renqi.addFooterView(inflate);
        bangDanRenQiAdapter = new BangDanRenQiAdapter(this);
        lv_bangdan_renqi.setAdapter(bangDanRenQiAdapter);
        rg_sort = (RadioGroup) findViewById(R.id.rg_sort);
        rb_yuedu = (RadioButton) findViewById(R.id.rb_yuedu);
        rb_jidu = (RadioButton) findViewById(R.id.rb_jidu);
        rb_bannian = (RadioButton) findViewById(R.id.rb_bannian);
        rb_yinian = (RadioButton) findViewById(R.id.rb_yinian);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        // Matches the default yue of 30, so the checked button agrees with the first request.
        rg_sort.check(R.id.rb_yuedu);
        bangDanRenQiItems = new ArrayList<>();
        application = AlvoLioApplication.getInstance();

        // Seeds the shared fields with the same defaults as yue, sex, sort, pagesize and
        // pageindex.
        application.type = "30";
        application.gender = "other";
        application.orderby = "sr";
        application.pagesize = "10";
        application.pageindex = "1";
    }

    @Override
    public void initData() {
        System.out.println("--ceshi--fragment--initdata");
        iv_nannv.setBackgroundResource(R.drawable.xiala);
        // Empty string when not logged in, so the URLs below carry an empty userid rather than the
        // text null.
        String userid = AlvoLioApplication.getInstance().userid == null ? ""
                : AlvoLioApplication.getInstance().userid;

        Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian+"?pagecode=BD01&userid="+userid);
        // Result is not used: the success callback is empty and a failure is only logged, so the
        // list loading never waits on it.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian+"?pagecode=BD01&userid="+userid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("QuanXian","QuanXian:"+s);
            }

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {

            }
        });


        // Also not waited on; personid is sent empty and both callbacks do nothing.
        httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.TongJi+"?userid="+userid+"&pageid=BD01"+"&personid="
                , new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {

                    }
                });

        lv_bangdan_renqi.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh always asks for page 1 and sets isclear so the response replaces the
                // rows instead of being appended.
                tempRefresh = 1;
                pageindex = tempRefresh;
                isclear = true;
                getData();
            }
        });
        // The load-more listener is always registered; checkLogin enables or disables pull-load
        // by login state.
        lv_bangdan_renqi.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Increment before use: after a refresh tempLoadMore is 1, so the first load-more
                // requests page 2; a failed request or an empty page undoes this increment.
                tempLoadMore++;
                pageindex = tempLoadMore;
                isclear = false;
                getData();
            }
        });
        // setPullLoadListener enables pull-load, so the login state is applied at once.
        checkLogin();
        // Requests the first page with the defaults seeded in initView.
        lv_bangdan_renqi.autoRefresh();

        new ImageUtil.ImageCallback() {
            @Override
            public void loadImage(Bitmap bitmap, String url) {
                bangDanRenQiAdapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void initListener() {
        // Every clickable control goes through onClick, which tells them apart by view id.
        rb_yuedu.setOnClickListener(this);
        rb_jidu.setOnClickListener(this);
        rb_bannian.setOnClickListener(this);
        rb_yinian.setOnClickListener(this);
        ll_nannv.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_women.setOnClickListener(this);
        tv_man_women.setOnClickListener(this);
        tv_shuaxin.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        rb_fen.setOnClickListener(this);
        rb_zhangfu.setOnClickListener(this);
    }

    /**
     * tempRefresh is always 1 when read; tempLoadMore holds the page the latest load-more asked
     * for and is reset to 1 by refreshes and filter changes.
     */
    int tempRefresh = 1;
    int tempLoadMore = 1;


    public void getData() {
        // Query built from the local fields; the getAuthParams("BillboardLook") result is appended
        // directly after pagesize with no separator added here.
        getDataFirstForGet(UrlContansts.BangDan_RenQi + "?type=" + yue + "&gender="
                + sex + "&orderby=" + sort + "&pageindex=" + pageindex + "&pagesize=" + pagesize + AlvoLioApplication
                .getAuthParams("BillboardLook"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> parmaResponseInfo) {
                // The retry view is hidden for any response that arrives, even one codeError
                // rejects.
                tv_shuaxin.setVisibility(View.GONE);
                // Rows are parsed only when codeError returns true; otherwise this method does not
                // stop the refresh or load-more indicator.
                if (codeError(parmaResponseInfo.result)) {
                    parseJsonBandDanRenQi_For_XListView(parmaResponseInfo.result);
                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                tv_shuaxin.setVisibility(View.VISIBLE);
                // isclear tells which gesture failed. A failed load-more rolls tempLoadMore back
                // so the next pull retries the same page: a failed request for page 3 leaves
                // tempLoadMore at 2, and the next load-more asks for 3 again. pageindex needs no
                // rollback because onLoadMore overwrites it.
                if (isclear) {
                    lv_bangdan_renqi.stopRefresh();
                } else {
                    tempLoadMore--;
                    lv_bangdan_renqi.stopLoadMore();
                }
            }
        });
    }

    /**
     * Runs at start-up and after most parsed responses, so a login made elsewhere takes effect on
     * the next load: with no userid, pull-load is off and the login footer shows; with one, the
     * footer hides and pull-load is on.
     */
    private void checkLogin() {
        if (AlvoLioApplication.getInstance().userid==null){
            lv_bangdan_renqi.disablePullLoad();
            tvfooter.setVisibility(View.VISIBLE);
        }else {
            tvfooter.setVisibility(View.GONE);
            lv_bangdan_renqi.enablePullLoad();
        }
    }

    /**
     * Alternative parser: on refresh it replaces bangDanRenQiItems with the response's Data list
     * when that list is non-empty; on load-more it appends, or steps pageindex back on an empty
     * page. With code 200 it stops neither indicator, and its click listener indexes rows by
     * position with no header offset.
     */
    public void parseJsonBandDanRenQi_For_PullToRefresh(String result) {

        bangdBandDanRenQi = GsonUtils.jsonToBean(result, BandDanRenQi.class);
        if (bangdBandDanRenQi.Code == 200) {
            if (isclear) {
                if (bangdBandDanRenQi.Data.size() != 0) {
                    bangDanRenQiAdapter.clearList();
                    bangDanRenQiItems = bangdBandDanRenQi.Data;
                    bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                }
            } else {
                if (bangdBandDanRenQi.Data.size() == 0) {
                    ToastUtils.show(getApplicationContext(), "没有更多数据了");
                    pageindex--;
                    application.pageindex = pageindex + "";
                    return;
                } else {
                    bangDanRenQiItems.addAll(bangdBandDanRenQi.Data);
                    bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                }
            }

        } else {
            // Any code other than 200 shows the same toast as an empty page and stops both
            // indicators, whichever gesture was running.
            ToastUtils.show(getApplicationContext(), "没有更多数据了");
            lv_bangdan_renqi.stopLoadMore();
            lv_bangdan_renqi.stopRefresh();
        }
        lv_bangdan_renqi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), PersonActivity.class);
                intent.putExtra("personid", bangDanRenQiItems.get(position)._personid);
                intent.putExtra("personname", bangDanRenQiItems.get(position)._CName);
                startActivity(intent);

            }
        });


    }

    /**
     * True while a refresh is running and false for load-more; the list listeners set it before
     * getData, and the failure callback and both parsers read it.
     */
    boolean isclear;

    /**
     * Main parser for getData responses. With isclear set, a non-empty page replaces the rows and
     * resets tempLoadMore, while an empty refresh page leaves the current rows in place; without
     * it, the page is appended to the end.
     */
    public void parseJsonBandDanRenQi_For_XListView(String result) {

        bangdBandDanRenQi = GsonUtils.jsonToBean(result, BandDanRenQi.class);
        if (bangdBandDanRenQi.Code == 200) {
            if (isclear) {
                if (bangdBandDanRenQi.Data.size() != 0) {
                    bangDanRenQiItems.clear();
                    // A new first page means the next load-more asks for page 2.
                    tempLoadMore = 1;

                    // 新数据已包含当前列表首项时不再重复插入
                    boolean addNew = true;
                    if (bangDanRenQiItems.size() > 0) {

                        for (int i = 0; i < bangdBandDanRenQi.Data.size(); i++) {

                            if (bangdBandDanRenQi.Data.get(i)._personid.equals(bangDanRenQiItems.get(0)._personid)) {
                                addNew = false;
                                break;
                            }
                        }

                    }
                    if (addNew) {
                        // The list was cleared above, so the refresh page becomes the whole
                        // list.
                        bangDanRenQiItems.addAll(0, bangdBandDanRenQi.Data);
                        bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                    }
                }
                // Stops the refresh indicator whether or not the page had rows.
                lv_bangdan_renqi.stopRefresh();// 停止刷新
            } else {
                // An empty load-more page undoes the page step: for example, page 3 returns
                // nothing, so pageindex goes back to 2 and application.pageindex is set to "2".
                // The early return skips checkLogin and the click listener.
                if (bangdBandDanRenQi.Data.size() == 0) {
                    ToastUtils.show(getApplicationContext(), "没有更多数据了");
                    pageindex--;
                    tempLoadMore--;
                    application.pageindex = pageindex + "";
                    lv_bangdan_renqi.stopLoadMore();
                    return;
                } else {
                    bangDanRenQiItems.addAll(bangdBandDanRenQi.Data);
                    bangDanRenQiAdapter.setArray(bangDanRenQiItems);
                }
                lv_bangdan_renqi.stopLoadMore();// 停止刷新
            }


        } else {
            // A code other than 200 ends whichever gesture is running with the same toast as an
            // empty page; rows already shown stay.
            ToastUtils.show(getApplicationContext(), "没有更多数据了");
            lv_bangdan_renqi.stopLoadMore();
            lv_bangdan_renqi.stopRefresh();
        }
        checkLogin();
        // Registered again after each parsed response, replacing the previous listener; it reads
        // bangDanRenQiItems at click time, so it sees the current rows. With the header at 0,
        // tapping position 3 opens the row at index 2.
        lv_bangdan_renqi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 位置 0 是列表头
                if (position >= 1) {
                    Intent intent = new Intent(getApplicationContext(), PersonActivity.class);
                    intent.putExtra("personid", bangDanRenQiItems.get(position - 1)._personid);
                    intent.putExtra("personname", bangDanRenQiItems.get(position - 1)._CName);
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Share flow: without a userid it goes straight to login; otherwise it fetches the profile
     * behind the progress dialog and hides the dialog on failure, or once codeError accepts the
     * response.
     */
    private void getInfor() {
        if(AlvoLioApplication.getInstance().userid==null){
            startActivity(new Intent(RenQIBangActivity.this,LoginOneActivity.class));
            return;
        }
        showDialog();
        httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.Member_GeRen_Info+"?userid="+AlvoLioApplication.getInstance().userid,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        hiddenDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        System.out.println("result11:"+ stringResponseInfo.result);
                        if (codeError(stringResponseInfo.result)) {
                            hiddenDialog();
                            parseJsonGeRenInfo(stringResponseInfo.result);
                        }
                    }
                });
    }

    /**
     * Opens FenXiangActivity with QieHuanFlag set to 0 only when the first profile entry has a
     * non-null _User_Pic; any other parsed result shows the response's Msg and opens login, and a
     * null parse returns without any feedback.
     */
    public void parseJsonGeRenInfo(String result) {


        GeRenInfo geRenInfo= GsonUtils.jsonToBean(result,GeRenInfo.class);
        if (geRenInfo==null){
            return;
        }

        if (geRenInfo!=null && geRenInfo.Data!=null && geRenInfo.Data.size()!=0 && geRenInfo.Data.get(0) !=null && geRenInfo.Data.get(0)._User_Pic!=null){
            Intent intent = new Intent(this, FenXiangActivity.class);
            intent.putExtra("QieHuanFlag", "0");
            startActivity(intent);

        }else {
            ToastUtils.show(this,geRenInfo.Msg);
            startActivity(new Intent(RenQIBangActivity.this,LoginOneActivity.class));
        }

    }


}

/*
 * Shows a paged ranking list fetched over HTTP and filtered by gender, with pull-to-refresh for
 * page 1 and pull-up loading of later pages for logged-in users. Clicks go through onClick, which
 * toggles the gender drop-down, switches the gender filter and restarts a refresh, opens search or
 * sharing, or closes the screen. getData builds the list URL from pagesize, pageindex, userid and
 * sex. parseJsonBandDanRenQi_For_XListView then replaces or appends rows depending on isclear,
 * which the refresh and load-more listeners set before each call. The page counters are shared
 * between the listeners and the callbacks, which step them back when a load fails or comes back
 * empty.
 */
package com.alvolio.alvolio_01.activity.bangdan;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.adapter.BangDanXiAiAdapter;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.BangDanXiAi;
import com.alvolio.alvolio_01.bean.GeRenInfo;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class XiAiBangActivity extends BaseActivity {

    private TextView tv_search, tv_nannv, tv_man, tv_women, tv_man_women, tv_shuaxin;
    private ImageView iv_share, iv_nannv, iv_left;
    private LinearLayout ll_nannv, ll_man_women, ll_parent;
    /**
     * Gender filter sent as the gender query parameter; the three filter options in onClick set it
     * to "male", "female" or "other".
     */
    private String sex = "other";
    private String sort = "sr";
    /**
     * Page number used by the next request: 1 for a refresh, the value of tempLoadMore for a
     * load-more.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    private BangDanXiAi bangDanXiAi;
    /**
     * Rows shown in the list, in display order. A refresh replaces them, a load-more appends to
     * them, and item clicks index into them with position minus one.
     */
    ArrayList<BangDanXiAi.DataBean> bangDanXiAiItems;
    private XListView lv_bangdan_renqi;
    private BangDanXiAiAdapter bangDanXiAiAdapter;
    /**
     * Only ever set to 1, so a refresh always asks for the first page.
     */
    int tempRefresh = 1;
    /**
     * Highest page asked for by load-more. A refresh or a gender switch sets it back to 1, and
     * each load-more raises it by one before the request.
     */
    int tempLoadMore = 1;
    /**
     * True while the pending request is a refresh (replace rows, stop the header) and false for a
     * load-more (append rows, stop the footer); the callbacks read it when the response arrives.
     */
    boolean isclear;

    /**
     * Shared application object whose gender, pageindex and pagesize strings are kept in step with
     * this screen's filter and page.
     */
    AlvoLioApplication application;
    /**
     * Login prompt inside the list footer; checkLogin shows it only when no user is logged in.
     */
    private View tvfooter;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search://跳转到搜索界面
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_nannv:
                // The list is disabled while the drop-down is open and enabled again when it
                // closes.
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
            case R.id.tv_man:
                // Each gender option clears the current rows, resets load-more to page 1, closes
                // the drop-down, updates the label and colours, and starts a refresh through
                // autoRefresh so page 1 is fetched with the new sex.
                bangDanXiAi = null;
                bangDanXiAiAdapter.clearList();
                tempLoadMore=1;
                sex = "male";
                ll_man_women.setVisibility(View.GONE);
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
                bangDanXiAi = null;
                bangDanXiAiAdapter.clearList();
                tempLoadMore=1;
                sex = "female";
                ll_man_women.setVisibility(View.GONE);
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
                bangDanXiAi = null;
                bangDanXiAiAdapter.clearList();
                tempLoadMore=1;
                sex = "other";
                ll_man_women.setVisibility(View.GONE);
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
            case R.id.tv_shuaxin:
                lv_bangdan_renqi.autoRefresh();
                break;
            case R.id.iv_share:
                // Sharing needs a logged-in user; getInfor sends anyone else to the login page
                // first.
                getInfor();
                break;
            case R.id.iv_left:
                finish();
                break;
        }

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_xiai_bang);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_shuaxin = (TextView) findViewById(R.id.tv_shuaxin);
        iv_nannv = (ImageView) findViewById(R.id.iv_nannv);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_nannv = (TextView) findViewById(R.id.tv_nannv);
        ll_nannv = (LinearLayout) findViewById(R.id.ll_nannv);
        ll_man_women = (LinearLayout) findViewById(R.id.ll_man_women);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_women = (TextView) findViewById(R.id.tv_women);
        tv_man_women = (TextView) findViewById(R.id.tv_man_women);
        //滚动布局
        lv_bangdan_renqi = (XListView) findViewById(R.id.lv_bangdan_renqi);
        //设置尾部
        View view= LayoutInflater.from(XiAiBangActivity.this).inflate(R.layout.footer_login, null);
        tvfooter=view.findViewById(R.id.tv_footer);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到登录页面
                startActivity(new Intent(XiAiBangActivity.this,LoginOneActivity.class));
            }
        });
        lv_bangdan_renqi.addFooterView(view);
        bangDanXiAiAdapter = new BangDanXiAiAdapter(this);

        lv_bangdan_renqi.setAdapter(bangDanXiAiAdapter);

        ll_parent= (LinearLayout) findViewById(R.id.ll_parent);
        bangDanXiAiItems = new ArrayList<BangDanXiAi.DataBean>();

        // Resets the shared filter to match this screen's field defaults: both genders, 10 rows
        // per page, page 1.
        application = AlvoLioApplication.getInstance();
        application.gender = "other";
        application.pagesize = "10";
        application.pageindex = "1";
    }

    @Override
    public void initData() {
        iv_nannv.setBackgroundResource(R.drawable.xiala);
        String userid;
        // An absent user id is sent as an empty userid value.
        if (AlvoLioApplication.getInstance().userid == null) {
            userid = "";
        } else {
            userid = AlvoLioApplication.getInstance().userid;
        }
        Log.i("QuanXian", "QuanXian:" + UrlContansts.QuanXian +
                "?pagecode=BD01&userid=" + userid);
        // Permission request for page code BD01. The result is only passed to
        // QuanXianUtils.HasQuanXian, and nothing later in this method waits on it.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian +
                "?pagecode=BD01&userid=" + userid, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Log.i("QuanXian", "QuanXian:" + arg1);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (QuanXianUtils.HasQuanXian(getApplicationContext(), arg0.result, "bangdan")) {
                } else {
                    return;
                }
            }

        });

        String userid2;
        if (AlvoLioApplication.getInstance().userid == null) {
            userid2 = "";
        } else {
            userid2 = AlvoLioApplication.getInstance().userid;
        }

        // Reports a visit to page BD01 with an empty personid; both callbacks ignore the outcome.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid=" + userid2 + "&pageid=BD01&personid=", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
            }
        });
        lv_bangdan_renqi.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always starts from page 1 and resets load-more, so the next pull-up
                // asks for page 2.
                tempRefresh = 1;
                tempLoadMore = 1;
                pageindex = tempRefresh;
                isclear = true;
                getData();
            }
        });

        // 只有登录用户才能加载更多
        lv_bangdan_renqi.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after a refresh tempLoadMore is 1, so the first pull-up requests page 2
                // and the next one page 3.
                tempLoadMore = tempLoadMore + 1;
                pageindex = tempLoadMore;
                isclear = false;
                getData();
            }
        });
        // setPullLoadListener enables pull-load, so the login state is applied at once.
        checkLogin();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads page 1. The parse that follows also calls checkLogin,
        // so a login made on another screen turns on load-more here.
        lv_bangdan_renqi.autoRefresh();

    }

    @Override
    public void initListener() {
        tv_search.setOnClickListener(this);
        ll_nannv.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_women.setOnClickListener(this);
        tv_man_women.setOnClickListener(this);
        tv_shuaxin.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_left.setOnClickListener(this);
    }
    /**
     * Requests the page in pageindex for the current sex; the callbacks finish whichever gesture
     * started the request, as told by isclear.
     */
    public void getData() {
        String userid;
        if (AlvoLioApplication.getInstance().userid == null) {
            userid = "";
        } else {
            userid = AlvoLioApplication.getInstance().userid;
        }


        Log.e("xiaiurl", UrlContansts.XIAIBANG_LIST + "?pagesize=" + pagesize + "&pageindex=" + pageindex + "&userID=" + userid + "&gender=" + sex);

        getDataFirstForGet(UrlContansts.XIAIBANG_LIST + "?pagesize=" + pagesize + "&pageindex=" + pageindex + "&userID=" + userid + "&gender=" + sex,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        tv_shuaxin.setVisibility(View.GONE);
                        // Rows are parsed only when codeError accepts the result.
                        if (codeError(responseInfo.result))
                            parseJsonBandDanRenQi_For_XListView(responseInfo.result);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        tv_shuaxin.setVisibility(View.VISIBLE);
                        //取消滚动控件
                        if (isclear) {
                            lv_bangdan_renqi.stopRefresh();
                        } else {
                            // A failed load-more undoes its page step, e.g. tempLoadMore goes from
                            // 2 back to 1, so the next pull-up asks for page 2 again.
                            tempLoadMore--;
                            lv_bangdan_renqi.stopLoadMore();
                        }

                    }
                });

    }
    /**
     * Without a user id, pull-up loading is turned off and the footer login prompt is shown; with
     * one, the prompt is hidden and loading is turned on.
     */
    private void checkLogin() {
        if (AlvoLioApplication.getInstance().userid==null) {
            lv_bangdan_renqi.disablePullLoad();
            tvfooter.setVisibility(View.VISIBLE);
        }else {
            tvfooter.setVisibility(View.GONE);
            lv_bangdan_renqi.enablePullLoad();
        }
    }

    /**
     * Turns a list response into rows. Code 200 refreshes or appends according to isclear; any
     * other code shows a toast and stops both the refresh and the load-more indicators.
     */
    public void parseJsonBandDanRenQi_For_XListView(String json) {
        bangDanXiAi = GsonUtils.jsonToBean(json,
                BangDanXiAi.class);
        if (bangDanXiAi.getCode() == 200) {
            List<BangDanXiAi.DataBean> temp = null;
            temp = bangDanXiAi.getData();


            // On refresh, an empty page leaves the old rows in place, and the refresh header is
            // stopped in either case.
            if (isclear) {
                if (temp.size() != 0) {
                    bangDanXiAiItems.clear();
                    bangDanXiAiItems.addAll(temp);
                    bangDanXiAiAdapter.setArray(bangDanXiAiItems);
                }
                lv_bangdan_renqi.stopRefresh();
            } else {
                // An empty load-more page steps pageindex back by one so the next page number
                // stays in line with what the server has. The early return skips checkLogin for
                // this case.
                if (temp.size() == 0) {
                    ToastUtils.show(getApplicationContext(), "没有更多数据了");
                    // tempLoadMore is stepped back too, so after "no more data" the next load-more
                    // asks for the empty page again.
                    tempLoadMore -= 1;
                    // Example: a pull-up that raised pageindex to 3 and got no rows puts pageindex
                    // and the shared application pageindex back to 2.
                    pageindex -= 1;
                    application.pageindex = "" + pageindex;
                    lv_bangdan_renqi.stopLoadMore();
                    return;
                } else {
                    bangDanXiAiItems.addAll(temp);

                    bangDanXiAiAdapter.setArray(bangDanXiAiItems);
                }
                lv_bangdan_renqi.stopLoadMore();
            }

        } else {
            ToastUtils.show(getApplicationContext(), "没有更多数据了");
            lv_bangdan_renqi.stopLoadMore();
            lv_bangdan_renqi.stopRefresh();
        }

        checkLogin();

        // The click listener is set again on every parse, replacing the previous one. It reads
        // bangDanXiAiItems at click time, so it sees the rows current at that moment.
        lv_bangdan_renqi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is skipped; position 3 opens the person at index 2, passing that
                // person's id and name to PersonActivity.
                if (position >= 1) {

                    Intent intent = new Intent(getApplicationContext(), PersonActivity.class);
                    intent.putExtra("personid", bangDanXiAiItems.get(position-1).get_personid());
                    intent.putExtra("personname", bangDanXiAiItems.get(position-1).get_CName());
                    startActivity(intent);

                }
            }
        });


    }
    /**
     * Opens the share screen for a logged-in user after fetching their personal info; a guest goes
     * straight to the login page.
     */
    private void getInfor(){
        if (AlvoLioApplication.getInstance().userid == null){
            Intent intent = new Intent(this,  LoginOneActivity.class);
            startActivity(intent);
            return;
        }
        // The progress dialog stays up until the request fails or codeError accepts the result.
        showDialog();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Member_GeRen_Info +
                "?userid=" + AlvoLioApplication.getInstance().userid, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                hiddenDialog();
            }


            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                System.out.println("result11:" + arg0.result);
                // codeError hides the dialog itself when it rejects the result.
                if (codeError(arg0.result)) {
                    hiddenDialog();
                   parseJsonGeRenInfo(arg0.result);
                }

            }

        });
    }
    /**
     * Sharing opens only when the first Data entry has a user picture. A null parse result returns
     * silently, and any other missing piece shows the server's Msg and opens the login page.
     */
    public void parseJsonGeRenInfo(String json) {
        GeRenInfo geRenInfo = GsonUtils.jsonToBean(json, GeRenInfo.class);
        if (null == geRenInfo){
            return;
        }
        if(geRenInfo == null || geRenInfo.Data == null ||geRenInfo.Data.size() == 0 || geRenInfo.Data.get(0) == null ||
                geRenInfo.Data.get(0)._User_Pic == null){
            ToastUtils.show(this,geRenInfo.Msg);
            Intent intent = new Intent(this, LoginOneActivity.class);
            startActivity(intent);
        }else {
            Intent intent2=new Intent(this,FenXiangActivity.class);
            // The share screen is told which source it was opened from through QieHuanFlag, set to
            // "4" here.
            intent2.putExtra("QieHuanFlag", "4");
            startActivity(intent2);
        }

    }

}

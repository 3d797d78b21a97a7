/*
 * Shows a paged, pull-to-refresh ranking list fetched from the server, filtered by gender (sex)
 * and time range (type). initView builds the views and resets the shared filter fields on
 * AlvoLioApplication. initData sends a permission check and a statistics request, wires the
 * refresh and load-more listeners, then starts loading. Each load goes through getData, which
 * builds the query from type, sex, pageindex and pagesize. parseJsonBandDanVideo then merges the
 * page into bandDanVideoItems. isclear, set by whichever listener fired last, tells both callbacks
 * whether to prepend or append and which indicator to stop. Each filter click in onClick resets
 * paging and reloads.
 */
package com.alvolio.alvolio_01.fragment.bangdan;

import android.content.Intent;
import android.os.Bundle;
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
import com.alvolio.alvolio_01.adapter.BangDanVideoAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.BandDanVideo;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * Ranking list of people with videos, filtered by gender (sex) and time range (type); filters are
 * mirrored into AlvoLioApplication so other screens see the same choice.
 */
public class VideoFragment extends BaseFragment {
    private LinearLayout ll_nannv;
    private ImageView iv_nannv;
    private TextView tv_nannv;
    private RadioGroup rg_sort;
    private RadioButton rb_recent2year;
    private RadioButton rb_quanbu;
    private XListView lv_bangdan_video;
    private TextView tv_man;
    private TextView tv_women;
    private TextView tv_man_women;
    private LinearLayout ll_man_women;
    /**
     * Text inside the login footer; checkLogin shows it only while no user is logged in.
     */
    private View tvfooter;
    /**
     * Last parsed response. Each filter change sets it to null.
     */
    private BandDanVideo bandDanVideo;
    /**
     * Cumulative rows handed to the adapter. Item clicks index into it with position-1.
     */
    private ArrayList<BandDanVideo.BandDanVideoItem> bandDanVideoItems;
    private BangDanVideoAdapter bangDanVideoAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_video, null);
        ll_nannv = (LinearLayout) view.findViewById(R.id.ll_nannv);
        iv_nannv = (ImageView) view.findViewById(R.id.iv_nannv);
        tv_nannv = (TextView) view.findViewById(R.id.tv_nannv);
        rg_sort = (RadioGroup) view.findViewById(R.id.rg_sort);
        rb_recent2year = (RadioButton) view.findViewById(R.id.rb_recent2year);
        rb_quanbu = (RadioButton) view.findViewById(R.id.rb_quanbu);
        lv_bangdan_video = (XListView) view.findViewById(R.id.lv_bangdan_video);
        // Inflated without a parent. A tap anywhere on the footer opens the login screen.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.footer_login, null);
        tvfooter = footerView.findViewById(R.id.tv_footer);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LoginOneActivity.class));
            }
        });
        lv_bangdan_video.addFooterView(footerView);
        bangDanVideoAdapter = new BangDanVideoAdapter(mActivity);
        lv_bangdan_video.setAdapter(bangDanVideoAdapter);
        tv_man = (TextView) view.findViewById(R.id.tv_man);
        tv_women = (TextView) view.findViewById(R.id.tv_women);
        tv_man_women = (TextView) view.findViewById(R.id.tv_man_women);
        ll_man_women = (LinearLayout) view.findViewById(R.id.ll_man_women);
        // Recent-two-years is preselected, matching the initial type of "other".
        rg_sort.check(R.id.rb_recent2year);
        bandDanVideoItems = new ArrayList<BandDanVideo.BandDanVideoItem>();
        application = AlvoLioApplication.getInstance();
        // Resets the shared filter state to the same defaults as this fragment's own fields: type
        // and gender "other", page 1, size 10.
        application.type = "other";
        application.gender = "other";
        application.pageindex = "1";
        application.pagesize = "10";
        return view;
    }

    /**
     * tempRefresh is only ever set to 1. tempLoadMore counts the last page requested by load-more:
     * starting at 1, the first load-more asks for page 2.
     */
    int tempRefresh = 1;
    int tempLoadMore = 1;
    private int pageindex = 1;
    private int pagesize = 10;
    private String type = "other";
    private String sex = "other";
    AlvoLioApplication application;
    /**
     * True when the pending request came from refresh, false when it came from load-more. Both
     * callbacks branch on it.
     */
    boolean isclear;
    @Override
    public void initData(Bundle savedInstanceState) {
        iv_nannv.setBackgroundResource(R.drawable.xiala);
        // With no logged-in user, xx stays empty and both requests below send userid with no
        // value.
        String xx = "";
        if (AlvoLioApplication.getInstance().userid == null){
        }else {
            xx = AlvoLioApplication.getInstance().userid;
        }
        Log.i("QuanXian", "QuanXian:" + UrlContansts.QuanXian + "?pagecode=BD03&userid=" + xx );
        // Permission check for this page. Any effect of the reply comes from
        // QuanXianUtils.HasQuanXian itself; the return only leaves the callback, not initData.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian + "?pagecode=BD03&userid=" + xx ,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (QuanXianUtils.HasQuanXian(mActivity, arg0.result, "bangdan")) {
                            return;
                        }
                    }
                });
        // Statistics request for this page with an empty personid. Both callbacks ignore the
        // outcome.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid=" + xx +"&pageid=BD03&personid=",
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                    }
                });
        lv_bangdan_video.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1 and marks the result to be prepended rather than
                // appended.
                tempRefresh = 1;
                pageindex = tempRefresh;
                isclear = true;
                getData();
            }
        });
        // The load-more listener is always set; checkLogin enables or disables pull-load by login
        // state, now and after each response.
        lv_bangdan_video.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Counter first, then pageindex: tempLoadMore 2 becomes 3, so page 3 is requested.
                tempLoadMore++;
                pageindex = tempLoadMore;
                isclear = false;
                getData();
            }
        });
        // Applied before the first load so a logged-out user sees the footer and cannot pull to
        // load more.
        checkLogin();
        lv_bangdan_video.autoRefresh();
    }

    public void getData() {
        // Example: type "other", sex "male", pageindex 2 gives
        // "?type=other&gender=male&pageindex=2&pagesize=10", followed by the string from
        // getAuthParams("BillboardLook"). pagesize stays 10 throughout.
        getDataFirstForGet(UrlContansts.BandDan_Video + "?type=" + type + "&gender=" + sex + "&pageindex=" + pageindex + "&pagesize=" + pagesize+ AlvoLioApplication.getAuthParams("BillboardLook"), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Stops only the indicator for the request that failed; a failed load-more steps
                // tempLoadMore back so the same page is asked for again.
                if(isclear){
                    lv_bangdan_video.stopRefresh();
                }else{
                    tempLoadMore--;
                    lv_bangdan_video.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The reply is parsed only when codeError returns true for it.
                if (codeError(arg0.result)) {
                    parseJsonBandDanVideo(arg0.result);
                }
            }
        });
    }

    public void parseJsonBandDanVideo(String json) {
        bandDanVideo = GsonUtils.jsonToBean(json, BandDanVideo.class);
        // Code 200 selects the merge path. Any other code shows the no-more-data toast and stops
        // both indicators.
        if (bandDanVideo.Code == 200) {
            if(isclear){
                // An empty refresh result leaves the list as it is; the refresh indicator is
                // stopped either way.
                if(bandDanVideo.Data.size()!= 0){
                    // Skip prepending when the newest cached item is already in the result
                    boolean isequal = true;
                    if(bandDanVideoItems.size()>0){
                        for (int i = 0;i<bandDanVideo.Data.size();i++){
                            if(bandDanVideo.Data.get(i)._personid.equals(bandDanVideoItems.get(0)._personid)){
                                isequal = false;
                                break;
                            }
                        }
                    }
                    if(isequal){
                        // Puts the whole page before the existing rows, keeping its order.
                        bandDanVideoItems.addAll(0, bandDanVideo.Data);
                        bangDanVideoAdapter.setArray(bandDanVideoItems);
                    }
                }
                lv_bangdan_video.stopRefresh();
            }else{
                if(bandDanVideo.Data.size()!=0){
                    // Load-more appends the page after the existing rows.
                    bandDanVideoItems.addAll(bandDanVideo.Data);
                    bangDanVideoAdapter.setArray(bandDanVideoItems);
                    lv_bangdan_video.stopLoadMore();
                }else{
                    ToastUtils.show(mActivity,"没有更多数据了");
                    // Steps pageindex and tempLoadMore back so a later load asks for the same page
                    // again. The early return skips checkLogin.
                    pageindex--;
                    tempLoadMore--;
                    // Mirrors the stepped-back page into the shared state. Example: page 4 comes
                    // back empty, so pageindex and tempLoadMore both return to 3 and "3" is
                    // stored.
                    application.pageindex = pageindex+"";
                    lv_bangdan_video.stopLoadMore();
                    return;
                }
            }
        }else{
            // Stops both indicators because this branch does not check isclear.
            ToastUtils.show(mActivity,"没有更多数据了");
            lv_bangdan_video.stopLoadMore();
            lv_bangdan_video.stopRefresh();
        }
        // Rechecked after each merged response, so a login made since the last load enables
        // pull-load and hides the footer.
        checkLogin();
        // Re-registered on every merged response, each time replacing the previous listener.
        lv_bangdan_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are offset by one: position 1 opens bandDanVideoItems[0], and
                // position 0 is ignored.
                if(position>=1){
                    Intent intent = new Intent(mActivity, PersonActivity.class);
                    intent.putExtra("personid", bandDanVideoItems.get(position-1)._personid);
                    intent.putExtra("personname",bandDanVideoItems.get(position-1)._CName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Pull-load and the footer always flip together: a null userid disables loading and shows the
     * footer, any other value does the reverse.
     */
    private void checkLogin() {
        if(AlvoLioApplication.getInstance().userid == null){
            lv_bangdan_video.disablePullLoad();
            tvfooter.setVisibility(View.VISIBLE);
        }else{
            tvfooter.setVisibility(View.GONE);
            lv_bangdan_video.enablePullLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nannv:
                // Toggles the gender drop-down and its arrow icon. The list is disabled while the
                // drop-down is open.
                if (ll_man_women.getVisibility() == View.GONE) {
                    ll_man_women.setVisibility(View.VISIBLE);
                    iv_nannv.setBackgroundResource(R.drawable.xiala_pressed);
                    lv_bangdan_video.setEnabled(false);
                } else {
                    ll_man_women.setVisibility(View.GONE);
                    iv_nannv.setBackgroundResource(R.drawable.xiala);
                    lv_bangdan_video.setEnabled(true);
                }
                break;
            case R.id.tv_man:
                // Each filter branch clears the adapter, sets tempLoadMore back to 1, stores the
                // filter locally and on the application with page "1", then reloads. pageindex is
                // left to the refresh path, which sets it to 1.
                bangDanVideoAdapter.clearList();
                bandDanVideo = null;
                tempLoadMore = 1;
                sex = "male";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_video.setEnabled(true);
                tv_nannv.setText("男");
                application.gender = "male";
                application.pageindex = "1";
                lv_bangdan_video.autoRefresh();
                break;
            case R.id.tv_women:
                bangDanVideoAdapter.clearList();
                bandDanVideo = null;
                tempLoadMore = 1;
                // Same sequence as the male branch, with gender "female".
                sex = "female";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_video.setEnabled(true);
                tv_nannv.setText("女");
                application.gender = "female";
                application.pageindex = "1";
                lv_bangdan_video.autoRefresh();
                break;
            case R.id.tv_man_women:
                bangDanVideoAdapter.clearList();
                bandDanVideo = null;
                tempLoadMore = 1;
                // "other" is the value sent when both genders are wanted.
                sex = "other";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_video.setEnabled(true);
                tv_nannv.setText("男女");
                application.gender = "other";
                application.pageindex = "1";
                lv_bangdan_video.autoRefresh();
                break;
            case R.id.rb_quanbu:
                bangDanVideoAdapter.clearList();
                bandDanVideo = null;
                tempLoadMore = 1;
                // "all" drops the time range. The recent-two-years button restores "other".
                type = "all";
                application.type = "all";
                application.pageindex = "1";
                lv_bangdan_video.autoRefresh();
                break;
            case R.id.rb_recent2year:
                bangDanVideoAdapter.clearList();
                bandDanVideo = null;
                tempLoadMore = 1;
                type = "other";
                application.type = "other";
                application.pageindex = "1";
                lv_bangdan_video.autoRefresh();
                break;
        }
    }

    ArrayList<String> al = new ArrayList<String>();

    @Override
    public void initListener() {
        // The fragment handles clicks itself. The radio buttons are routed here individually;
        // rg_sort has no listener.
        ll_nannv.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_women.setOnClickListener(this);
        tv_man_women.setOnClickListener(this);
        rb_quanbu.setOnClickListener(this);
        rb_recent2year.setOnClickListener(this);
    }
}

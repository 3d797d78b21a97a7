/*
 * Shows a paged ranking list in an XListView, filtered by sort type ("other" or "all") and gender
 * ("male", "female" or "other"). initView binds the views, adds a login footer and resets the
 * matching query fields on AlvoLioApplication. initData sends a permission check and a viewing
 * record, attaches the refresh and load-more listeners, and starts a refresh. Each refresh or
 * load-more sets pageindex and isclear, then calls getData. getData sends the request, and
 * parseJsonBandDanFilm puts the returned page in front of bandDanFilmItems on refresh or after
 * them on load-more. A filter tap in onClick clears the adapter, resets tempLoadMore, copies the
 * value into the application and refreshes again.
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
import com.alvolio.alvolio_01.adapter.BangDanFilmAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.BandDanFilm;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 这是影片排行榜的界面
 */
public class FilmFragment extends BaseFragment {

    private XListView lv_bangdan_film;
    private RadioGroup rg_sort;
    private RadioButton rb_recent2year;
    private RadioButton rb_quanbu;
    private ImageView iv_nannv;
    private TextView tv_nannv;
    private LinearLayout ll_nannv;
    private BangDanFilmAdapter bangDanFilmAdapter;
    private BandDanFilm bandDanFilm;
    private ArrayList<BandDanFilm.BandDanFilmItem> bandDanFilmItems;
    private TextView tv_man_women;
    private LinearLayout ll_man_women;
    private TextView tv_man;
    private TextView tv_women;
    private View tvfooter;

    /**
     * tempRefresh is always set back to 1. tempLoadMore counts the last page asked for by
     * load-more, and only the filter taps in onClick reset it to 1; onRefresh leaves it as it is.
     */
    int tempRefresh = 1;
    int tempLoadMore = 1;
    AlvoLioApplication application;

    //表示控制是刷新还是加载更多的判断标志
    boolean isclear;
    //分页参数信息
    private int pageindex = 1;
    /**
     * Matches the "10" written to application.pagesize in initView.
     */
    private int pagesize = 10;
    //排序参数
    private String type = "other";
    //性别参数
    private String sex = "other";
    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_film, null);
        /**
         * 初始化控件
         */
        iv_nannv= (ImageView) view.findViewById(R.id.iv_nannv);
        ll_nannv= (LinearLayout) view.findViewById(R.id.ll_nannv);
        tv_nannv= (TextView) view.findViewById(R.id.tv_nannv);
        rg_sort= (RadioGroup) view.findViewById(R.id.rg_sort);
        rb_recent2year= (RadioButton) view.findViewById(R.id.rb_recent2year);
        rb_quanbu= (RadioButton) view.findViewById(R.id.rb_quanbu);
        lv_bangdan_film = (XListView) view.findViewById(R.id.lv_bangdan_film);

		/*---登录提示底栏---*/
        LayoutInflater footerInflater = LayoutInflater.from(getContext());
        // The whole footer view opens the login screen when tapped, while checkLogin only toggles
        // tvfooter inside it.
        View view2 = footerInflater.inflate(R.layout.footer_login, null);
        tvfooter = view2.findViewById(R.id.tv_footer);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LoginOneActivity.class));
            }
        });
        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        lv_bangdan_film.addFooterView(view2);

        bangDanFilmAdapter = new BangDanFilmAdapter(mActivity);
        lv_bangdan_film.setAdapter(bangDanFilmAdapter);

        tv_man= (TextView) view.findViewById(R.id.tv_man);
        tv_women= (TextView) view.findViewById(R.id.tv_women);
        tv_man_women= (TextView) view.findViewById(R.id.tv_man_women);
        ll_man_women= (LinearLayout) view.findViewById(R.id.ll_man_women);
        bandDanFilmItems = new ArrayList<BandDanFilm.BandDanFilmItem>();
        // This only sets the checked state. The buttons react through OnClickListeners, so no load
        // starts here.
        rg_sort.check(R.id.rb_recent2year);
        application = AlvoLioApplication.getInstance();
        // These string fields copy the current query, and they are reset to defaults each time the
        // view is built.
        application.type = "other";
        application.gender = "other";
        application.pageindex = "1";
        application.pagesize = "10";
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化按钮状态
        iv_nannv.setBackgroundResource(R.drawable.xiala);
        // Falls back to an empty value when userid is null, so the URLs below never carry the
        // literal text null.
        String user = "";
        if (AlvoLioApplication.getInstance().userid != null) {
            user = AlvoLioApplication.getInstance().userid;
        }

        /**
         * 判断自己是否有查看榜单的权限
         */
        Log.i("QuanXian","QuanXian:"+UrlContansts.QuanXian + "?pagecode=BD04&userid="+user);
        // The response goes to QuanXianUtils.HasQuanXian together with mActivity and the "bangdan"
        // key. This callback does nothing else with the result, and a failed request is ignored.
        httpUtils.send(HttpRequest.HttpMethod.GET,UrlContansts.QuanXian + "?pagecode=BD04&userid="+user,new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (QuanXianUtils.HasQuanXian(mActivity,arg0.result,"bangdan")) {
                    return;
                }
            }
        });
        /**
         * 查看纪录
         */
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid=" + user + "&pageid=BD04&personid=", new RequestCallBack<String>() {
            // Both callbacks of this record request are empty, so its outcome never changes the
            // screen.
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
        //添加监听器
        lv_bangdan_film.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1.
                tempRefresh = 1;
                pageindex = tempRefresh;
                isclear = true;
                getData();

            }
        });
        // The load-more listener is always attached; checkLogin toggles pull-load by login state.
        lv_bangdan_film.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page: with tempLoadMore at 1, the first
                // load-more requests page 2.
                tempLoadMore++;
                pageindex = tempLoadMore;
                isclear = false;
                getData();

            }
        });
        // setPullLoadListener enables pull-load, so the login state is applied at once.
        checkLogin();
        //自动刷新一次
        lv_bangdan_film.autoRefresh();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_nannv://男女DropMenu
                // The list is disabled while the gender menu is open, and it is enabled again when
                // the menu closes or a gender is picked.
                if (ll_man_women.getVisibility() == View.GONE) {
                    ll_man_women.setVisibility(View.VISIBLE);
                    lv_bangdan_film.setEnabled(false);
                    iv_nannv.setBackgroundResource(R.drawable.xiala_pressed);
                }else{
                    ll_man_women.setVisibility(View.GONE);
                    iv_nannv.setBackgroundResource(R.drawable.xiala);
                    lv_bangdan_film.setEnabled(true);
                }
                break;
            // Every filter case does the same reset: clear the adapter, drop the last parsed page,
            // set tempLoadMore to 1 and application.pageindex to "1", then autoRefresh. That runs
            // onRefresh, so the new filter loads page 1 with isclear true.
            case R.id.rb_quanbu://规定所有类型
                bangDanFilmAdapter.clearList();
                bandDanFilm = null;
                tempLoadMore = 1;
                type = "all";
                application.type = "all";
                application.pageindex = "1";
                lv_bangdan_film.autoRefresh();
                break;
            case R.id.rb_recent2year://近两年的排行
                bangDanFilmAdapter.clearList();
                bandDanFilm = null;
                tempLoadMore = 1;
                type = "other";
                application.type = "other";
                application.pageindex = "1";
                lv_bangdan_film.autoRefresh();
                break;
            // The gender cases also close the menu, restore the arrow image and put the chosen
            // label in tv_nannv.
            case R.id.tv_man:
                bangDanFilmAdapter.clearList();
                bandDanFilm = null;
                tempLoadMore = 1;
                sex = "male";
                application.gender = "male";
                application.pageindex = "1";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_film.setEnabled(true);
                tv_nannv.setText("男");
                lv_bangdan_film.autoRefresh();
                break;
            case R.id.tv_women:
                bangDanFilmAdapter.clearList();
                bandDanFilm = null;
                tempLoadMore = 1;
                sex = "female";
                application.gender = "female";
                application.pageindex = "1";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_film.setEnabled(true);
                tv_nannv.setText("女");
                lv_bangdan_film.autoRefresh();
                break;
            case R.id.tv_man_women:
                bangDanFilmAdapter.clearList();
                bandDanFilm = null;
                tempLoadMore = 1;
                sex = "other";
                application.gender = "other";
                application.pageindex = "1";
                ll_man_women.setVisibility(View.GONE);
                iv_nannv.setBackgroundResource(R.drawable.xiala);
                lv_bangdan_film.setEnabled(true);
                tv_nannv.setText("男女");
                lv_bangdan_film.autoRefresh();
                break;
        }
    }

    //获取数据
    public void getData() {
        // The logged URL leaves out the auth parameters that the request below adds with
        // getAuthParams("BillboardLook").
        System.out.println("--url:"+UrlContansts.BandDan_Film +
                "?type="+type+"&gender="+sex+"&pageindex="+pageindex+"&pagesize="+pagesize);
        getDataFirstForGet(UrlContansts.BandDan_Film +
                "?type="+type+"&gender="+sex+"&pageindex="+pageindex+"&pagesize="+pagesize+ AlvoLioApplication.getAuthParams("BillboardLook"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Only a body that codeError accepts reaches the parser, and the parser is
                        // where the success path stops the list's refresh or load-more indicator.
                        if (codeError(arg0.result)) {
                            //解析json
                            parseJsonBandDanFilm(arg0.result);
                        }
                    }
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure of a load-more, tempLoadMore is stepped back, for example
                        // from 3 to 2, so the next load-more asks for page 3 again. pageindex is
                        // rebuilt from tempLoadMore on that next call.
                        if(isclear){
                            lv_bangdan_film.stopRefresh();
                        }else{
                            tempLoadMore--;
                            lv_bangdan_film.stopLoadMore();
                        }
                    }
                });
    }
    //解析json
    public void parseJsonBandDanFilm(String jsonString) {
        //将json字符串解析为Bean对象
        bandDanFilm = GsonUtils.jsonToBean(jsonString, BandDanFilm.class);
        // Only Code 200 counts as data. Any other code shows the same "no more data" toast and
        // stops both indicators.
        if (bandDanFilm.Code==200) {
            // isRepeat stays true unless a new item matches the current first item by _personid.
            boolean isRepeat = true;
            //判断下拉刷新
            if (isclear) {
                //判断是否有更新的数据
                if (bandDanFilm.Data.size() != 0) {
                    if (bandDanFilmItems.size() > 0) {
                        for (int i = 0; i < bandDanFilm.Data.size(); i++) {
                            // Every new item is compared with the current head of the list. If the
                            // list starts with person A and the refresh returns A among its items,
                            // the whole page is dropped; otherwise all of it goes in at index 0.
                            if (bandDanFilm.Data.get(i)._personid.equals(bandDanFilmItems.get(0)._personid)) {
                                isRepeat = false;
                                break;
                            }
                        }
                    }
                    if (isRepeat) {
                        bandDanFilmItems.addAll(0, bandDanFilm.Data);
                        bangDanFilmAdapter.setArray(bandDanFilmItems);
                    }
                }
                // stopRefresh is reached whether or not the refresh returned data.
                lv_bangdan_film.stopRefresh();
            } else {
                // An empty page on load-more shows the "no more data" toast.
                if (bandDanFilm.Data.size() == 0) {
                    ToastUtils.show(mActivity, "没有更多数据了");
                    lv_bangdan_film.stopLoadMore();
                    // An empty page undoes the page step so the count stays on the last page that
                    // held data, and the next load-more asks for the same page again.
                    tempLoadMore--;
                    pageindex--;
                    application.pageindex = "" + pageindex;
                    // Returning here skips checkLogin and the item click setup.
                    return;
                } else {
                    // A load-more page with items is appended after the existing ones, keeping the
                    // server order.
                    bandDanFilmItems.addAll(bandDanFilm.Data);
                    bangDanFilmAdapter.setArray(bandDanFilmItems);
                    lv_bangdan_film.stopLoadMore();
                }
            }
        }else {
            ToastUtils.show(mActivity, "没有更多数据了");
            //停止加载更多和刷新
            lv_bangdan_film.stopLoadMore();
            lv_bangdan_film.stopRefresh();
        }
        // Runs after each parse that gets this far, so a login made after the last refresh enables
        // load-more and hides the footer prompt at the next successful load.
        checkLogin();
        //设置点击事件
        lv_bangdan_film.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions are one ahead of bandDanFilmItems, and position 0 is skipped: tapping
                // position 3 opens the person in item 2.
                if (position >= 1) {
                    Intent intent = new Intent(mActivity,PersonActivity.class);
                    intent.putExtra("personid", bandDanFilmItems.get(position-1)._personid);
                    intent.putExtra("personname", bandDanFilmItems.get(position-1)._CName);
                    startActivity(intent);
                }
            }
        });

    }
    //根据登录状态切换加载更多和登录提示
    private void checkLogin() {
        // A logged-out user cannot page past the first load and sees the login prompt in the
        // footer instead.
        if (AlvoLioApplication.getInstance().userid == null) {
            lv_bangdan_film.disablePullLoad();
            tvfooter.setVisibility(View.VISIBLE);
        }else {
            tvfooter.setVisibility(View.GONE);
            lv_bangdan_film.enablePullLoad();
        }
    }

    @Override
    public void initListener() {
        // The sort buttons use click listeners rather than a checked-change listener, so tapping
        // the button that is already checked resets the list and refreshes again.
        ll_nannv.setOnClickListener(this);
        tv_man.setOnClickListener(this);
        tv_women.setOnClickListener(this);
        tv_man_women.setOnClickListener(this);
        rb_quanbu.setOnClickListener(this);
        rb_recent2year.setOnClickListener(this);
    }
}

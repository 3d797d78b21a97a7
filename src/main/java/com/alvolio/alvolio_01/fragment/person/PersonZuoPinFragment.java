/*
 * Shows a person's works in one of two lists picked by radio buttons. One is an XListView paged by
 * pull-to-refresh and load-more for the all, movie and tv types; the other is a plain ListView for
 * qianli items that loads only page 1. When the IndividualActors permission type is 2, initView
 * hides the content and shows a tip, and initData, getData and getDataQianLi then return without
 * sending a request. Otherwise initData sends a statistics request, wires the pull listeners and
 * refreshes the first page. getData with parseJsonZuoPin fills personZuoPinItems, and
 * getDataQianLi with parseJsonZuoPinQianLi fills personZuoPinQianLiItems.
 */
package com.alvolio.alvolio_01.fragment.person;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.adapter.PersonZuoPinAdapter;
import com.alvolio.alvolio_01.adapter.PersonZuoPinQianLiAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.PersonZuoPin;
import com.alvolio.alvolio_01.bean.PersonZuoPinQianLi;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 个人作品
 */
public class PersonZuoPinFragment extends BaseFragment {

    private XListView lv_person_zuopin;//作品列表展示
    private PersonZuoPin personZuoPin;//个人作品集合
    private PersonZuoPinAdapter personZuoPinAdapter;//个人作品适配器
    /**
     * Rows of the paged works list. A non-empty refresh replaces them all, and a load-more appends
     * to them.
     */
    private ArrayList<PersonZuoPin.PersonZuoPinItem> personZuoPinItems;

    private RadioGroup rg_person;
    private RadioButton rb_person_all;
    private RadioButton rb_person_film;
    private RadioButton rb_person_watch;
    private RadioButton rb_person_qianli;

    private RelativeLayout rl_listview;
    private ListView lv_person_zuopin_qianli;
    private TextView tv_no;

    PersonZuoPinQianLiAdapter personZuoPinQianLiAdapter;
    /**
     * Rows of the qianli list; they are cleared when that tab is clicked and appended to by each
     * parse.
     */
    public ArrayList<PersonZuoPinQianLi.PersonZuoPinQianLiItem> personZuoPinQianLiItems;
    private PersonZuoPinQianLi personZuoPinQianLi;

    private FrameLayout mContentView;
    /**
     * Shown instead of mContentView when the permission type is 2. initData, getData and
     * getDataQianLi check its visibility to decide whether to skip their requests.
     */
    private TextView mNoPermissionTipsView;

    /**
     * True for a refresh and false for load-more. It decides how parseJsonZuoPin merges a page and
     * which indicator the failure handler stops.
     */
    boolean isclear;
    int tempRefresh = 1;
    int tempLoadMore = 1;

    /**
     * Type parameter sent by getData: all, movie or tv, set by the radio buttons. The qianli tab
     * also sets it, but that tab sends its own request, which does not include type.
     */
    private String type = "all";
    private int pagesize = 10;//每一页中的数据量
    /**
     * Shared by both lists. getData sends it, and parseJsonZuoPinQianLi compares it with 1 to tell
     * an empty first page from an exhausted one.
     */
    private int pageindex = 1;//当前页

    @Override
    public void initListener() {
        // The buttons use click listeners rather than the RadioGroup's change listener, so
        // clicking the button that is already checked also reloads its list.
        rb_person_all.setOnClickListener(this);
        rb_person_film.setOnClickListener(this);
        rb_person_qianli.setOnClickListener(this);
        rb_person_watch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_person_all:
                tv_no.setVisibility(View.GONE);
                rl_listview.setVisibility(View.VISIBLE);
                lv_person_zuopin_qianli.setVisibility(View.GONE);
                lv_person_zuopin.setVisibility(View.VISIBLE);
                // Resetting tempLoadMore and clearing the rows before autoRefresh makes the new
                // type start empty at page 1, because onRefresh sets pageindex to 1.
                type = "all";
                tempLoadMore = 1;
                personZuoPin = null;
                personZuoPinAdapter.clearList();
                personZuoPinItems.clear();
                lv_person_zuopin.autoRefresh();


                break;
            case R.id.rb_person_film:
                tv_no.setVisibility(View.GONE);
                rl_listview.setVisibility(View.VISIBLE);
                lv_person_zuopin_qianli.setVisibility(View.GONE);
                lv_person_zuopin.setVisibility(View.VISIBLE);
                type = "movie";
                personZuoPin = null;
                tempLoadMore = 1;
                personZuoPinAdapter.clearList();
                personZuoPinItems.clear();
                lv_person_zuopin.autoRefresh();
                break;
            // The qianli tab does not touch tv_no or rl_listview. It swaps the two lists and loads
            // page 1 directly, without the pull listeners.
            case R.id.rb_person_qianli:
                type = "qianli";
                pageindex = 1;
                lv_person_zuopin_qianli.setVisibility(View.VISIBLE);
                lv_person_zuopin.setVisibility(View.GONE);
                personZuoPinQianLiItems.clear();
                personZuoPinAdapter.clearList();
                getDataQianLi();
                break;
            case R.id.rb_person_watch:
                tv_no.setVisibility(View.GONE);
                rl_listview.setVisibility(View.VISIBLE);
                lv_person_zuopin_qianli.setVisibility(View.GONE);
                lv_person_zuopin.setVisibility(View.VISIBLE);
                type = "tv";
                personZuoPin = null;
                tempLoadMore = 1;
                personZuoPinAdapter.clearList();
                personZuoPinItems.clear();
                lv_person_zuopin.autoRefresh();

                break;

            default:
                break;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_person_zuopin, null);

        mContentView= (FrameLayout) view.findViewById(R.id.fl_content);
        mNoPermissionTipsView= (TextView) view.findViewById(R.id.tv_tips);
        // 权限类型为2时无权限，只显示提示
        if(2==AlvoLioApplication.getInstance().getPermissionTypeByFuncCode("IndividualActors")){
            mContentView.setVisibility(View.GONE);
            mNoPermissionTipsView.setVisibility(View.VISIBLE);
        }
        lv_person_zuopin = (XListView) view.findViewById(R.id.lv_person_zuopin);
        rg_person = (RadioGroup) view.findViewById(R.id.rg_person);
        rb_person_all = (RadioButton) view.findViewById(R.id.rb_person_all);
        rb_person_film = (RadioButton) view.findViewById(R.id.rb_person_film);
        rb_person_watch = (RadioButton) view.findViewById(R.id.rb_person_watch);
        rb_person_qianli = (RadioButton) view.findViewById(R.id.rb_person_qianli);

        rl_listview = (RelativeLayout) view.findViewById(R.id.rl_listview);
        lv_person_zuopin_qianli = (ListView) view.findViewById(R.id.lv_person_zuopin_qianli);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        // check() only marks the button and does not fire its click listener, so the first load
        // comes from initData's autoRefresh.
        rg_person.check(R.id.rb_person_all);
        personZuoPinItems = new ArrayList<PersonZuoPin.PersonZuoPinItem>();
        personZuoPinQianLiItems = new ArrayList<PersonZuoPinQianLi.PersonZuoPinQianLiItem>();
        personZuoPinAdapter = new PersonZuoPinAdapter(mActivity);

        lv_person_zuopin.setAdapter(personZuoPinAdapter);
        // Only the paged list is visible at first.
        lv_person_zuopin_qianli.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("netnet", "" + getUserVisibleHint());
        // The permission request is sent only when the fragment is visible and the
        // IndividualActors permission type is not 2.
        int code_permission= AlvoLioApplication.getInstance().getPermissionTypeByFuncCode("IndividualActors");
        if (getUserVisibleHint()&&code_permission!=2) {
            Log.i("netnet", UrlContansts.QuanXian + "?pagecode=FX09");
            if (httpUtils == null) {
                refresh();
            }
            String userid = AlvoLioApplication.getInstance().userid == null ? "" : AlvoLioApplication.getInstance().userid;
            Log.i("QuanXian", "QuanXian:" + UrlContansts.QuanXian + "?pagecode=FX08&userid=" + userid);
            // The logged URL shows a userid, but the request itself carries the parameters
            // returned by getAuthParams.
            httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian + "?pagecode=FX08"+AlvoLioApplication.getAuthParams("IndividualActors"),
                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            if (QuanXianUtils.HasQuanXian(mActivity, arg0.result, "bangdan")) {

                            }
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {

                        }
                    }
            );
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without permission, this returns before the statistics request, so the pull listeners
        // are never set and no page is loaded.
        if(mNoPermissionTipsView.getVisibility()==View.VISIBLE){
            return;
        }

        //统计
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?pageid=FX08&personid="
                        + ((PersonActivity) mActivity).personid+AlvoLioApplication.getAuthParams("IndividualActors"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                    }
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });

        lv_person_zuopin.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1.
                tempRefresh = 1;
                pageindex = tempRefresh;
                isclear = true;
                getData();
            }
        });

        lv_person_zuopin.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter moves forward before the request and is stepped back if the
                // request fails.
                tempLoadMore += 1;
                pageindex = tempLoadMore;
                isclear = false;

                getData();
            }
        });

        // Starts the first load through the refresh listener set just above.
        lv_person_zuopin.autoRefresh();
    }

    public void getData() {
        if(mNoPermissionTipsView.getVisibility()==View.VISIBLE){
            return;
        }
        // Goes through getDataFirstForGet, with a query of personid, type, pagesize, pageindex and
        // the auth parameters.
        getDataFirstForGet(UrlContansts.Starts_ZuoPin + "?personid=" + ((PersonActivity) mActivity).personid + "&type="
                        + type + "&pagesize=" + pagesize + "&pageindex=" + pageindex+AlvoLioApplication.getAuthParams("IndividualActors"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        if (codeError(responseInfo.result)) {
                            parseJsonZuoPin(responseInfo.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failed load-more steps tempLoadMore back so the same page is requested
                        // next time; a failed refresh only stops its indicator.
                        if (isclear) {
                            lv_person_zuopin.stopRefresh();
                        } else {
                            tempLoadMore--;
                            lv_person_zuopin.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * Parses the reply into personZuoPin. With Code 200, a refresh replaces the rows and a
     * load-more appends them; any other code stops both indicators. notifyDataSetChanged runs on
     * every path except the early return for an empty load-more.
     */
    public void parseJsonZuoPin(String json) {
        personZuoPin = GsonUtils.jsonToBean(json, PersonZuoPin.class);
        if (personZuoPin.Code == 200) {
            if (isclear) {//刷新
                if (personZuoPin.Data.size() != 0) {
                    if (personZuoPinItems.size() > 0) {
                        for (int i = 0; i < personZuoPin.Data.size(); i++) {
                        }
                    }
                    // A non-empty refresh discards the old rows and shows only the new page, while
                    // an empty refresh leaves the old rows on screen.
                    personZuoPinItems.clear();
                    personZuoPinAdapter.clearList();
                    personZuoPinItems.addAll(0, personZuoPin.Data);
                    personZuoPinAdapter.setArray(personZuoPinItems);
                    personZuoPinAdapter.notifyDataSetChanged();
                }
                // The refresh indicator is stopped whether or not the page is empty.
                lv_person_zuopin.stopRefresh();
            } else {//加载更多
                // Example: after pages 1 and 2, a load-more sets pageindex and tempLoadMore to 3.
                // An empty reply puts both back to 2, so the next pull asks for page 3 again.
                if (personZuoPin.Data.size() == 0) {
                    // Both pageindex and tempLoadMore are stepped back and the load-more
                    // indicator is stopped.
                    pageindex--;
                    tempLoadMore--;
                    lv_person_zuopin.stopLoadMore();
                    return;
                }
                personZuoPinItems.addAll(personZuoPin.Data);
                personZuoPinAdapter.setArray(personZuoPinItems);
                lv_person_zuopin.stopLoadMore();
            }
        } else {
            lv_person_zuopin.stopLoadMore();
            lv_person_zuopin.stopRefresh();
        }
        personZuoPinAdapter.notifyDataSetChanged();
    }

    /**
     * Always requests page 1 of the qianli list with the auth parameters, and a failed request
     * leaves the list as it was.
     */
    public void getDataQianLi() {
        if(mNoPermissionTipsView.getVisibility()==View.VISIBLE){
            return;
        }
        Log.i("personZuoPinQianLi", "qianli:"
                + UrlContansts.Starts_ZuoPin_QianLi
                + "?personid="
                + ((PersonActivity) mActivity).personid
                + "&pagesize=" + pagesize + "&pageindex=1");
        System.out.println("qianli:"
                + UrlContansts.Starts_ZuoPin_QianLi
                + "?personid="
                + ((PersonActivity) mActivity).personid
                + "&pagesize=" + pagesize + "&pageindex=1");
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Starts_ZuoPin_QianLi + "?personid="
                        + ((PersonActivity) mActivity).personid
                        + "&pagesize=" + pagesize + "&pageindex=1"+AlvoLioApplication.getAuthParams("IndividualActors"),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (codeError(arg0.result)) {
                            parseJsonZuoPinQianLi(arg0.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
    }

    /**
     * Parses the reply into personZuoPinQianLi and appends its rows. The adapter is created with
     * the list on first use; after that it is given the list again and notified.
     */
    public void parseJsonZuoPinQianLi(String json) {


        personZuoPinQianLi = GsonUtils.jsonToBean(json, PersonZuoPinQianLi.class);
        Log.i("personZuoPinQianLi", "personZuoPinQianLi--->" + personZuoPinQianLi.toString());
        Log.i("personZuoPinQianLi", "size--->" + personZuoPinQianLi.Data.size() + "");

        // An empty first page hides the list area and shows tv_no. An empty later page shows the
        // no-more-data toast and steps pageindex back.
        if (personZuoPinQianLi.Data.size() == 0 && pageindex == 1) {
            tv_no.setVisibility(View.VISIBLE);
            rl_listview.setVisibility(View.GONE);
            return;
        } else if (personZuoPinQianLi.Data.size() == 0) {
            ToastUtils.show(mActivity, "没有更多数据了");
            pageindex--;
            return;
        }
        // Rows are appended here, and because onClick clears the list before each qianli load,
        // every tab click starts from an empty list.
        personZuoPinQianLiItems.addAll(personZuoPinQianLi.Data);


        if (personZuoPinQianLiAdapter == null) {
            personZuoPinQianLiAdapter = new PersonZuoPinQianLiAdapter(mActivity, personZuoPinQianLiItems);
            lv_person_zuopin_qianli.setAdapter(personZuoPinQianLiAdapter);
        } else {
            personZuoPinQianLiAdapter.setArray(personZuoPinQianLiItems);
            personZuoPinQianLiAdapter.notifyDataSetChanged();
        }
    }
}

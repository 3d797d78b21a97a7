/*
 * Shows the paged results of a search whose filters (startyear, endyear, field, lv, gender,
 * country and theme) arrive as intent extras, and lets the user re-sort or save that search.
 * Pull-to-refresh and load-more both go through getData, which sends a GET with the current
 * pageindex and orderby; parseJsonSearchResult then either replaces the list (isclear true) or
 * appends to it, and updates the total label and the login footer. A sort button clears the list
 * and triggers a refresh under its sort code. Saving needs a logged-in user and a ChooseRole
 * permission whose type is not 2. It then calls either a save endpoint after a title prompt or an
 * update endpoint under the existing typename, and a saved reply sends a broadcast and closes the
 * screen.
 */
package com.alvolio.alvolio_01.activity.xuanjiao;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.adapter.XuanJiaoSearchResultAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.UserPermission;
import com.alvolio.alvolio_01.bean.XuanJiaoSearchResult;
import com.alvolio.alvolio_01.bean.XuanJiaoSearchSave;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.EditAlertDialog;
import com.alvolio.alvolio_01.view.xlistview.XListView;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;

import java.util.ArrayList;

public class XuanJiaoSearchResultActivity extends BaseTwoActivity {
    private TextView tv_center;
    private ImageView iv_left;
    private XListView lv_xuanjiao_searchresult;
    private TextView tv_all;
    private RadioGroup rg_sort;
    private RadioButton rb_zhishu;
    private RadioButton rb_bs;
    private RadioButton rb_rq;
    private RadioButton rb_zh;
    private TextView tv_save;
    private String startyear;
    private String endyear;
    private String field;
    private String lv;
    private String gender;
    private String country;
    private String theme;
    private View   tvfooter;
    /**
     * True for a refresh and false for a load-more; the failure and parse callbacks read it to
     * choose which list indicator to stop and whether to replace or append items.
     */
    boolean isclear;
    /**
     * Only ever set to 1; onRefresh copies it into pageindex, so every refresh asks for page 1.
     */
    int tempRefresh = 1;
    /**
     * Number of the last page asked for by load-more; reset to 1 by a refresh or a sort change, so
     * the next load-more asks for page 2.
     */
    int tempLoadMore = 1;
    /**
     * One-based page number sent with each search request, copied from tempRefresh or tempLoadMore
     * just before getData.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    XuanJiaoSearchResultAdapter xuanJiaoSearchResultAdapter;
    private ArrayList<XuanJiaoSearchResult.XuanJiaoSearchResultItemItem> xuanJiaoSearchResultItems;
    private XuanJiaoSearchResult                                         xuanJiaoSearchResult;
    /**
     * Sort code sent as orderby; the default "zh" matches rb_zh, which initView checks.
     */
    String orderby = "zh";
    /**
     * Set from field in initView and passed to the adapter, so it is fixed for the life of the
     * screen.
     */
    boolean isFilm = false;
    private String test = "";
    AlertDialog           dialog;
    private EditAlertDialog       editAlertDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_save:
                // Anonymous users are sent to the login screen and nothing is saved.
                if (AlvoLioApplication.getInstance().userid==null){
                  startActivity(new Intent(this, LoginOneActivity.class));
                    return;
                }

                UserPermission roleChose = null;
                try {
                    roleChose = AlvoLioApplication.getInstance().getPermissionByFuncCode("ChooseRole");
                    // Without a ChooseRole permission record the click does nothing at all, with
                    // no message.
                    if (roleChose == null)
                        return ;
                    
                    int permissionType = Integer.parseInt(roleChose.getPermissionType());
                    AlvoLioApplication.logPermissionMap(AlvoLioApplication.permissionMap);
                    Log.i("", "onClick: "+roleChose);
                    // Type 2 means no permission: the toast is shown and break leaves the switch
                    // before the save step.
                    if (permissionType == 2) {
                        //功能权限
                        Toast.makeText(XuanJiaoSearchResultActivity.this,"无权限",Toast.LENGTH_LONG).show();
                        break;
                    } else if (permissionType == 1) {
                        int permissionValue = Integer.parseInt(roleChose.getPermissionValue());
                        Log.e("getPermissionValue()",roleChose.getPermissionValue());
                    
                    }
                }catch (NumberFormatException e){
                e.printStackTrace();
                
                }
                
                // With isGetFlag "1" the search is saved under its existing typename by the update
                // endpoint, with no name prompt; the button stays unclickable until the save reply
                // passes codeError or the request fails, so it cannot be sent twice.
                if ("1".equals(getIntent().getStringExtra("isGetFlag"))) {
                    saveSearch(getIntent().getStringExtra("typename"), false);
                    tv_save.setClickable(false);
                } else {
                    entryNameDialog();
                }
                break;
            case R.id.rb_zh:
                // Each sort button empties both the activity's list and the adapter's, stores its
                // sort code and resets tempLoadMore; autoRefresh then runs onRefresh, which
                // requests page 1 with the new orderby.
                xuanJiaoSearchResultItems.clear();
                xuanJiaoSearchResultAdapter.clearList();
                orderby = "zh";
                tempLoadMore = 1;
                lv_xuanjiao_searchresult.autoRefresh();
                break;
            case R.id.rb_zhishu:
                xuanJiaoSearchResultItems.clear();
                xuanJiaoSearchResultAdapter.clearList();
                orderby = "zs";
                tempLoadMore = 1;
                lv_xuanjiao_searchresult.autoRefresh();
                break;
            case R.id.rb_rq:
                xuanJiaoSearchResultItems.clear();
                xuanJiaoSearchResultAdapter.clearList();
                orderby = "rq";
                tempLoadMore = 1;
                lv_xuanjiao_searchresult.autoRefresh();
                break;
            case R.id.rb_bs:
                xuanJiaoSearchResultItems.clear();
                xuanJiaoSearchResultAdapter.clearList();
                orderby = "bs";
                tempLoadMore = 1;
                lv_xuanjiao_searchresult.autoRefresh();
                break;

        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_xuanjiao_search_result);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_all = (TextView) findViewById(R.id.tv_all);
        rg_sort = (RadioGroup) findViewById(R.id.rg_sort);
        rb_zhishu = (RadioButton) findViewById(R.id.rb_zhishu);
        rb_bs = (RadioButton) findViewById(R.id.rb_bs);
        rb_rq = (RadioButton) findViewById(R.id.rb_rq);
        rb_zh = (RadioButton) findViewById(R.id.rb_zh);
        tv_save = (TextView) findViewById(R.id.tv_save);
        lv_xuanjiao_searchresult = (XListView) findViewById(R.id.lv_xuanjiao_searchresult);
        // Footer tapped by anonymous users to open the login screen; checkLogin shows or hides its
        // tv_footer after each loaded page.
        View footerView = LayoutInflater.from(this).inflate(R.layout.footer_login,null);
        tvfooter = footerView.findViewById(R.id.tv_footer);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(XuanJiaoSearchResultActivity.this,LoginOneActivity.class));
            }
        });
        lv_xuanjiao_searchresult.addFooterView(footerView);
        Intent intent = getIntent();
        startyear = intent.getStringExtra("startyear");
        endyear = intent.getStringExtra("endyear");
        field = intent.getStringExtra("field");
        lv = intent.getStringExtra("lv");
        gender = intent.getStringExtra("gender");
        country = intent.getStringExtra("country");
        theme = intent.getStringExtra("theme");
        // Missing lv, gender, country and field extras become empty strings, so they go out as
        // empty query values and field.equals below cannot throw.
        if (lv == null)
            lv = "";
        if (gender == null)
            gender = "";
        if (country == null)
            country = "";
        if (field == null)
            field = "";
        xuanJiaoSearchResultItems = new ArrayList<>();
        tv_center.setText("搜索结果");
        // A field of "电影" (film) relabels the zs sort button as box office and puts the adapter in
        // film mode; any other field labels it as the viewing index.
        if (field.equals("电影")) {
            rb_zhishu.setText("票房");
            isFilm = true;
        } else {
            rb_zhishu.setText("收视指数");
            isFilm = false;
        }
        xuanJiaoSearchResultAdapter = new XuanJiaoSearchResultAdapter(mContext, isFilm);
        lv_xuanjiao_searchresult.setAdapter(xuanJiaoSearchResultAdapter);
        // Only sets the visual checked state; the click listeners are not fired, so orderby keeps
        // its default.
        rg_sort.check(R.id.rb_zh);
    }

    @Override
    public void initData() {
        lv_xuanjiao_searchresult.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // Example: after two load-mores tempLoadMore is 3; a refresh puts both counters
                // back to 1 and asks for page 1 with isclear true.
                tempRefresh = 1;
                tempLoadMore = 1;
                pageindex = tempRefresh;
                isclear = true;
                System.out.println("--result更新了--刷新");
                getData();
            }
        });
        // Load-more is always wired so a later login can use it; pull-load starts disabled for
        // anonymous users, and checkLogin later shows the login footer or enables pull-load.
        lv_xuanjiao_searchresult.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: straight after a refresh tempLoadMore is 1, so the first load-more
                // raises it to 2 and requests page 2.
                tempLoadMore = tempLoadMore + 1;
                pageindex = tempLoadMore;
                isclear = false;
                System.out.println("--result更新了--加载更多");
                getData();
            }
        });
        // Pull-load is turned off for anonymous users before the first refresh; checkLogin may
        // enable it once a page has loaded.
        if (AlvoLioApplication.getInstance().userid == null) {
            lv_xuanjiao_searchresult.disablePullLoad();
        }
        lv_xuanjiao_searchresult.autoRefresh();
    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        rb_zh.setOnClickListener(this);
        rb_rq.setOnClickListener(this);
        rb_zhishu.setOnClickListener(this);
        rb_bs.setOnClickListener(this);
    }

    public void getData() {
        System.out.println(
                        "url:" + UrlContansts.XuanJiao_Search + "?startyear=" + startyear + "&endyear=" + endyear +
                                        "&field=" + field + "&lv=" + lv + "&gender=" + gender + "&country=" + country +
                                        "&theme=" + theme + "&pagesize=" + pagesize + "&pageindex=" + pageindex +
                                        "&orderby=" + orderby);
        // Filter values are concatenated into the query as they stand, without the encoding that
        // saveSearch applies to Title.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.XuanJiao_Search + "?startyear=" + startyear +
                        "&endyear=" + endyear + "&field=" + field + "&lv=" + lv + "&gender=" + gender + "&country=" +
                        country + "&theme=" + theme + "&pagesize=" + pagesize + "&pageindex=" + pageindex +
                        "&orderby=" + orderby, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed refresh only stops the indicator; a failed load-more also steps
                // tempLoadMore back, so the next load-more asks for the same page again.
                if (isclear) {
                    lv_xuanjiao_searchresult.stopRefresh();
                } else {
                    tempLoadMore--;
                    lv_xuanjiao_searchresult.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is parsed only when codeError accepts it; otherwise neither indicator
                // is stopped here.
                if (codeError(responseInfo.result)) {
                    parseJsonSearchResult(responseInfo.result);
                }
            }
        });
    }

    public void parseJsonSearchResult(String result) {
        xuanJiaoSearchResult = GsonUtils.jsonToBean(result, XuanJiaoSearchResult.class);
        // Any Code other than 200 goes to the branch at the end, which stops both indicators.
        if (xuanJiaoSearchResult.Code == 200) {
            if (isclear) {
                if (xuanJiaoSearchResult.Data.size() != 0) {
                    if (xuanJiaoSearchResultItems.size() > 0) {
                        for (int i = 0; i < xuanJiaoSearchResult.Data.size(); i++) {

                        }
                    }
                    // A refresh replaces the list with only the first Data entry's _area, so
                    // entries from earlier pages do not stay after the new first page.
                    xuanJiaoSearchResultItems.clear();
                    xuanJiaoSearchResultItems.addAll(0, xuanJiaoSearchResult.Data.get(0)._area);
                    xuanJiaoSearchResultAdapter.setArray(xuanJiaoSearchResultItems);
                    System.out.println("--result更新了");
                    lv_xuanjiao_searchresult.stopRefresh();
                } else {
                    // An empty first page returns before checkLogin, the total label and the item
                    // listener, leaving earlier state on screen.
                    lv_xuanjiao_searchresult.stopRefresh();
                    return;
                }
            } else {
                if (xuanJiaoSearchResult.Data.size() == 0) {

                    ToastUtils.show(mContext, "没有更多数据了");
                    // An empty load-more page steps pageindex back by one, but tempLoadMore keeps
                    // its raised value, so the next load-more request asks for the page after the
                    // empty one. The load-more indicator is stopped before returning.
                    pageindex--;
                    lv_xuanjiao_searchresult.stopLoadMore();
                    return;
                }
                // Load-more appends the first Data entry's _area after the items already shown and
                // hands the whole list to the adapter again.
                xuanJiaoSearchResultItems.addAll(xuanJiaoSearchResult.Data.get(0)._area);
                xuanJiaoSearchResultAdapter.setArray(xuanJiaoSearchResultItems);
                System.out.println("--result更新了--");
                lv_xuanjiao_searchresult.stopLoadMore();
            }
            // Reached only after a non-empty page, so the footer and pull-load state follow the
            // current login after every successful load.
            checkLogin();
            // The total label reads the first Data entry's _total, so it follows the latest page
            // received.
            tv_all.setText("全部" + xuanJiaoSearchResult.Data.get(0)._total);
            // A new listener replaces the old one on each successful page; it reads
            // xuanJiaoSearchResultItems, so it always sees the current list.
            lv_xuanjiao_searchresult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position 0 is the list header
                    if (position >= 1) {
                        Intent intent = new Intent(mContext, PersonActivity.class);
                        // Example: a tap at position 3 opens the item at list index 2, and the
                        // person's id and Chinese name go to PersonActivity.
                        intent.putExtra("personid", xuanJiaoSearchResultItems.get(position - 1)._personid);
                        intent.putExtra("personname", xuanJiaoSearchResultItems.get(position - 1)._CName);
                        startActivity(intent);

                    }
                }
            });
        } else {
            // The same "no more data" toast is used for any non-200 code, on refresh as well as
            // load-more.
            ToastUtils.show(mContext, "没有更多数据了");
            lv_xuanjiao_searchresult.stopLoadMore();
            lv_xuanjiao_searchresult.stopRefresh();
        }
        
    }

    /**
     * Anonymous users get the login footer and no pull-load; logged-in users get pull-load and no
     * footer.
     */
    private void checkLogin() {
        if (AlvoLioApplication.getInstance().userid==null){
            lv_xuanjiao_searchresult.disablePullLoad();
            tvfooter.setVisibility(View.VISIBLE);
        }else {
            tvfooter.setVisibility(View.GONE);
            lv_xuanjiao_searchresult.enablePullLoad();
        }
    }

    private void entryNameDialog() {
        // The dialog stays open until a non-empty title is entered or cancel is pressed.
        editAlertDialog = new EditAlertDialog(mContext, "请输入标题") {
            @Override
            public void sure_ClickCallBack() {
                if (TextUtils.isEmpty(editAlertDialog.getEditTextContent())) {
                    ToastUtils.show(mContext, "您输入的名字不能为空");
                } else {
                    // true selects the save endpoint in saveSearch, creating a new saved search
                    // under the entered title.
                    saveSearch(editAlertDialog.getEditTextContent(), true);
                    editAlertDialog.dismiss();
                }
            }

            @Override
            public void cancel_ClickCallBack() {
                editAlertDialog.dismiss();
            }
        };
        editAlertDialog.show();

    }

    /**
     * tag true sends to the save endpoint, false to the update endpoint; both get the same query
     * built from the current filters, orderby and userid.
     */
    public void saveSearch(String name, boolean tag) {
        System.out.println("result:" + UrlContansts.XuanJiao_Search_Save + "?Title=" + name + "&startyear=" +
                        startyear + "&endyear=" + endyear + "&field=" + field + "&lv=" + lv + "&gender=" + gender +
                        "&country=" + country + "&theme=" + theme + "&userid=" +
                        AlvoLioApplication.getInstance().userid + "&orderby=" + orderby);
        String URL = "";
        if (tag) {
            URL = UrlContansts.XuanJiao_Search_Save;
        } else {
            URL = UrlContansts.XuanJiao_TiaoJian_Update;
        }
        // String.valueOf turns a null name into the text "null" before encoding; only the title is
        // encoded, the other values go out as they stand.
        String title = EncodeAndDecodeUtil.encodeParam(String.valueOf(name));
        httpUtils.send(HttpRequest.HttpMethod.GET,
                       URL + "?Title=" + title + "&startyear=" + startyear + "&endyear=" + endyear + "&field=" + field +
                                       "&lv=" + lv + "&gender=" + gender + "&country=" + country + "&theme=" + theme +
                                       "&userid=" + AlvoLioApplication.getInstance().userid + "&orderby=" + orderby,
                       new RequestCallBack<String>() {
                           @Override
                           public void onSuccess(ResponseInfo<String> responseInfo) {
                               // The save button becomes clickable again only when codeError
                               // accepts the reply, before the reply's Code is checked.
                               if (codeError(responseInfo.result)) {
                                   tv_save.setClickable(true);
                                   parseJsonSearchSave(responseInfo.result);
                               }
                           }

                           @Override
                           public void onFailure(HttpException e, String s) {
                               // Any network failure makes the button clickable again so the user
                               // can retry, and shows a save-failed toast.
                               tv_save.setClickable(true);
                               ToastUtils.show(mContext, "保存失败");
                           }
                       });
    }

    public void parseJsonSearchSave(String result) {
        XuanJiaoSearchSave xuanJiaoSearchSave = GsonUtils.jsonToBean(result, XuanJiaoSearchSave.class);
        // On Code 200 a "xuanJiaoSearchResult" broadcast goes out for any registered receivers and
        // this screen closes; any other code shows the server's Msg and stays open.
        if (xuanJiaoSearchSave.Code == 200) {
            ToastUtils.show(mContext, "保存成功");
            sendBroadcast(new Intent("xuanJiaoSearchResult"));
            finish();
        } else {
            ToastUtils.show(mContext, xuanJiaoSearchSave.Msg);
        }
    }
}

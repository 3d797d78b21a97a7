/*
 * Runs an artist search screen. On start it fetches hot searches and, for a logged-in user, the
 * saved search history. Each edit of the search box resets to page one and requests the first page
 * of results. Pulling up to load more increments pageindex and requests the next page, and both
 * paths feed parseJsonForSearchResult, which appends to the shared searchResultItems list and
 * saves the query as history. Tapping a hot item or a result opens PersonActivity. A history item
 * or a voice result is written into the box, which starts a new search through the text watcher.
 */
package com.alvolio.alvolio_01.activity.bangdan;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.adapter.SearchHistoryAdapter;
import com.alvolio.alvolio_01.adapter.SearchHotAdapter;
import com.alvolio.alvolio_01.adapter.SearchResultAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.SearchHistory;
import com.alvolio.alvolio_01.bean.SearchHistoryDelete;
import com.alvolio.alvolio_01.bean.SearchHistorySave;
import com.alvolio.alvolio_01.bean.SearchHot;
import com.alvolio.alvolio_01.bean.SearchResult;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.PullToRefreshLayout;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;

import java.util.ArrayList;

/**
 * initListener attaches listeners to views that initView assigns, and initView creates both item
 * lists that the parse methods fill, so initView must run before either of them.
 */
public class SearchActivity extends BaseTwoActivity {

    private EditText et_search;
    private TextView tv_right;
    private ImageView iv_voice_search;
    private LinearLayout ll_hot;
    private GridView gv_hot_search;
    private TextView tv_remove_all;
    private ListView lv_search_result, lv_search_history;
    private SearchHot searchHot;
    private SearchHistory searchHistory;
    /**
     * Created empty in initView, filled by parseJsonSearchHistory and cleared after a successful
     * delete-all. The history adapter is built on this same list, so clearing it and notifying the
     * adapter empties the visible list.
     */
    private ArrayList<SearchHistory.SearchHistoryItem> searchHistoryItems;
    private SearchResult searchResult;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Trimmed search box text captured by the last first-page search. Load-more requests and the
     * history save reuse it, so later pages ask for the same query.
     */
    private String key;
    /**
     * Holds every page fetched for the current query. It is cleared at the start of each new
     * first-page search and appended to by each successful page.
     */
    private ArrayList<SearchResult.SearchResultItem> searchResultItems;
    private SearchHistoryAdapter searchHistoryAdapter;
    PullToRefreshLayout mPullToRefreshLayout;
    MyFreshListener listener;
    private FrameLayout fl_list;
    private LinearLayout ll_no_start, ll_list;
    int pagesize = 10;//每页条数
    int pageindex = 1;//默认显示当前第一页
    /**
     * Nothing in this class sets it back to false, so every response after the first one calls
     * loadmoreFinish.
     */
    private boolean flag;//首次请求之后为true，之后请求结束时通知加载更多完成
    /**
     * Incremented for each first-page search. Each callback keeps the value it was sent with and
     * drops its reply if a newer search has started, so a slow reply for "ab" cannot add rows to
     * the results for "abc".
     */
    private int searchRequestId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right://取消
                finish();
                break;
            //语音搜索
            case R.id.iv_voice_search:
                startActivityForResult(new Intent(mContext, VoiceSearchActivity.class), 1);
                break;

            case R.id.tv_remove_all:
                //删除所有search history
                StringBuffer ids = new StringBuffer();
                // Joins every history name with commas and no trailing comma, e.g. names A, B, C
                // give "A,B,C" and a single name A gives "A". With no history items the method
                // returns before any request is made.
                int length = searchHistoryItems.size();
                if (length == 1) {
                    ids.append(searchHistoryItems.get(0)._personname);
                } else if (searchHistoryItems.size() > 1) {
                    for (int i = 0; i < searchHistoryItems.size(); i++) {
                        if (i == searchHistoryItems.size() - 1) {
                            ids.append(searchHistoryItems.get(i)._personname);
                        } else {
                            ids.append(searchHistoryItems.get(i)._personname + ",");
                        }
                    }
                } else if (searchHistoryItems.size() == 0) {
                    //长度为0直接返回
                    return;
                }
                // Guests have no server-side history, so nothing is sent.
                if (AlvoLioApplication.getInstance().userid == null) {
                    return;
                }
                System.out.println("kong:" + UrlContansts.Search_History_Delete + "?userid=" + AlvoLioApplication.getInstance().userid + "&personname=" + ids.toString());
                // The joined names go through encodeParam before being put into the URL. The line
                // printed above shows them unencoded.
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        UrlContansts.Search_History_Delete + "?userid=" + AlvoLioApplication.getInstance().userid + "&personname=" + EncodeAndDecodeUtil.encodeParam(ids.toString()), new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // Only replies accepted by codeError are parsed. Code 200 clears
                                // the local list directly instead of fetching the history again.
                                if (codeError(responseInfo.result)) {
                                    SearchHistoryDelete delete = GsonUtils.jsonToBean(responseInfo.result, SearchHistoryDelete.class);
                                    if (delete.Code == 200) {
                                        //删除成功
                                        SearchActivity.this.searchHistoryItems.clear();
                                        SearchActivity.this.searchHistoryAdapter.notifyDataSetChanged();
                                        ToastUtils.show(SearchActivity.this.mContext, "删除成功");
                                    } else {
                                        //删除失败
                                        ToastUtils.show(SearchActivity.this.mContext, "删除失败");
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {

                            }
                        });
                break;
        }
    }

    @Override
    public void initView() {
        // Starts with the hot-search panel shown and the result frame and no-result layout hidden.
        // Creating both lists here means later addAll and clear calls never meet null.
        setContentView(R.layout.activity_search);
        View v = findViewById(R.id.v);
        View ll = findViewById(R.id.ll);
        initTitleBar(v, ll);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_voice_search = (ImageView) findViewById(R.id.iv_voice_search);
        ll_hot = (LinearLayout) findViewById(R.id.ll_hot);
        gv_hot_search = (GridView) findViewById(R.id.gv_hot_search);
        tv_remove_all = (TextView) findViewById(R.id.tv_remove_all);
        listener = new MyFreshListener();
        this.mPullToRefreshLayout = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
        mPullToRefreshLayout.setOnRefreshListener(listener);
        lv_search_history = (ListView) findViewById(R.id.lv_search_history);
        lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        fl_list = (FrameLayout) findViewById(R.id.fl_list);
        ll_no_start = (LinearLayout) findViewById(R.id.ll_no_start);
        ll_list = (LinearLayout) findViewById(R.id.ll_list);
        ll_hot.setVisibility(View.VISIBLE);
        fl_list.setVisibility(View.GONE);
        ll_no_start.setVisibility(View.GONE);
        searchResultItems = new ArrayList<>();
        searchHistoryItems = new ArrayList<>();
    }

    @Override
    public void initData() {
        // Guests get an empty userid so the permission and statistics URLs still form.
        String userid = "";
        if (AlvoLioApplication.getInstance().userid == null) {
            userid = "";
        } else {
            userid = AlvoLioApplication.getInstance().userid;
        }
        Log.i("QuanXian", "QuanXian:" + UrlContansts.QuanXian + "?pagecode=BD05&userid=" + userid);
        // Checks the permission for page code BD05. Nothing here waits for this reply or for the
        // statistics request below before getData runs.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian + "?pagecode=BD05&userid=" + userid, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                if (QuanXianUtils.HasQuanXian(mContext, arg0.result, "bangdan")) {

                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
        //访问统计----搜索
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.TongJi + "?userid=" + userid + "&pageid=BD05&personid=", new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }
        });
        getData();
    }

    @Override
    public void initListener() {
        tv_remove_all.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_voice_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires on every change, including setText from a history tap or a voice result, so
            // each of those starts a new search.
            @Override
            public void afterTextChanged(Editable s) {
                // 显示搜索结果
                pageindex = 1;
                getDataForSearchResult();
            }
        });
    }

    /**
     * Load-more request using the current key and a pageindex that onLoadMore has already
     * incremented. Unlike getDataForSearchResult it neither clears the list nor checks
     * searchRequestId, so its page is appended to the rows already shown. loadmoreFinish gets 0
     * after a reply and 1 after a failure.
     */
    public void getDataForSearchResult_2() {
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Search_Result + "?name=" + EncodeAndDecodeUtil.encodeParam(key) + "&pagesize=" + pagesize + "&pageindex=" + pageindex + AlvoLioApplication.getAuthParams("PerformerPersonalLook"), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                if (flag) {
                    mPullToRefreshLayout.loadmoreFinish(1);
                }
                flag = true;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (codeError(responseInfo.result)) {
                    parseJsonForSearchResult(responseInfo.result);
                }
                if (flag) {
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
                flag = true;
            }
        });
    }

    public void getData() {
        //获取热门搜索数据
        showDialog();
        // The hot list is fixed at 8 items per request.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Hot_Search + "?pagesize=8" + AlvoLioApplication.getAuthParams("PerformerPersonalLook"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (codeError(responseInfo.result)) {
                    hiddenDialog();
                    parseJsonSearchHot(responseInfo.result);
                } else {
                    hiddenDialog();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hiddenDialog();
            }
        });
        //获取搜索记录数据
        if (AlvoLioApplication.getInstance().userid == null) {
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Search_History_Get + "?userid=" + AlvoLioApplication.getInstance().userid, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                System.out.println("reshis:" + responseInfo.result);
                if (codeError(responseInfo.result)) {
                    parseJsonSearchHistory(responseInfo.result);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * On Code 200 the returned items are appended to searchHistoryItems and a new adapter is set
     * on that list. On any other code no adapter is set. The click listener is attached in both
     * cases.
     */
    public void parseJsonSearchHistory(String str) {
        Log.e("--->>>", "str->" + str);
        searchHistory = GsonUtils.jsonToBean(str, SearchHistory.class);
        Log.e("--->>>", "searchHistory->" + searchHistory.toString());
        if (searchHistory.Code == 200) {
            searchHistoryItems.addAll(searchHistory.Data);
            searchHistoryAdapter = new SearchHistoryAdapter(mContext, searchHistoryItems);
            lv_search_history.setAdapter(searchHistoryAdapter);
        }
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把点击的记录填入搜索框
                et_search.setText(searchHistoryItems.get(position)._personname);

            }
        });
    }

    /**
     * Copies the hot items into a final list that the click listener captures, so taps keep
     * pointing at this copy even if searchHot is replaced later.
     */
    public void parseJsonSearchHot(String str) {
        searchHot = GsonUtils.jsonToBean(str, SearchHot.class);
        final ArrayList<SearchHot.SearchHotItem> searchHotItems = new ArrayList<SearchHot.SearchHotItem>();
        searchHotItems.addAll(searchHot.Data);
        final SearchHotAdapter searchHotAdapter = new SearchHotAdapter(mContext, searchHotItems);
        gv_hot_search.setAdapter(searchHotAdapter);
        gv_hot_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped item, e.g. tapping position 2 of 8 sets item 2 to true and
                // the other seven to false, then redraws the grid.
                for (int i = 0; i < searchHotItems.size(); i++) {
                    if (i == position) {
                        searchHotItems.get(i).isClick = true;
                    } else {
                        searchHotItems.get(i).isClick = false;
                    }
                }
                searchHotAdapter.notifyDataSetChanged();
                Intent intent = new Intent(mContext, PersonActivity.class);
                intent.putExtra("personid", searchHotItems.get(position)._personid);
                intent.putExtra("personname", searchHotItems.get(position)._CName);
                startActivity(intent);
                //进入艺人页面 保存搜索记录
                saveSearchRecorde(searchHotItems.get(position)._CName);
            }
        });
    }

    public void getDataForSearchResult() {
        // The views switch to the result frame before the key is checked, so an emptied box hides
        // the hot panel and then returns without sending a request.
        ll_hot.setVisibility(View.GONE);
        fl_list.setVisibility(View.VISIBLE);
        ll_list.setVisibility(View.VISIBLE);
        key = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Old results are removed and the adapter is dropped, so the next parse builds and sets a
        // fresh adapter for the new query.
        searchResultItems.clear();
        if (searchResultAdapter != null) {
            searchResultAdapter.notifyDataSetChanged();
        }
        searchResultAdapter = null;
        // Each first-page search gets its own id, used in onSuccess to ignore replies from older
        // searches.
        final int requestId = ++searchRequestId;
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Search_Result + "?&name=" + EncodeAndDecodeUtil.encodeParam(key) + "&pagesize=" + pagesize + "&pageindex=" + pageindex + AlvoLioApplication.getAuthParams("PerformerPersonalLook"), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A reply from an older search is dropped here.
                if (requestId != searchRequestId) {
                    return;
                }
                if (codeError(responseInfo.result)) {
                    parseJsonForSearchResult(responseInfo.result);
                }
                if (flag) {
                    mPullToRefreshLayout.loadmoreFinish(0);
                }
                flag = true;
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (flag) {
                    mPullToRefreshLayout.loadmoreFinish(1);
                }
                flag = true;
            }
        });
    }

    public void parseJsonForSearchResult(String str) {
        searchResult = GsonUtils.jsonToBean(str, SearchResult.class);
        // Code 202 on the first page means no match: the no-result layout replaces the list and
        // nothing is appended.
        if (searchResult.Code == 202 && pageindex == 1) {
            ll_list.setVisibility(View.GONE);
            ll_no_start.setVisibility(View.VISIBLE);
            return;
        }
        ll_list.setVisibility(View.VISIBLE);
        ll_no_start.setVisibility(View.GONE);
        // An empty later page steps pageindex back, e.g. page 3 empty resets it to 2, so the next
        // pull asks for page 3 again.
        if (searchResult.Data.size() == 0) {
            pageindex--;
            ToastUtils.show(mContext, "没有更多数据");
            return;
        }
        searchResultItems.addAll(searchResult.Data);
        // The first page builds the adapter. Later pages only notify it, because the adapter
        // already holds searchResultItems.
        if (searchResultAdapter == null) {
            searchResultAdapter = new SearchResultAdapter(mContext, searchResultItems);
            lv_search_result.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }
        // The listener reads the shared list, so a position maps to the right row across all pages
        // appended so far.
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PersonActivity.class);
                intent.putExtra("personid", searchResultItems.get(position)._personid);
                intent.putExtra("personname", searchResultItems.get(position)._CName);
                startActivity(intent);
            }
        });
        //保存搜索记录
        if (AlvoLioApplication.getInstance().userid != null) {
            saveSearchRecorde(key);
        }
    }

    /**
     * The key parameter here shadows the field, so hot-item taps save the artist name rather than
     * the typed query.
     */
    public void saveSearchRecorde(String key) {
        if (AlvoLioApplication.getInstance().userid == null) {
            return;
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Search_History_Save + "?userid=" + AlvoLioApplication.getInstance().userid + "&personname=" + EncodeAndDecodeUtil.encodeParam(key), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                SearchHistorySave searchHistorySave = GsonUtils.jsonToBean(responseInfo.result, SearchHistorySave.class);
                int code = searchHistorySave.Code;
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 语音页面未返回结果时 data 为空
        if (data == null) {
            return;
        }
        String voiceResult = data.getStringExtra("voiceResult");
        // Filling the box starts a search through the text watcher, the same way typing does.
        if (voiceResult != null) {
            et_search.setText(voiceResult);
        }
    }

    /**
     * Pull-down only ends the refresh animation and does not fetch again. Pull-up requests the
     * next result page.
     */
    class MyFreshListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // The Handler is created on the thread calling onRefresh and ends the refresh with
            // status 0 after 50 ms.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 50);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout mPullToRefreshLayout) {
            // The page is incremented before the request, so getDataForSearchResult_2 sends the
            // new page number.
            pageindex++;
            getDataForSearchResult_2();
            // Keeps the layout passed in so that the loadmoreFinish calls in the request callbacks
            // go to the layout that started the load.
            SearchActivity.this.mPullToRefreshLayout = mPullToRefreshLayout;
        }
    }
}

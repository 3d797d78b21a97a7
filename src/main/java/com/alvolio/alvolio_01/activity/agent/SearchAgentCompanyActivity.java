/*
 * Searches agent companies by name as the user types and shows the matches in an XListView. Each
 * non-empty edit calls loadFirstData, which sends a GET request with the URL-encoded name and
 * replaces the list with the parsed results. A shared counter, searchRequestId, is captured per
 * request, so only the newest response reaches the list; clearing the text bumps the counter and
 * empties the list. Tapping a row opens AgentCompanyActivity for that item, and after a failed
 * request the refresh text becomes visible and retries the search. loadMoreData appends a further
 * page and steps mCurrentPage back if the request fails.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.adapter.AgentCompanyAdapter;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索经纪公司
 */
public class SearchAgentCompanyActivity extends BaseActivity {
    /**
     * Page of the last successful load; reset to 1 by each new search and advanced by
     * loadMoreData.
     */
    private int mCurrentPage = 1;
    /**
     * Increases for every new search and every clear; a response is applied only if its captured
     * id still equals this value.
     */
    private int searchRequestId;
    private AgentCompanyAdapter mAdapter;
    private EditText mSearchEdit;
    private XListView mListView;
    private TextView mRefreshTextView;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchAgentCompanyActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_search_agent_company);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        mSearchEdit = (EditText) findViewById(R.id.search_edit);
        mListView = (XListView) findViewById(R.id.list_view);
        mRefreshTextView = (TextView) findViewById(R.id.refresh_text);

        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only pull-to-refresh stays enabled; the list does not trigger paging itself.
        mListView.disablePullLoad();
        mAdapter = new AgentCompanyAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list counts its header views in the click position, so they are subtracted
                // to get the adapter index; with one header, a click at position 1 maps to item 0.
                position = position - mListView.getHeaderViewsCount();
                AgentCompany.AgentCompanyItem item = (AgentCompany.AgentCompanyItem) mAdapter.getItem(position);
                AgentCompanyActivity.start(SearchAgentCompanyActivity.this, item);
            }
        });

        mRefreshTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstData();
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including each typed character, starts a new search while the box is
                // non-empty.
                if (!TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                    loadFirstData();
                } else {
                    // Bumping the id makes any request still in flight fail the check in
                    // onSuccess, so stale results cannot refill the emptied list.
                    searchRequestId++;
                    mAdapter.removeAll();
                }
            }
        });
    }

    public void loadFirstData() {
        String searchData = mSearchEdit.getText().toString();
        // Also guards the retry click on the refresh text, which can run while the box is empty.
        if (searchData == null || searchData.length() == 0) {
            return;
        }
        mListView.autoRefresh();
        String queryStr = "";
        try {
            // UTF-8 is a charset every Java platform must support, so the catch block is not
            // reached in practice.
            queryStr = "?agencyName=" + URLEncoder.encode(searchData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        final RequestParams params = new RequestParams();
        params.addBodyParameter("agencyName", searchData);
        // Pre-increment gives this request a new id and makes it the newest one at once.
        final int requestId = ++searchRequestId;
        getDataFirstForGet(UrlContansts.AGENCY_SEARCH_LIST + queryStr, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (requestId != searchRequestId) {
                    return;
                }
                mRefreshTextView.setVisibility(View.GONE);
                codeError(responseInfo.result);
                // New search results replace the list, so paging restarts from the first page.
                mCurrentPage = 1;
                AgentCompany agentCompany = GsonUtils.jsonToBean(responseInfo.result, AgentCompany.class);
                if (agentCompany == null || agentCompany.Code != 200) {
                } else {
                    mAdapter.setItemList(agentCompany.Data);
                    // A result with fewer than 8 entries, or with no data, ends the load-more
                    // state.
                    if (agentCompany.Data != null && agentCompany.Data.size() >= 8) {

                    } else {
                        mListView.stopLoadMore();
                    }
                }
                mListView.stopRefresh();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mRefreshTextView.setVisibility(View.VISIBLE);
                mListView.stopRefresh();
            }
        });
    }

    public void loadMoreData() {
        // The page number is advanced before the request; onFailure decrements it, so a failed
        // load of page 2 leaves the counter at 1 and the next call asks for page 2 again.
        mCurrentPage++;
        String url = UrlContansts.AGENCY_LIST + "&pageindex=" + mCurrentPage + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mRefreshTextView.setVisibility(View.GONE);
                codeError(responseInfo.result);
                AgentCompany agentCompany = GsonUtils.jsonToBean(responseInfo.result, AgentCompany.class);
                if (agentCompany == null || agentCompany.Code != 200) {
                } else {
                    // Appends rather than replaces, so earlier pages stay in the list.
                    mAdapter.addItemList(agentCompany.Data);
                }
                mListView.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mCurrentPage--;
                mRefreshTextView.setVisibility(View.VISIBLE);
                mListView.stopLoadMore();
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view) {

    }
}

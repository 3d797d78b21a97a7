/*
 * Lists agencies page by page. Pull-to-refresh reloads page 1, pull-up requests the next page, and
 * loadData replaces or appends rows depending on the page. The all/followed switch filters inside
 * the adapter without a request. Tapping a row opens that agency's page, and the title bar's right
 * text opens the search screen.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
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

/**
 * 经纪公司列表：全部/已关注，下拉刷新，上拉加载更多。
 */
public class AgentCompanyListActivity extends BaseActivity {
    /**
     * Holds the last page that loaded successfully. It starts at 1, so a load-more before any
     * refresh asks for page 2.
     */
    private int mCurrentPage = 1;
    private AgentCompanyAdapter mAdapter;
    private XListView mListView;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AgentCompanyListActivity.class));
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_agent_company_list);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        ((TextView) findViewById(R.id.tv_center)).setText("经纪公司");
        ((TextView) findViewById(R.id.tv_right)).setText("搜索");
        mListView = (XListView) findViewById(R.id.list_view);
        mListView.enablePullLoad();
        mAdapter = new AgentCompanyAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_agent_list)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Filtering happens in the adapter over rows already loaded, so no new request is
                // made.
                mAdapter.showFollowedOnly(checkedId == R.id.rb_followed);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views count as list positions. For example, with one header, tapping the
                // first row gives position 1, which becomes 0.
                position = position - mListView.getHeaderViewsCount();
                AgentCompanyActivity.start(AgentCompanyListActivity.this, (AgentCompany.AgentCompanyItem) mAdapter.getItem(position));
            }
        });
        mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1, so the list is replaced, not extended.
                loadData(1);
            }
        });
        mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, if mCurrentPage is 3, page 4 is requested. If that load fails,
                // mCurrentPage stays 3, so the next pull asks for page 4 again.
                loadData(mCurrentPage + 1);
            }
        });
    }

    @Override
    public void initData() {
        mListView.autoRefresh();
    }

    /**
     * 第1页替换列表，之后的页追加
     */
    private void loadData(final int page) {
        String url = UrlContansts.AGENCY_LIST + "&pageindex=" + page + AlvoLioApplication.getAuthParams(null);
        getDataFirstForGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                AgentCompany agentCompany = GsonUtils.jsonToBean(responseInfo.result, AgentCompany.class);
                // Only Code 200 with non-null Data changes anything. Any other reply leaves both
                // the rows and mCurrentPage as they were.
                if (agentCompany != null && agentCompany.Code == 200 && agentCompany.Data != null) {
                    mCurrentPage = page;
                    // Page 1 replaces the rows, which drops any pages appended earlier.
                    if (page == 1) {
                        mAdapter.setItemList(agentCompany.Data);
                    } else {
                        mAdapter.addItemList(agentCompany.Data);
                    }
                }
                // Both indicators are stopped whichever gesture started the load, and the same is
                // done on failure, so neither stays spinning.
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                SearchAgentCompanyActivity.start(this);
                break;
        }
    }
}

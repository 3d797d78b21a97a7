/*
 * Shows an agency's stars in a pull-to-refresh list, paged from the star-list endpoint with the
 * agency id kept in shared preferences. initView builds the list, title and buttons, and initData
 * wires refresh and load-more before starting a refresh. The pull gesture, the retry text and the
 * star-post broadcast all lead to loadFirstData, which replaces the adapter's items, while
 * loadMoreData appends the next page. mCurrentPage is the one piece of paging state shared by both
 * loads, and a response is used only when it parses into AgentStar with Code 200.
 */
package com.alvolio.alvolio_01.activity.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.view.xlistview.XListView;

public class StarListActivity extends BaseActivity {

    private XListView mListView;
    private StarListAdapter mAdapter;
    private TextView mRefreshTextView;
    /**
     * Last page that loaded: loadFirstData sets it to 1, and loadMoreData moves it forward one
     * step per request and back again if that request fails.
     */
    private int mCurrentPage = 1;

    /**
     * Agency id read in initView and appended to every page request made by this screen.
     */
    private String mAgencyId;
    /**
     * Kept so that onDestroy can unregister the same receiver object that onCreate registered.
     */
    private BroadcastReceiver starReceiver;

    // 启动当前Activity
    public static void start(Activity context) {
        Intent intent = new Intent(context, StarListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 收到该广播后刷新列表
        IntentFilter intentFilter = new IntentFilter("alvolio.star.post");
        // A "alvolio.star.post" broadcast reloads the list from page 1, so the list reflects a
        // star that was posted or edited elsewhere.
        registerReceiver(starReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadFirstData();
            }
        }, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(starReceiver);
    }

    @Override
    public void initView() {
        mAgencyId = SharedPreferencesUtil.getStringData(this, "agencyId", null);

        setContentView(R.layout.activity_tweet_list);

        mListView = (XListView) findViewById(R.id.list_view);

        TextView titleTextView = (TextView) findViewById(R.id.title_text);
        titleTextView.setText("明星");
    	// Retry text shown when a load fails and hidden again by the next successful response;
    	// tapping it reloads page 1.
    	mRefreshTextView=(TextView)findViewById(R.id.refresh_text);
    	
        mListView.enablePullLoad();

        mAdapter = new StarListAdapter(this);
        mListView.setAdapter(mAdapter);
       
        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.icon_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post screen with 0 and no item, where the adapter's edit button passes
                // 1 and the row's star.
                StartPostActivity.start(StarListActivity.this, 0, null);
            }
        });

        mRefreshTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFirstData();
			}
		});
    }

    @Override
    public void initData() {
        mListView.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstData();
            }
        });
        // 登录后才可加载更多
        if (AlvoLioApplication.getInstance().userid != null) {
            // With no user id no load-more listener is set, so a pull-up never reaches
            // loadMoreData and only page 1 is shown.
            mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        // Both listeners are set before autoRefresh is called, so a refresh it starts can reach
        // loadFirstData.
        mListView.autoRefresh();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    // 请求第一页明星数据
    public void loadFirstData() {
        // Always asks for page 1 with an empty gender filter, whatever mCurrentPage holds.
        String url = UrlContansts.AGENCY_STAR_LIST2 + "&gender=&pageindex=1" + "&agencyId=" + mAgencyId;
        getDataFirstForGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
            	mRefreshTextView.setVisibility(View.GONE);
            	codeError(stringResponseInfo.result);
                // The counter resets only when a first-page response arrives, so a failed refresh
                // leaves the earlier paging position as it was.
                mCurrentPage = 1;
                AgentStar agentStar = GsonUtils.jsonToBean(stringResponseInfo.result, AgentStar.class);
                if(agentStar != null && agentStar.Code == 200) {
                    mAdapter.setItemList(agentStar.Data);
                    // A first page with no Data or fewer than 8 items calls stopLoadMore; e.g. 5
                    // items gives 5 < 8 and calls it, while exactly 8 items leave load-more alone
                    // so a pull-up asks for page 2.
                    if (agentStar.Data == null || agentStar.Data.size() < 8) {
                        mListView.stopLoadMore();
                    }
                }
                // Ends the refresh state after every successful response, including one that does
                // not parse or whose Code is not 200.
                mListView.stopRefresh();
            }

            @Override
            public void onFailure(HttpException e, String s) {
            	mRefreshTextView.setVisibility(View.VISIBLE);
                mListView.stopRefresh();
            }
        });
    }

    // 上拉加载下一页数据
    public void loadMoreData() {
        // The page advances before the request: from page 1 this asks for page 2, and onFailure
        // steps back to 1 so the next pull-up asks for page 2 again.
        mCurrentPage++;
        String url = UrlContansts.AGENCY_STAR_LIST2 + "&pageindex=" + mCurrentPage + "&agencyId=" + mAgencyId;
        getDataFirstForGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
            	mRefreshTextView.setVisibility(View.GONE);
                codeError(stringResponseInfo.result);
                AgentStar agentStar = GsonUtils.jsonToBean(stringResponseInfo.result, AgentStar.class);
                if(agentStar != null && agentStar.Code == 200) {
                    // Appends where loadFirstData replaces, so pages stack in the order their
                    // successful responses arrive.
                    mAdapter.addItemList(agentStar.Data);
                }
                mListView.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mCurrentPage--;
                mRefreshTextView.setVisibility(View.VISIBLE);
                mListView.stopLoadMore();
            }
        });
    }
}

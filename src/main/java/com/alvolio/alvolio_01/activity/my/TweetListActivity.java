/*
 * Shows the agency's tweets in a pull-to-refresh list fetched page by page. The first page is
 * requested on pull, on tapping the refresh text and on the post broadcast, while pulling up
 * fetches the next one. mCurrentPage tracks the last page requested: loadFirstData resets it to 1
 * and loadMoreData advances it, rolling back on failure. Tapping a row opens TweetEditActivity for
 * that item, and the post icon opens TweetPostActivity.
 */
package com.alvolio.alvolio_01.activity.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentTweet;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.view.xlistview.XListView;

/**
 * Paged list of the agency's tweets. It reloads from page 1 whenever an edit or post broadcasts
 * "alvolio.tweet.post".
 */
public class TweetListActivity extends BaseActivity {

    private XListView mListView;
    private TextView mRefreshTextView;
    private String mAgencyId;
    private TweetListAdapter mAdapter;
    private BroadcastReceiver receiver;

    /**
     * Number of the page most recently loaded or being loaded; pages start at 1.
     */
    private int mCurrentPage = 1;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TweetListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("alvolio.tweet.post");
        // The receiver only calls loadFirstData, which checks mListView itself, so a signal that
        // arrives before the layout exists is ignored.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadFirstData();
            }
        };
        // The receiver is registered here and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on onCreate having registered it.
        unregisterReceiver(receiver);
    }

    @Override
    public void initView() {
        // Read before the list is built so every request URL below carries the stored agency id.
        mAgencyId = SharedPreferencesUtil.getStringData(this, "agencyId", null);
        setContentView(R.layout.activity_tweet_list);

        TextView titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("我的动态");

        mListView = (XListView) findViewById(R.id.list_view);
        mRefreshTextView = (TextView) findViewById(R.id.refresh_text);
        // Enables pulling up for more; the matching load-more listener is attached only in
        // initData.
        mListView.enablePullLoad();
        mAdapter = new TweetListAdapter(this);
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
                TweetPostActivity.start(TweetListActivity.this);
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

        // Without a logged-in user id no load-more listener is set, so pulling up never calls
        // loadMoreData and only page 1 is shown.
        if (AlvoLioApplication.getInstance().userid != null) {
            mListView.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadMoreData();
                }
            });
        }
        mListView.autoRefresh();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views; with one header, position 3 maps to adapter
                // index 2.
                int realPosition = position - mListView.getHeaderViewsCount();
                AgentTweet.AgentTweetItem item = (AgentTweet.AgentTweetItem) mAdapter.getItem(realPosition);
                if(item != null) {
                    TweetEditActivity.start(TweetListActivity.this, item);
                }
            }
        });
    }

    public void loadFirstData() {
        // The broadcast receiver can call this before initView has built the list; the early
        // return skips the request then.
        if (mListView == null)
            return;
        getDataFirstForGet(UrlContansts.AGENCY_TWEET_LIST + "&pageindex=1&agencyId=" + mAgencyId,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mRefreshTextView.setVisibility(View.GONE);
                        codeError(responseInfo.result);
                        // Reset even when the body fails to parse, so the next load-more asks for
                        // page 2.
                        mCurrentPage = 1;

                        AgentTweet agentTweet = GsonUtils.jsonToBean(responseInfo.result, AgentTweet.class);
                        if(agentTweet != null && agentTweet.Code == 200) {
                            // The new page replaces the adapter contents rather than being
                            // appended, so a reload drops pages loaded earlier.
                            mAdapter.setItemList(agentTweet.Data);
                            // A first page with fewer than 8 items (e.g. 5) or with no data also
                            // calls stopLoadMore.
                            if(agentTweet.Data == null || agentTweet.Data.size() < 8) {
                                mListView.stopLoadMore();
                            }
                        }

                        // stopRefresh runs on every success path, parsed or not, so the refresh
                        // header does not stay active after a response.
                        mListView.stopRefresh();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The refresh text serves as the manual retry after a failed load; the
                        // next success hides it again.
                        mRefreshTextView.setVisibility(View.VISIBLE);
                        mListView.stopRefresh();
                    }
                });
    }

    public void loadMoreData() {
        // Advanced before the request so the URL asks for the next page: when page 2 is current,
        // this requests pageindex=3.
        mCurrentPage++;
        getDataFirstForGet(UrlContansts.AGENCY_TWEET_LIST + "&pageindex=" + mCurrentPage + "&agencyId=" + mAgencyId,
                new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mRefreshTextView.setVisibility(View.GONE);
                codeError(responseInfo.result);
                AgentTweet agentTweet = GsonUtils.jsonToBean(responseInfo.result, AgentTweet.class);
                if(agentTweet != null && agentTweet.Code == 200) {
                    mAdapter.addItemList(agentTweet.Data);
                }
                // Called whether or not the page parsed, ending the load-more state after any
                // response.
                mListView.stopLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Rolling back keeps the retry on the same page: after a failed request for page 3
                // the counter returns to 2, and the next pull asks for 3 again.
                mCurrentPage--;
                mRefreshTextView.setVisibility(View.VISIBLE);
                mListView.stopLoadMore();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initListener() {

    }
}

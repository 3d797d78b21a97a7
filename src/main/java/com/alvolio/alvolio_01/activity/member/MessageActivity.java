/*
 * Shows the signed-in user's message list in a pull-to-refresh list, reloading it from the server
 * on every onResume and appending further pages when the user pulls up. getData and getdata2 both
 * send GET requests whose replies go through parseJsonMessage, which fills the shared messageItems
 * list behind one lazily created MessageAdapter. The page counter pageindex is shared: load-more
 * raises it, an empty page lowers it again, and getData uses it to re-request every page loaded so
 * far in one call. Tapping an item marks it read on the server and then jumps onward, and the
 * clear button asks the server to delete all messages.
 */
package com.alvolio.alvolio_01.activity.member;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.adapter.MessageAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.Mesage;
import com.alvolio.alvolio_01.bean.MessageClear;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.JumpHelper;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.PullToRefreshLayout;

import java.util.ArrayList;

public class MessageActivity extends BaseTwoActivity {

    private ImageView iv_left;
    private TextView tv_center, tv_right_01;
    private MessageAdapter messageAdapter;
    private ListView lv_message;
    /**
     * Backing list for the adapter; it is created once in initView and only cleared and refilled
     * in place, so the adapter always points at the same list.
     */
    private ArrayList<Mesage.MessageItem> messageItems;
    /**
     * Replaced by the layout passed to onLoadMore, so loadmoreFinish reaches the layout that
     * started the gesture.
     */
    PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Number of pages loaded so far, starting at 1; raised before each load-more request and
     * lowered again when that page comes back empty.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    MyFreshListener listener;
    /**
     * Stays false until the first reply arrives, so the initial load from onResume does not call
     * loadmoreFinish; every later reply, success or failure, ends the load-more gesture.
     */
    private boolean flag;
    private Mesage mesage;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.iv_left:
                finish();
                break;
            // 清空消息
            case R.id.tv_right_01:
                // Clearing is skipped on an empty list; the broadcast goes out as soon as the
                // request is queued, not after the server confirms it.
                if (messageItems.size() != 0) {
                    clear();
                    sendBroadcast(new Intent("receivingNotification"));

                }
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_message);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_right_01 = (TextView) findViewById(R.id.tv_right_01);
        listener = new MyFreshListener();
        mPullToRefreshLayout =
                (PullToRefreshLayout) findViewById(R.id.refresh_view);
        mPullToRefreshLayout.setOnRefreshListener(listener);
        lv_message = (ListView) findViewById(R.id.lv_message);
        messageItems = new ArrayList<>();
        tv_center.setText("消息");
        tv_right_01.setText("清空");
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        tv_right_01.setOnClickListener(this);
    }
    /**
     * 得到数据
     */
    public void getData() {

        showDialog();
        // The list is emptied and redrawn before the request so the reply replaces the old items
        // instead of being appended to them.
        messageItems.clear();
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
        // Reloads everything as one page: the page number stays 1 and the size is pageindex * 10,
        // e.g. after two load-mores (pageindex 3) it asks for pageindex=1&pagesize=30, keeping
        // every page reached so far.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Message + "?pageindex="
                + 1 + "&pagesize=" + pageindex * 10 + "&Userid=" + AlvoLioApplication.getInstance().userid, new
                RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        hiddenDialog();
                        // A failure ends a pending load-more with status 1; the first reply after
                        // creation skips this because flag is still false.
                        if (flag == true) {
                            mPullToRefreshLayout.loadmoreFinish(1);
                        }
                        flag = true;

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // Only a reply that passes the base class's codeError check is parsed.
                        if (codeError(arg0.result)) {
                            parseJsonMessage(arg0.result);
                            hiddenDialog();

                        }
                        if (flag == true) {
                            mPullToRefreshLayout.loadmoreFinish(0);
                        }
                        flag = true;
                    }
                });
    }

    /**
     * 加载跟多
     */

    public void getdata2() {
        // Unlike getData it keeps the current items, so parseJsonMessage appends page pageindex of
        // size pagesize after them.
        showDialog();
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Message + "?pageindex="
                + pageindex + "&pagesize=" + pagesize + "&Userid=" + AlvoLioApplication.getInstance().userid, new
                RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        hiddenDialog();
                        if (flag == true) {
                            mPullToRefreshLayout.loadmoreFinish(1);
                        }
                        flag = true;

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (codeError(arg0.result)) {
                            parseJsonMessage(arg0.result);
                            hiddenDialog();

                        }
                        if (flag == true) {
                            mPullToRefreshLayout.loadmoreFinish(0);
                        }
                        flag = true;
                    }
                });
    }

    public void parseJsonMessage(String result) {

        mesage = GsonUtils.jsonToBean(result, Mesage.class);

        if (mesage.Code == 200) {
            // An empty load-more page undoes the increment so the next pull asks for the same page
            // again; an empty first page just leaves the list empty with no message.
            if (mesage.Data.size() == 0) {
                if (pageindex > 1) {
                    pageindex--;
                    ToastUtils.show(mContext, "没有更多数据");
                }
                return;
            }
            messageItems.addAll(mesage.Data);
            // The adapter is built on the first non-empty reply and only notified afterwards,
            // because it shares messageItems.
            if (messageAdapter == null) {
                messageAdapter = new MessageAdapter(mContext, messageItems);
                lv_message.setAdapter(messageAdapter);
            } else {
                messageAdapter.notifyDataSetChanged();
            }
            sendBroadcast(new Intent("receivingNotification"));
            // The listener reads messageItems at click time, so a position always maps to the
            // current list even after later pages are appended.
            lv_message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                        long id) {
                    Mesage.MessageItem item = messageItems.get(position);
                    // The read update is sent without waiting for its reply before the jump.
                    msgUpdateRead(item._ID);

                    JumpHelper.jumpFromMessage(view.getContext(), item._type,
                            item._target);
                }
            });

        } else {
            // Any code other than 200 shows the server's own Msg text.
            ToastUtils.show(this, mesage.Msg);

        }

    }

    // 下拉刷新和上拉加载
    class MyFreshListener implements PullToRefreshLayout.OnRefreshListener {


        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // 下拉刷新操作
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 千万别忘了告诉控件刷新完毕了哦！
                    pullToRefreshLayout.refreshFinish(0);
                }
            }.sendEmptyMessageDelayed(0, 50);
        }

        @Override
        public void onLoadMore(PullToRefreshLayout mPullToRefreshLayout) {
            // Raised before the request so getdata2 asks for the next page.
            pageindex++;
            getdata2();
            MessageActivity.this.mPullToRefreshLayout = mPullToRefreshLayout;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads all pages loaded so far through getData.
        getData();
    }

    /**
     * 清空消息
     */
    public void clear() {
        // Sends only the user id; failures are ignored, so the list stays as it was.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Message_Clear + "?userid=" + AlvoLioApplication
                .getInstance().userid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                parseJsonMessageClear(responseInfo.result);
            }
        });
    }

    /**
     * 清空数据的解析回调
     *
     * @param result
     */
    public void parseJsonMessageClear(String result) {
        MessageClear messageClear = GsonUtils.jsonToBean(result, MessageClear.class);
        // messageAdapter exists here because clear runs only when messageItems has items, and
        // items are only added by parseJsonMessage, which creates the adapter.
        if (messageClear.Code == 200) {
            messageItems.clear();
            messageAdapter.notifyDataSetChanged();
        } else {
            // Any other code shows the same fixed message whatever the server replied.
            ToastUtils.show(this, "用户未注册");
        }
    }

    public void msgUpdateRead(String messageId) {
        // Reports one message as read by its id; the reply only goes through codeError and
        // failures are ignored, so the local list is not changed.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Message_Status + "?userid="
                        + AlvoLioApplication
                        .getInstance().userid + "&id="
                        + messageId
                , new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        codeError(responseInfo.result);
                    }
                });
    }
}

/*
 * Shows the comments of one item, picked by the titleid extra, in a ListView, and lets a logged-in
 * user post a new comment or one tied to a tapped row. initData fetches the whole list over HTTP,
 * refills the shared datas list and sets the title count from its size. Tapping tv_pinglun or a
 * row opens SelectPingLunPopupWindow through getSelectPic. Its send button passes the text and the
 * current commentid to getDataPingLun, which refetches the list on success. Deletions reported by
 * the adapter also trigger a refetch.
 */
package com.alvolio.alvolio_01.activity.find;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.adapter.PingLunAdapter;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.FindPingLunComment;
import com.alvolio.alvolio_01.bean.QuXiaoGuanZhu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.WindowBackgroundAlphaUtils;
import com.alvolio.alvolio_01.view.SelectPingLunPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class FindPinLunDetailActivity extends BaseTwoActivity {

    private ImageView iv_left;
    private TextView tv_center;
    private TextView tv_pinglun;
    private LinearLayout ll_parent;
    String titleid;
    String pinglunNum;
    private SelectPingLunPopupWindow myWindow;
    int sendCommentCount = 0;
    private ListView lv_pinglun;
    int pinglunNumInt;
    /**
     * Id of the tapped row, sent with the next post; empty when the popup was opened from
     * tv_pinglun. It is reset to empty after each send.
     */
    private String commentid = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();

                break;
            case R.id.tv_pinglun:
                // When not logged in this opens the login screen instead of the popup; a row tap
                // in the same state only shows a toast (see initListener).
                if (AlvoLioApplication.getInstance().userid == null) {
                    startActivity(new Intent(this, LoginOneActivity.class));
                    return;
                }
                getSelectPic();

                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_find_pinglun);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        titleid = getIntent().getStringExtra("titleid");
        pinglunNum = getIntent().getStringExtra("num");
        // The num extra must be a decimal integer string, or parseInt throws NumberFormatException
        // while the view is built. The value is only a first count; initData replaces it once the
        // list loads.
        pinglunNumInt = Integer.parseInt(pinglunNum);
        tv_center.setText("评论(" + pinglunNum + ")");
        lv_pinglun = (ListView) findViewById(R.id.lv_pinglun);
        // The adapter holds the same datas list that initData clears and refills, so
        // notifyDataSetChanged is enough to redraw.
        adapter = new PingLunAdapter(datas,this);
        lv_pinglun.setAdapter(adapter);
        adapter.setOnDeleteListener(new PingLunAdapter.OnDeleteListener() {
            @Override
            public void onDelete() {
                ToastUtils.show(mContext, "删除成功");
                // Refetches the full list so the rows and the title count match the server after a
                // deletion.
                initData();
            }
        });
    }

    PingLunAdapter adapter;


    @Override
    public void initData() {
        System.out.println("url:" + UrlContansts.BaseUrl_H5 + "/Comment.aspx?userid=" + AlvoLioApplication.getInstance().userid + "&titleid=" + titleid + "&pagesize=10&pageindex=1");
        // Asks for page 1 with pagesize 1000, so a single request loads the whole list of up to
        // 1000 comments.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Find_Comments + "?userid=" + AlvoLioApplication.getInstance().userid + "&titleid=" + titleid + "&pagesize=1000&pageindex=1",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Only a result that codeError accepts is parsed; otherwise the list and
                        // the title stay as they were.
                        if (codeError(responseInfo.result)){
                            FindPingLunComment findPingLunComment = GsonUtils.jsonToBean(responseInfo.result, FindPingLunComment.class);
                            datas.clear();
                            datas.addAll(findPingLunComment.Data);
                            // The title count comes from the loaded list size: for example, three
                            // returned comments give 评论(3), whatever the num extra said.
                            pinglunNumInt = findPingLunComment.Data.size();
                            tv_center.setText("评论(" + String.valueOf(pinglunNumInt) + ")");
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(FindPinLunDetailActivity.this,"加载失败");
                    }
                });
    }

    List<FindPingLunComment.FindPingLunCommentItem> datas = new ArrayList<>();

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        tv_pinglun.setOnClickListener(this);
        lv_pinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AlvoLioApplication.getInstance().userid == null) {
                    ToastUtils.show(mContext,"只有登录后才能进行评论");
                    return;
                }
                // position indexes datas directly, which matches the rows because the adapter
                // draws from the same list.
                commentid = datas.get(position).id;
                getSelectPic();
            }
        });
    }


    private void getSelectPic() {
        // A new popup is built on every open, so no text typed into an earlier popup carries over.
        myWindow = new SelectPingLunPopupWindow(FindPinLunDetailActivity.this, itemsOnClick);
        myWindow.showAtLocation(ll_parent, Gravity.CENTER, 0, 0);
        // Dims the window to half alpha while the popup shows; the dismiss listener sets it back
        // to 1.0. Both casts need mContext to be this activity.
        WindowBackgroundAlphaUtils.backgroundAlpha((FindPinLunDetailActivity) mContext, 0.5f);
        myWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowBackgroundAlphaUtils.backgroundAlpha((FindPinLunDetailActivity) mContext, 1.0f);
            }
        });
    }


    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {

            // 隐藏掉弹出窗口
            myWindow.dismiss();
            // Dismissing first fires the dismiss listener, which restores the background before
            // any request starts. The typed text is still read from myWindow afterwards.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    break;
                case R.id.tv_send:
                    String editContent = myWindow.getEditContent();
                    if (!TextUtils.isEmpty(editContent)) {
                        sendCommentCount++;
                        getDataPingLun(editContent, commentid);
                        // Cleared right after sending, so a later post from tv_pinglun is not tied
                        // to the previously tapped comment.
                        commentid = "";
                    } else {
                        ToastUtils.show(mContext, "提交的评论不能为空");
                    }
                    break;
            }
        }
    };

    public void getDataPingLun(String comment, String commentid) {
        // Only the comment text goes through Uri.encode, so characters such as & or spaces in it
        // do not split the query. An empty commentid is sent as an empty parameter.
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Find_PingLun + "?userid=" + AlvoLioApplication.getInstance().userid + "&comment=" + Uri.encode(comment) + "&titleid=" + titleid + "&commentid=" + commentid,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils.jsonToBean(responseInfo.result, QuXiaoGuanZhu.class);
                        // Code 200 means the post was accepted: show a toast and reload the list
                        // with initData. Any other code is only logged with the server's Msg.
                        if (quXiaoGuanZhu.Code == 200) {
                            ToastUtils.show(mContext, "提交评论成功");
                            Log.e("quXiaoGuanZhu", quXiaoGuanZhu.Msg);
                            initData();
                        } else {
                            Log.e("quXiaoGuanZhu", quXiaoGuanZhu.Msg);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(mContext, "提交评论失败");
                    }
                });
    }
}

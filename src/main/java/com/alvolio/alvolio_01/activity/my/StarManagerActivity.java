/*
 * Lists an agency's stars in a RecyclerView whose rows can be dragged to reorder and deleted after
 * confirmation. SmartRefreshLayout drives paging: a refresh and the star-post broadcast clear
 * starList and restart at page 1, load-more fetches the next page, and loadStarList appends each
 * page into starList, which ArtistAdapter displays. A finished drag sends the moved star's new and
 * old order numbers to the server through pushNewPosition, and a confirmed delete sends a GET
 * before removing the star's row. mCurrentPage is the paging state shared by refresh, load-more
 * and the receiver.
 */
package com.alvolio.alvolio_01.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.agent.RecyclerItemDecoration;
import com.alvolio.alvolio_01.adapter.ArtistAdapter;
import com.alvolio.alvolio_01.adapter.callback.ItemDragHelperCallBack;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.listener.OnItemDragListener;
import com.alvolio.alvolio_01.listener.ViewActionListener;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.SharedPreferencesUtil;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.MyAlertDialog;

import java.util.ArrayList;
import java.util.Collections;

public class StarManagerActivity extends BaseActivity {

    private ImageView iv_left;
    private ImageView iv_right;
    private TextView tv_center;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Passed to ArtistAdapter; after each change made here the adapter is notified so the rows
     * match.
     */
    ArrayList<AgentStar.AgentStarItem> starList;
    private ArtistAdapter adapter;

    /**
     * Last page requested; starts at 0 because loadStarList adds 1 before each request, so the
     * first call asks for page 1.
     */
    private int mCurrentPage = 0;

    private MyAlertDialog myAlertDialog;
    private String mAgencyId;
    private BroadcastReceiver starReceiver;
    // 静态
    public static void start(Activity context) {
        Intent intent = new Intent(context, StarManagerActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("alvolio.star.post");
        registerReceiver(starReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same reset as a pull-to-refresh: counter back to 0, list emptied and the adapter
                // told, before page 1 is requested.
                mCurrentPage = 0;
                starList.clear();
                adapter.notifyDataSetChanged();
                loadStarList();
            }
        }, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(starReceiver);
    }

    /**
     * Context.getColor(int), used for the divider paint below, needs API level 23, which the
     * annotation declares.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void initView() {
        mAgencyId = SharedPreferencesUtil.getStringData(this,"agencyId",null);
        setContentView(R.layout.activity_agency_star);
        initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_center = (TextView) findViewById(R.id.tv_center);

        TextView tvCenter =(TextView) findViewById(R.id.tv_center);
        tvCenter.setText("明星");
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 0;
                // Clearing before the request means the list stays empty if the page 1 request
                // fails.
                starList.clear();
                adapter.notifyDataSetChanged();
                loadStarList();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Only calls loadStarList; the counter it keeps makes this request the page after
                // the last one.
                loadStarList();
            }
        });

        starList = new ArrayList<>();
        adapter = new ArtistAdapter(this, starList, new ViewActionListener() {
            @Override
            public void onAction(Object data, int position) {
                // The adapter hands back the star and its position, and this opens the delete
                // confirmation for it.
                prepareDelItem((AgentStar.AgentStarItem) data, position);
            }
        });
        recyclerView.setAdapter(adapter);
        ItemDragHelperCallBack callBack = new ItemDragHelperCallBack(new OnItemDragListener() {
            @Override
            public void onItemMove(int startPos, int endPos,Boolean isFinished) {
                Log.i("DragPosition","开始位置： " + String.valueOf(startPos) + "  结束位置： " + String.valueOf(endPos)+"  完成： " + isFinished);
                // While dragging, each reported move swaps the two rows in starList and animates
                // it; e.g. a move from 0 to 1 exchanges the first two stars. Only the finished
                // event posts the new order.
                if (!isFinished) {
                    Collections.swap(starList, startPos, endPos);
                    adapter.notifyItemMoved(startPos, endPos);
                } else {
                    pushNewPosition(endPos);
                }

            }
        });

        ItemTouchHelper helper = new ItemTouchHelper(callBack);
        helper.attachToRecyclerView(recyclerView);
        // A GridLayoutManager with one span lays the rows out in a single column; it extends
        // LinearLayoutManager, which is why the variable has that type.
        LinearLayoutManager linearLayoutManager2 = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(linearLayoutManager2);

        // The item decoration draws with this paint, coloured from color_list_space.
        Paint paint =  new Paint();
        paint.setColor(this.getColor(R.color.color_list_space));
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(1,1,paint);
        recyclerView.addItemDecoration(recyclerItemDecoration);
    }

    private void pushNewPosition(final int endPos) {
        // After the swaps the dragged star sits at endPos, so it is read from there.
        final AgentStar.AgentStarItem item = starList.get(endPos);
        RequestParams params = new RequestParams();
        params.addBodyParameter("Agencyid", mAgencyId);
        params.addBodyParameter("Artistid", item._Artistid);
        // Order numbers here are 1-based: endPos 2 is sent as NewOrderNo "3", next to the star's
        // stored _OrderNum as the old number.
        params.addBodyParameter("NewOrderNo", String.valueOf(endPos + 1));
        params.addBodyParameter("OldOrderNo", item._OrderNum);

        getDataFirstForPost(UrlContansts.Re_Arrange_Artist, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                Log.i("TUIKit","+++++++++");
                ToastUtils.show(getBaseContext(),"排序成功");
                // The local order numbers change only after the server accepts the move. The rows
                // it passed shift too, so every row takes its place's number and a later drag
                // reports the correct old number.
                for (int i = 0; i < starList.size(); i++) {
                    starList.get(i)._OrderNum = String.valueOf(i + 1);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the rows keep their dragged order on screen and no _OrderNum is
                // rewritten.
                Log.i("TUIKit","---------");
                ToastUtils.show(getBaseContext(),"排序出错");
            }
        });
    }

    @Override
    public void initData() {
        loadStarList();
    }

    @Override
    public void initListener() {
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // initListener routes the back and post icons here.
        switch (view.getId()) {
            case R.id.iv_left: {
                finish();
            }
            break;
            case R.id.iv_right: {
                StartPostActivity.start(this, 0, null);
            }
            break;
            default:
                break;
        }
    }

    // 请求下一页明星数据
    private void loadStarList() {
        // Advances before the request: after a reset to 0 this asks for page 1, and onFailure
        // steps back so the same page is asked for next time.
        mCurrentPage += 1;
        String url = UrlContansts.AGENCY_STAR_LIST2 + "&pageindex=" + mCurrentPage + "&agencyId=" + mAgencyId + "&gender=";
        getDataFirstForGet(url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                codeError(stringResponseInfo.result);
                AgentStar agentStar = GsonUtils.jsonToBean(stringResponseInfo.result, AgentStar.class);
                if(agentStar != null && agentStar.Code == 200) {
                    // Pages are appended, so starList grows in response order; only a refresh or
                    // the broadcast empties it.
                    starList.addAll(agentStar.Data);
                    adapter.notifyDataSetChanged();
                }
                // Both finishers are called because one callback serves refresh and load-more
                // alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                mCurrentPage--;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void prepareDelItem (final AgentStar.AgentStarItem itemItem, final int pos) {
        // The dialog is kept in myAlertDialog so its button callbacks can dismiss it.
        myAlertDialog = new MyAlertDialog(this, "确定删除该明星数据？") {
            @Override
            public void sure_ClickCallBack() {
                // Sends a GET with the star's _Artistid as ArtistId; the row is removed only when
                // onSuccess runs.
                httpUtils.send(HttpRequest.HttpMethod.GET,
                        UrlContansts.Delete_Agency_Artist + "?ArtistId=" + itemItem._Artistid,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                                // The deleted item's current row is removed, so a list that
                                // changed meanwhile loses the right row.
                                int at = starList.indexOf(itemItem);
                                if (at >= 0) {
                                    adapter.removeItem(at);
                                }
                                myAlertDialog.dismiss();
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // On failure the dialog closes and starList is left unchanged.
                                myAlertDialog.dismiss();
                            }
                        });
            }

            @Override
            public void cancel_ClickCallBack() {
                myAlertDialog.dismiss();
            }
        };
        myAlertDialog.show();
    }
}

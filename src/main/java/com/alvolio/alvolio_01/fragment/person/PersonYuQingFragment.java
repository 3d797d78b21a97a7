/*
 * Shows a person's sentiment items in a pull-to-refresh list that loads page by page, using the
 * person id from the hosting PersonActivity. initData wires the pull listeners and starts an
 * automatic refresh. Each pull sets pageindex and isclear, then getData sends the request and
 * parseJsonYuQing merges the reply into personYuQingItems, which backs the adapter. isclear
 * decides both how a page is merged and which indicator is stopped, while tempLoadMore tracks the
 * last page asked for by load-more. Tapping a row opens a detail screen with that row's _url.
 */
package com.alvolio.alvolio_01.fragment.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.person.YuQingDetailActivity;
import com.alvolio.alvolio_01.adapter.PersonYuQingAdapter;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.bean.PersonYuQing;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.QuanXianUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.view.xlistview.XListView;

import java.util.ArrayList;

/**
 * 个人舆情
 */
public class PersonYuQingFragment extends BaseFragment {

    private XListView lv_person_yuqing;//舆情列表展示
    private PersonYuQing personYuQing;//个人舆情
    private PersonYuQingAdapter personYuQingAdapter;//个人舆情适配器
    /**
     * Rows shown in the list: a refresh adds to its front, a load-more adds to its end, and item
     * clicks index into it.
     */
    private ArrayList<PersonYuQing.PersonYuQingItem> personYuQingItems;

    /**
     * True when the last request came from pull-to-refresh and false for load-more; both getData's
     * failure handler and parseJsonYuQing read it.
     */
    boolean isclear;
    int tempRefresh = 1;
    /**
     * Page number of the last load-more. It starts at 1 because the first refresh loads page 1, so
     * the first load-more asks for page 2.
     */
    int tempLoadMore = 1;

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_person_yuqing, null);

        lv_person_yuqing = (XListView) view.findViewById(R.id.lv_person_yuqing);
        personYuQingItems = new ArrayList<PersonYuQing.PersonYuQingItem>();
        personYuQingAdapter = new PersonYuQingAdapter(mActivity);

        lv_person_yuqing.setAdapter(personYuQingAdapter);

        return view;
    }

    /**
     * When the fragment becomes visible, refresh() is called if httpUtils is still null, and then
     * a permission check for this page is sent; its result goes to QuanXianUtils.HasQuanXian.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i("netnet", "" + getUserVisibleHint());
        if (getUserVisibleHint()) {
            Log.i("netnet", UrlContansts.QuanXian + "?pagecode=FX09");
            if (httpUtils == null) {
                refresh();
            }
            // A null userid is sent as an empty parameter rather than the text "null" that string
            // concatenation would produce.
            String userid = AlvoLioApplication.getInstance().userid == null ? "" : AlvoLioApplication.getInstance().userid;
            Log.i("QuanXian", "QuanXian:" + UrlContansts.QuanXian + "?pagecode=FX10&userid=" + userid);
            httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.QuanXian + "?pagecode=FX10&userid=" + userid,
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

        lv_person_yuqing.setPullRefreshListener(new XListView.IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1.
                tempRefresh = 1;
                pageindex = tempRefresh;
                isclear = true;
                getData();
            }
        });

        lv_person_yuqing.setPullLoadListener(new XListView.IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after the first refresh tempLoadMore is 1, so the first load-more
                // requests page 2 and the next one page 3.
                tempLoadMore += 1;
                pageindex = tempLoadMore;
                isclear = false;

                getData();
            }
        });

        // Fires the refresh listener once, so the first page loads without a pull.
        lv_person_yuqing.autoRefresh();
    }

    //获取个人舆情数据
    private int pageindex = 1;//当前页
    private int pagesize = 10;//每一页中的数据量（显示10条）

    /**
     * The query is built from personid, pagesize and pageindex, and the reply reaches
     * parseJsonYuQing only when codeError returns true.
     */
    public void getData() {
        httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Starts_YuQing + "?personid="
                        + ((PersonActivity) mActivity).personid + "&pagesize=" + pagesize + "&pageindex=" + pageindex,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        if (codeError(arg0.result)) {
                            parseJsonYuQing(arg0.result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed load-more steps the counter back, so the next load-more asks
                        // for the same page again.
                        if (isclear) {
                            lv_person_yuqing.stopRefresh();
                        } else {
                            tempLoadMore--;
                            lv_person_yuqing.stopLoadMore();
                        }
                    }
                });
    }

    /**
     * Parses the reply into personYuQing. With Code 200, a refresh prepends the new rows and a
     * load-more appends the whole page. Any other code shows the no-more-data toast and stops both
     * indicators.
     */
    public void parseJsonYuQing(String json) {
        personYuQing = GsonUtils.jsonToBean(json, PersonYuQing.class);
        if (personYuQing.Code == 200) {
            if (isclear) {
                // Only the returned rows above the one with the current top row's _url are new;
                // they are prepended.
                int newRows = personYuQing.Data.size();
                if (personYuQing.Data.size() != 0) {
                    if (personYuQingItems.size() > 0) {
                        for (int i = 0; i < personYuQing.Data.size(); i++) {
                            // Example: if the list starts with row B and the server returns A, B,
                            // C, newRows becomes 1 and only A is prepended. If no row matches, all
                            // returned rows are prepended.
                            if (TextUtils.equals(personYuQing.Data.get(i)._url, personYuQingItems.get(0)._url)) {
                                newRows = i;
                                break;
                            }
                        }
                    }
                    if (newRows > 0) {
                        personYuQingItems.addAll(0, personYuQing.Data.subList(0, newRows));
                        personYuQingAdapter.setArray(personYuQingItems);
                    }
                }
                // The refresh indicator is stopped whether or not the page has rows.
                lv_person_yuqing.stopRefresh();
            } else {
                // An empty load-more page means the end was reached, and stepping back makes the
                // next load-more ask for the same page again.
                if (personYuQing.Data.size() == 0) {
                    ToastUtils.show(mActivity, "没有更多数据了");
                    // pageindex and tempLoadMore are both stepped back.
                    pageindex--;
                    tempLoadMore--;
                    lv_person_yuqing.stopLoadMore();
                    return;
                }
                personYuQingItems.addAll(personYuQing.Data);
                personYuQingAdapter.setArray(personYuQingItems);
                lv_person_yuqing.stopLoadMore();
            }
        } else {
            ToastUtils.show(mActivity, "没有更多数据了");
            lv_person_yuqing.stopLoadMore();
            lv_person_yuqing.stopRefresh();
        }

        // The listener is set again after every parse. Position 0 of the list is not a row, so row
        // i sits at position i + 1.
        lv_person_yuqing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 1) {
                    Intent intent = new Intent(mActivity, YuQingDetailActivity.class);
                    intent.putExtra("url", personYuQingItems.get(position - 1)._url);
                    startActivity(intent);
                }
            }
        });
    }

    private boolean isCurrentShow;

    /**
     * 使用show、hide时会调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        isCurrentShow = hidden;
        super.onHiddenChanged(hidden);
    }

}

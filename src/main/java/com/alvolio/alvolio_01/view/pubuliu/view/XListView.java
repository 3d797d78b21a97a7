/*
 * Adapts the parent list's separate refresh and load-more listeners to a single two-method
 * listener, and turns a boolean into the enable or disable calls.
 */
package com.alvolio.alvolio_01.view.pubuliu.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片墙用的列表：一个监听同时接收刷新和加载更多，其余同 xlistview.XListView。
 */
public class XListView extends com.alvolio.alvolio_01.view.xlistview.XListView {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullLoadEnable(boolean enable) {
        if (enable) enablePullLoad();
        else disablePullLoad();
    }

    /**
     * The parent's setPullLoadListener also turns pull loading on, so setPullLoadEnable(false) has
     * to come after this call. l must not be null, because the wrappers call it without a check.
     */
    public void setXListViewListener(IXListViewListener l) {
        setPullRefreshListener(new IXListViewRefreshListener() {
            @Override
            public void onRefresh() {
                l.onRefresh();
            }
        });
        setPullLoadListener(new IXListViewLoadMoreListener() {
            @Override
            public void onLoadMore() {
                l.onLoadMore();
            }
        });
    }
}

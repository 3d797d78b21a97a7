/*
 * A ListView with a hidden text header and footer. Touch handling in onTouchEvent turns a long
 * downward drag at the top into a refresh and a long upward drag at the end into a load-more. The
 * flags mRefreshing and mLoading block overlapping requests until the caller ends them with
 * stopRefresh or stopLoadMore, which also redraw the rows.
 */
package com.alvolio.alvolio_01.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 构造时加入刷新头（第 0 行，数据从第 1 行开始）和加载更多的尾部；
 * 在顶部下拉松手或 autoRefresh() 调用刷新监听，在底部上拉松手或点尾部调用加载监听。
 */
public class XListView extends ListView {
    private IXListViewRefreshListener mRefreshListener;
    private IXListViewLoadMoreListener mLoadMoreListener;
    private TextView mHeader, mFooter;
    private boolean mRefreshing, mLoading, mPullLoad;
    /**
     * -1 means no down point is recorded; it is reset after each UP or CANCEL.
     */
    private float mDownY = -1;
    /**
     * The text shown after "上次更新时间"; it keeps this initial value until a refresh finishes.
     */
    private String mTime = "刚刚";
    /**
     * 50dp in pixels. Both gestures need more than twice this: at density 2 that is over 200px.
     */
    private final int mDistance;

    public interface IXListViewRefreshListener {
        void onRefresh();
    }

    public interface IXListViewLoadMoreListener {
        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must be set before tip() runs, because tip() uses it as the text height.
        mDistance = (int) (50 * getResources().getDisplayMetrics().density);
        mHeader = tip();
        // The header is the LinearLayout wrapper created in tip(), added as not selectable.
        addHeaderView((LinearLayout) mHeader.getParent(), null, false);
        mFooter = tip();
        mFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView((LinearLayout) mFooter.getParent(), null, false);
    }

    /**
     * Returns a hidden, centred TextView of height mDistance already inside a new LinearLayout;
     * callers add that parent to the list.
     */
    private TextView tip() {
        LinearLayout ll = new LinearLayout(getContext());
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(mDistance);
        tv.setVisibility(GONE);
        ll.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setPullRefreshListener(IXListViewRefreshListener l) {
        mRefreshListener = l;
    }

    public void setPullLoadListener(IXListViewLoadMoreListener l) {
        mLoadMoreListener = l;
        // Setting a listener also shows the footer, so call disablePullLoad afterwards to hide it.
        enablePullLoad();
    }

    public void enablePullLoad() {
        mPullLoad = true;
        mFooter.setVisibility(VISIBLE);
        // While a load is running, the footer keeps its loading text.
        if (!mLoading) mFooter.setText("查看更多");
    }

    public void disablePullLoad() {
        mPullLoad = false;
        mFooter.setVisibility(GONE);
    }

    /** 显示刷新头并调用刷新监听。 */
    public void autoRefresh() {
        mRefreshing = true;
        mHeader.setVisibility(VISIBLE);
        mHeader.setText("正在刷新...");
        // Scrolls to the top so the header is on screen.
        setSelection(0);
        if (mRefreshListener != null) mRefreshListener.onRefresh();
    }

    public void stopRefresh() {
        // The time is updated only when a refresh was actually running, so extra stopRefresh calls
        // keep the previous time.
        if (mRefreshing) {
            // Month-day hour:minute in the default locale and time zone.
            mTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
        }
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        invalidateViews(); // 重新测量并重绑各行，列表显示适配器的新数据
    }

    public void stopLoadMore() {
        mLoading = false;
        // Resets the footer text even when pull loading is disabled and the footer is hidden.
        mFooter.setText("查看更多");
        invalidateViews();
    }

    private void startLoadMore() {
        // One load at a time, never during a refresh, and only when loading is enabled and has a
        // listener: tapping the footer twice calls onLoadMore once until stopLoadMore.
        if (mPullLoad && !mLoading && !mRefreshing && mLoadMoreListener != null) {
            mLoading = true;
            mFooter.setText("正在加载...");
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // During a refresh the drag tracking is skipped, but super still scrolls the list.
        if (isEnabled() && !mRefreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The header only appears for a downward drag while the header row, position
                    // 0, is the first visible row.
                    if (mDownY >= 0 && ev.getY() - mDownY > 0 && getFirstVisiblePosition() == 0) {
                        mHeader.setVisibility(VISIBLE);
                        // The text switches to "release" once the drag passes 2*mDistance, the
                        // same threshold that ACTION_UP checks.
                        mHeader.setText((ev.getY() - mDownY > mDistance * 2 ? "松开刷新数据" : "下拉刷新")
                                + "\n上次更新时间：" + mTime);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // An UP with no recorded down point, for instance one that began during a
                    // refresh, counts as no movement and only hides the header.
                    float dy = mDownY >= 0 ? ev.getY() - mDownY : 0;
                    mDownY = -1;
                    if (dy > mDistance * 2 && getFirstVisiblePosition() == 0) {
                        autoRefresh();
                    } else {
                        mHeader.setVisibility(GONE);
                        // getCount includes the header and footer, so the last position is the
                        // footer; at density 2 an upward drag of more than 200px with the footer
                        // visible starts a load.
                        if (dy < -mDistance * 2 && getLastVisiblePosition() == getCount() - 1) {
                            startLoadMore();
                        }
                    }
                    break;
            }
        }
        // Every event still reaches ListView, so normal scrolling and clicks keep working.
        return super.onTouchEvent(ev);
    }
}

/*
 * Finds its scrollable child after inflation, taking the first AbsListView or else the first
 * child, and adds hidden 60dp header and footer tips. A drag is intercepted only once it passes
 * the touch slop toward an edge the content cannot scroll past. From then on the content follows
 * the finger at half speed. A release beyond the threshold parks the content at 60dp and calls the
 * listener. The matching finish method then shows the result and resets 500 ms later. No new drag
 * is intercepted while a tip is visible.
 */
package com.alvolio.alvolio_01.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的布局。里面放一个列表（ListView/GridView 等），
 * 列表在顶部时下拉触发 onRefresh，在底部时上拉触发 onLoadMore；
 * 调用 refreshFinish / loadmoreFinish 显示结果后收起。
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private OnRefreshListener mListener;
    private TextView mHead, mFoot;
    private View mContent;
    /**
     * mDownY is where the touch started. mPull is the signed offset: positive means pulled down,
     * negative means pulled up.
     */
    private float mDownY, mPull;
    private final int mTouchSlop, mDistance;

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60dp converted to pixels serves as both the tip height and the pull threshold.
        mDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The loop stops at the first AbsListView it finds.
        for (int i = 0; i < getChildCount() && mContent == null; i++) {
            if (getChildAt(i) instanceof AbsListView) mContent = getChildAt(i);
        }
        if (mContent == null && getChildCount() > 0) mContent = getChildAt(0);
        // The tips are added after the search, so neither can be picked as the content view.
        mHead = addTip(ALIGN_PARENT_TOP);
        mFoot = addTip(ALIGN_PARENT_BOTTOM);
    }

    private TextView addTip(int rule) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(mDistance);
        tv.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        addView(tv, lp);
        return tv;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        mListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A visible tip means a refresh or load is pending or finishing, so new drags are left to
        // the children.
        if (mContent == null || mHead.getVisibility() == VISIBLE || mFoot.getVisibility() == VISIBLE) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // canScrollVertically(-1) returning false means the list is at its top. Example: with
            // a slop of 8 px, dragging 20 px down at the top is intercepted and starts a pull.
            return dy > mTouchSlop && !mContent.canScrollVertically(-1)
                    || dy < -mTouchSlop && !mContent.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null) return false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This is reached only when no child takes the down event; otherwise mDownY was
                // already set in onInterceptTouchEvent.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger distance is used, so a 200 px drag moves the content 100 px.
                mPull = (ev.getY() - mDownY) / 2;
                mContent.setTranslationY(mPull);
                if (mPull > 0) {
                    mHead.setVisibility(VISIBLE);
                    mHead.setText(mPull > mDistance ? "释放立即刷新" : "下拉刷新");
                } else {
                    mFoot.setVisibility(VISIBLE);
                    mFoot.setText(mPull < -mDistance ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: at density 2, mDistance is 120 px, so the finger must travel more than
                // 240 px down to trigger a refresh.
                if (mPull > mDistance && mListener != null) {
                    mContent.setTranslationY(mDistance);
                    mHead.setText("正在刷新...");
                    mListener.onRefresh(this);
                } else if (mPull < -mDistance && mListener != null) {
                    mContent.setTranslationY(-mDistance);
                    mFoot.setText("正在加载...");
                    mListener.onLoadMore(this);
                } else {
                    reset();
                }
                // Cleared so the next gesture starts from zero instead of reusing this offset.
                mPull = 0;
                break;
        }
        return true;
    }

    private void reset() {
        mContent.setTranslationY(0);
        mHead.setVisibility(GONE);
        mFoot.setVisibility(GONE);
    }

    public void refreshFinish(int refreshResult) {
        // Any value other than SUCCEED counts as a failure.
        finish(mHead, refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
    }

    public void loadmoreFinish(int refreshResult) {
        finish(mFoot, refreshResult == SUCCEED ? "加载成功" : "加载失败");
    }

    private void finish(TextView tip, String text) {
        // A finish call is ignored if its tip is already hidden, for example after a pull that
        // stopped short of the threshold and reset.
        if (tip.getVisibility() != VISIBLE) return;
        tip.setText(text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }
}

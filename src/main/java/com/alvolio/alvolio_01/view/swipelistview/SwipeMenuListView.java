/*
 * Wraps the given adapter so that each row is a horizontal LinearLayout holding the adapter's view
 * as child 0 and a hidden menu, built through SwipeMenuCreator, as child 1. dispatchTouchEvent
 * measures each gesture from down to up, and a clearly horizontal swipe either reveals the menu of
 * the row under the down point or hides the open one. mOpened tracks the single visible menu;
 * because rows are recycled, each bind hides the row's menu and refreshes the position stored in
 * its tag.
 */
package com.alvolio.alvolio_01.view.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可侧滑出菜单的 ListView：每行右侧放 SwipeMenuCreator 生成的按钮，向左滑显示，向右滑收起。
 * 点按钮回调 onMenuItemClick(行, 菜单, 按钮序号)，返回 false 时收起菜单。
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mCreator;
    private OnMenuItemClickListener mListener;
    private float mDownX, mDownY;
    /**
     * Holds the menu view currently visible, or null; at most one is open at a time.
     */
    private View mOpened;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        mListener = l;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // A null adapter is passed through as null. The wrapper forwards counts, ids, view types
        // and observer registration to the original, so change notifications from the original
        // reach this list.
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                // A recycled row is always one built below, and its child 0 is offered back to the
                // wrapped adapter for reuse.
                View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                    // The menu is created only when a new row is built, so the creator runs once
                    // per row view and not once per position.
                    row.addView(createMenu(), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                } else if (row.getChildAt(0) != content) {
                    row.removeViewAt(0);
                    row.addView(content, 0, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
                View menuView = row.getChildAt(1);
                // A recycled row may now show another position, so the tag is rewritten on every
                // bind for the click handler to read.
                menuView.setTag(position);
                // If this menu was the open one, forgetting it keeps a later swipe from touching a
                // menu that now belongs to a different item.
                if (menuView == mOpened) mOpened = null;
                menuView.setVisibility(GONE);
                return row;
            }
        });
    }

    private View createMenu() {
        final LinearLayout menuView = new LinearLayout(getContext());
        final SwipeMenu menu = new SwipeMenu();
        if (mCreator != null) mCreator.create(menu);
        for (int i = 0; i < menu.mItems.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.mItems.get(i);
            item.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag at click time, not when the menu was built;
                    // without a listener, or when it returns false, the menu hides, and returning
                    // true leaves it open.
                    if (mListener == null || !mListener.onMenuItemClick((Integer) menuView.getTag(), menu, index)) {
                        menuView.setVisibility(GONE);
                    }
                }
            });
            // Buttons are added in the order they were created, which matches index.
            menuView.addView(item.mView, new LinearLayout.LayoutParams(item.mWidth, LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatch sees the gesture before any child can consume it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            // Both conditions must hold: with a touch slop of 16px, a dx of -50 and a dy of 10
            // counts as a left swipe, while a dx of -30 is too short.
            if (Math.abs(dx) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                // 横向滑动：左滑打开该行菜单，右滑收起；不当作点击
                if (mOpened != null) mOpened.setVisibility(GONE);
                mOpened = null;
                // The row is found from the down point; pointToPosition returns an adapter
                // position, so the first visible position is subtracted to get the child index. A
                // miss gives a negative index, getChildAt returns null, and instanceof rejects it.
                View row = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
                if (dx < 0 && row instanceof LinearLayout) {
                    mOpened = ((LinearLayout) row).getChildAt(1);
                    mOpened.setVisibility(VISIBLE);
                }
                // The event is rewritten in place, so super and the children receive a cancel and
                // clear their pressed state.
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

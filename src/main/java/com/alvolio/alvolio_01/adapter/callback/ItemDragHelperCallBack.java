/*
 * ItemTouchHelper callback that allows reordering by drag but no swipe, and reports moves to an
 * OnItemDragListener. Each step of a drag calls onMove, which reports the from and to adapter
 * positions with the flag false. When the item is released, clearView reports once more with the
 * flag true and the item's final position. The listener can be given in the constructor or
 * replaced later through the setter; a null listener turns both reports off.
 */
package com.alvolio.alvolio_01.adapter.callback;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.alvolio.alvolio_01.listener.OnItemDragListener;

public class ItemDragHelperCallBack extends ItemTouchHelper.Callback {
    private OnItemDragListener onItemDragListener;

    public ItemDragHelperCallBack(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }

    /**
     * 设置RecyclerView滑动的方向
     *
     * @param recyclerView
     * @param viewHolder
     * @return
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0, swipeFlags = 0;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Grid layouts can move an item in all four directions, while any other layout allows only
        // up and down. swipeFlags stays 0 in both branches, which disables swiping.
        if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
            //grid布局，表格
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * 拖动回调此方法
     *
     * @param viewHolder
     * @param target
     * @return
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

        if (onItemDragListener != null) {
            // The callback only reports the move; the listener must reorder the data and notify
            // the adapter.
            onItemDragListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition(),false);


        }
        // Returning true tells ItemTouchHelper the move was accepted.
        return true;//返回true表示拖动item成功
    }

    /**
     * 滑动回调，不做处理
     *
     * @param viewHolder
     * @param i
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The super call resets the dragged view's appearance before the end of the drag is
        // reported.
        super.clearView(recyclerView, viewHolder);


        if (onItemDragListener != null) {
            // The true flag marks the drop, and the second argument is where the item ended up.
            onItemDragListener.onItemMove(0, viewHolder.getAdapterPosition(), true);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 设置Item的拖动监听
     *
     * @param onItemDragListener
     */
    public void setOnItemDragListeber(OnItemDragListener onItemDragListener) {
        this.onItemDragListener = onItemDragListener;
    }
}

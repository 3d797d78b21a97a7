/*
 * Callback for an item moved from sourcePosition to targetPosition, with a move flag.
 */
package com.alvolio.alvolio_01.listener;

public interface OnItemDragListener {
    /**
     * 条目移动监听回调
     */
    void onItemMove(int sourcePosition, int targetPosition, Boolean move);
}

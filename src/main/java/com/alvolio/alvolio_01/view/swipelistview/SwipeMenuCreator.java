/*
 * Fills a SwipeMenu with items each time the list builds a new row.
 */
package com.alvolio.alvolio_01.view.swipelistview;

/**
 * 为每一行生成侧滑菜单的按钮。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

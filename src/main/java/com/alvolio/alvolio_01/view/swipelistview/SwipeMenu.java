/*
 * Collects one row's menu items in the order they were added; that order is also the index passed
 * to the click callback.
 */
package com.alvolio.alvolio_01.view.swipelistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，按加入顺序保存按钮。
 */
public class SwipeMenu {
    List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }
}

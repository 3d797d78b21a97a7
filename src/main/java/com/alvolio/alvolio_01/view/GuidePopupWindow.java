/*
 * A full-height version of the tap-to-close text popup that holds the list guide text.
 */
package com.alvolio.alvolio_01.view;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 第一次进入榜单时的使用引导，铺满屏幕，点一下关闭。
 */
public class GuidePopupWindow extends Introduce3PopupWindow {

    public GuidePopupWindow(Activity activity) {
        super(activity, "点击榜单中的艺人查看详情\n下拉刷新，上拉加载更多\n\n点击任意处关闭");
        // Replaces the wrap-content height set by the parent.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }
}

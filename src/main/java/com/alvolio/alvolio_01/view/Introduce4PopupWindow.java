/*
 * A tap-to-close popup with fixed text that explains the four ranking items.
 */
package com.alvolio.alvolio_01.view;

import android.app.Activity;

/**
 * 排名说明。
 */
public class Introduce4PopupWindow extends Introduce3PopupWindow {

    public Introduce4PopupWindow(Activity activity) {
        super(activity, "排名说明\n\n人气、传统媒体、电影、网络视频四项排名，是该艺人在全部艺人中的名次。");
    }
}

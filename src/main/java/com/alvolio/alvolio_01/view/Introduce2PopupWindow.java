/*
 * A tap-to-close popup with fixed text that explains each axis of the radar chart.
 */
package com.alvolio.alvolio_01.view;

import android.app.Activity;

/**
 * 雷达图说明。
 */
public class Introduce2PopupWindow extends Introduce3PopupWindow {

    public Introduce2PopupWindow(Activity activity) {
        super(activity, "雷达图说明\n\n电影：艺人参演电影的表现\n网络视频：艺人网络视频的热度\n"
                + "传统媒体：艺人在电视等传统媒体上的表现\n人气：艺人的综合人气\n媒体曝光：艺人在媒体上的曝光程度");
    }
}

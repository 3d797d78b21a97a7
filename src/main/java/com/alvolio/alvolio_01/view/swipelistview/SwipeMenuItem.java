/*
 * Wraps a centred TextView as one menu button; the setters forward to it, and the width is used
 * when the list lays out the button.
 */
package com.alvolio.alvolio_01.view.swipelistview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 侧滑菜单里的一个按钮。
 */
public class SwipeMenuItem {
    final TextView mView;
    /**
     * Width in pixels; it stays 0 unless setWidth is called, which leaves the button with no
     * width.
     */
    int mWidth;

    public SwipeMenuItem(Context context) {
        mView = new TextView(context);
        mView.setGravity(Gravity.CENTER);
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setBackground(int resId) {
        mView.setBackgroundResource(resId);
    }

    public void setTitle(String title) {
        mView.setText(title);
    }

    public void setTitleSize(int size) {
        mView.setTextSize(size);
    }

    public void setTitleColor(int color) {
        mView.setTextColor(color);
    }
}

/*
 * A PopupWindow whose content is one padded TextView with white text on translucent black. Tapping
 * the text dismisses it, and because the window is focusable and outside-touchable, a tap outside
 * closes it too. Subclasses supply only the text and any size changes.
 */
package com.alvolio.alvolio_01.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 说明弹窗：显示一段文字，点一下关闭。
 */
public class Introduce3PopupWindow extends PopupWindow {

    public Introduce3PopupWindow(Activity activity, String text) {
        super(activity);
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(15);
        tv.setPadding(40, 40, 40, 40);
        tv.setBackgroundColor(0xCC000000);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(tv);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The popup needs a background drawable for outside touches to dismiss it. A fully
        // transparent color leaves the text's own background as the only one visible.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** 父控件还没挂到窗口上时（例如在 initView 里调用），等挂上后再显示。 */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // A parent with no window token cannot host the popup yet, so post defers the show to the
        // parent's message queue.
        if (parent.getWindowToken() == null) {
            parent.post(new Runnable() {
                @Override
                public void run() {
                    Introduce3PopupWindow.super.showAtLocation(parent, gravity, x, y);
                }
            });
        } else {
            super.showAtLocation(parent, gravity, x, y);
        }
    }
}

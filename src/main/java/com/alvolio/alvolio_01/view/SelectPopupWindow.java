/*
 * Builds a popup in code whose only content is a full-width white "取消" TextView, and routes its
 * click to the caller's listener.
 */
package com.alvolio.alvolio_01.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;

/**
 * 底部弹窗，按钮点击交给调用者处理。
 */
public class SelectPopupWindow extends PopupWindow {

    public SelectPopupWindow(Activity activity, android.view.View.OnClickListener itemsOnClick) {
        super(activity);
        TextView tv_cancel = new TextView(activity);
        // The id is set so that a caller sharing one listener can recognise this view by
        // R.id.tv_cancel.
        tv_cancel.setId(R.id.tv_cancel);
        tv_cancel.setText("取消");
        tv_cancel.setTextSize(17);
        tv_cancel.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, so the button height changes with screen density.
        tv_cancel.setPadding(0, 30, 0, 30);
        tv_cancel.setBackgroundColor(0xFFFFFFFF);
        tv_cancel.setOnClickListener(itemsOnClick);
        setContentView(tv_cancel);
        // Width and height are set explicitly because super(activity) does not size the popup from
        // its content view.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

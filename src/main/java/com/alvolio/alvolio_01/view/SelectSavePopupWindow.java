/*
 * Inflates a small save menu into a focusable popup and hands its click to a caller-supplied
 * listener.
 */
package com.alvolio.alvolio_01.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alvolio.alvolio_01.R;

/**
 * 长按图片弹出的“保存”菜单(tv_save)，点击交给调用者处理。
 */
public class SelectSavePopupWindow extends PopupWindow {

    public SelectSavePopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(View.inflate(context, R.layout.view_save_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The listener sits on the inflated root, so a tap anywhere in the popup fires it, and the
        // view it receives is the root rather than tv_save.
        getContentView().setOnClickListener(itemsOnClick);
        // Together with the background drawable, a tap outside the popup closes it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}

/*
 * Inflates a comment-entry layout into a focusable popup, hands the cancel and send clicks to one
 * caller-supplied listener, and lets the caller read the typed text through getEditContent.
 */
package com.alvolio.alvolio_01.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alvolio.alvolio_01.R;

/**
 * 写评论的弹窗。取消(tv_cancel)、发送(tv_send)交给调用者处理；关闭后内容仍保留。
 */
public class SelectPingLunPopupWindow extends PopupWindow {
    private EditText et_pinglun;

    public SelectPingLunPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        // The final true makes the popup focusable, which the EditText needs in order to receive
        // keyboard input.
        super(View.inflate(activity, R.layout.view_pinglun_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // Kept as a field so getEditContent can read the text after the popup closes.
        et_pinglun = (EditText) view.findViewById(R.id.et_pinglun);
        // Both buttons share one listener, so the caller must tell them apart by the clicked
        // view's id.
        view.findViewById(R.id.tv_cancel).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.tv_send).setOnClickListener(itemsOnClick);
        setBackgroundDrawable(new ColorDrawable(0));
        // Shows the soft keyboard as soon as the popup appears and resizes the window, so the
        // input stays above the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public String getEditContent() {
        // Returns the raw text without trimming; it is an empty string when nothing was typed.
        return et_pinglun.getText().toString();
    }
}

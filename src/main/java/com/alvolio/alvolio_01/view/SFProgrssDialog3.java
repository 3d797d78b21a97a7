/*
 * Shows an untitled dialog whose only content is a spinning ProgressBar; create it with the
 * factory or the constructor, then toggle it with the show and hide helpers.
 */
package com.alvolio.alvolio_01.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中对话框：透明背景、居中的转圈进度条。
 */
public class SFProgrssDialog3 extends Dialog {

    public SFProgrssDialog3(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A ColorDrawable of color 0 is fully transparent, so only the spinner is visible and
        // there is no dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(new ProgressBar(context));
        // Taps outside the spinner do not close it.
        setCanceledOnTouchOutside(false);
    }

    public static SFProgrssDialog3 createProgrssDialog(Context context) {
        return new SFProgrssDialog3(context);
    }

    public void showCustomProgrssDialog() {
        // The isShowing guard turns repeated show or hide calls into no-ops.
        if (!isShowing()) {
            show();
        }
    }

    public void hideCustomProgressDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}

/*
 * An abstract confirm dialog that puts the message into a fixed layout and wires its sure and
 * cancel views to two hooks. Each subclass must implement both hooks. Neither button closes the
 * dialog by itself, so each hook decides whether it closes.
 */
package com.alvolio.alvolio_01.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;

/**
 * 确认对话框。点确定/取消只回调，不会自己关闭，由回调里 dismiss()。
 */
public abstract class MyAlertDialog extends Dialog {

    public MyAlertDialog(Context context, String message) {
        super(context);
        // This is requested before setContentView, as Dialog requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the content is set here, subclass constructors can call findViewById straight
        // after super.
        setContentView(R.layout.dialog_my_alert);
        ((TextView) findViewById(R.id.tv_my_alert_msg)).setText(message);
        findViewById(R.id.tv_my_alert_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure_ClickCallBack();
            }
        });
        findViewById(R.id.tv_my_alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel_ClickCallBack();
            }
        });
    }

    public abstract void sure_ClickCallBack();

    public abstract void cancel_ClickCallBack();
}

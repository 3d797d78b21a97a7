package com.alvolio.alvolio_01.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;

/**
 * 带输入框的确认对话框。点确定/取消只回调，不会自己关闭。
 */
public abstract class EditAlertDialog extends Dialog {
    private EditText et_content;

    public EditAlertDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_my_alert);
        ((TextView) findViewById(R.id.tv_my_alert_msg)).setText(title);
        et_content = (EditText) findViewById(R.id.et_my_alert);
        et_content.setVisibility(View.VISIBLE);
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

    public String getEditTextContent() {
        return et_content.getText().toString();
    }

    public abstract void sure_ClickCallBack();

    public abstract void cancel_ClickCallBack();
}

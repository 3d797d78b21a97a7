/*
 * Shows the edit box inside the MyAlertDialog layout once the superclass has set the content.
 * getEditTextContent exposes the typed text for use in the subclass's callbacks.
 */
package com.alvolio.alvolio_01.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alvolio.alvolio_01.R;

/**
 * 带输入框的确认对话框。点确定/取消只回调，不会自己关闭。
 */
public abstract class EditAlertDialog extends MyAlertDialog {
    private EditText et_content;

    public EditAlertDialog(Context context, String title) {
        super(context, title);
        // This lookup works because the superclass constructor has already called setContentView.
        et_content = (EditText) findViewById(R.id.et_my_alert);
        et_content.setVisibility(View.VISIBLE);
    }

    public String getEditTextContent() {
        return et_content.getText().toString();
    }
}

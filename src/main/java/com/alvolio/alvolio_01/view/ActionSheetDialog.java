/*
 * A bottom sheet dialog built in code from three text rows in a white vertical layout. The preview
 * and delete rows forward to the listener set through setOnClickListener and leave the dialog
 * open. The cancel row dismisses it. With no listener set, the first two rows do nothing.
 */
package com.alvolio.alvolio_01.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部操作菜单：预览、删除、取消。预览/删除交给监听者处理，由监听者关闭对话框。
 */
public class ActionSheetDialog extends Dialog {
    private OnClickListener mListener;

    public interface OnClickListener {
        void handlePreview();

        void handleDelete();
    }

    public ActionSheetDialog(Context context) {
        super(context);
        // This must run before setContentView, because Dialog rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setBackgroundColor(0xFFFFFFFF);
        addItem(ll, "预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.handlePreview();
            }
        });
        addItem(ll, "删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) mListener.handleDelete();
            }
        });
        addItem(ll, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(ll);
        // Gravity and layout are set after the content, pinning the sheet to the bottom at full
        // width and at its own content height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void addItem(LinearLayout ll, String text, View.OnClickListener l) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(17);
        tv.setGravity(Gravity.CENTER);
        // The padding is 30 raw pixels, which is not scaled by density, while the 17 text size is
        // in sp.
        tv.setPadding(0, 30, 0, 30);
        tv.setOnClickListener(l);
        ll.addView(tv);
    }

    public void setOnClickListener(OnClickListener l) {
        mListener = l;
    }
}

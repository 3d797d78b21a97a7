/*
 * Builds a bottom-anchored, full-width dialog around a CustomNumberPicker that scrolls through the
 * given strings; confirm closes the dialog and passes the selected string to a
 * SelectPositionDialog.OnSelectListener, while cancel only closes it.
 */
package com.alvolio.alvolio_01.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.alvolio.alvolio_01.R;

/**
 * 底部滚轮选择框：确定时回调选中的文字并关闭，取消只关闭。
 */
public class SelectDialog extends Dialog {

    public SelectDialog(Context context, String[] items, SelectPositionDialog.OnSelectListener listener) {
        // Starts on the first item.
        this(context, items, 0, listener);
    }

    public SelectDialog(Context context, final String[] items, int defaultIndex,
                        final SelectPositionDialog.OnSelectListener listener) {
        super(context, R.style.dialog_base_style);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, R.layout.dialog_chiose_num, null);
        final CustomNumberPicker np = (CustomNumberPicker) view.findViewById(R.id.select_item_dialog_content_np);
        np.setDisplayedValues(items);
        np.setMinValue(0);
        // The range 0 to length-1 gives each picker index exactly one string, so items must be
        // non-empty and defaultIndex must lie in that range.
        np.setMaxValue(items.length - 1);
        np.setValue(defaultIndex);
        // Stops the picker's child views from taking focus, so the value can only be scrolled, not
        // typed.
        np.setDescendantFocusability(CustomNumberPicker.FOCUS_BLOCK_DESCENDANTS);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker stays referenced after dismiss, so its value can still be read to
                // build the callback.
                dismiss();
                if (listener != null) listener.onSelect(items[np.getValue()]);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        // Gravity and layout are applied after setContentView so that the window sits at the
        // screen bottom and stretches to full width.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

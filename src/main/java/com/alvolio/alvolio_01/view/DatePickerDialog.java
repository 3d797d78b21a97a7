/*
 * An AlertDialog whose only control is a NumberPicker for years 1900 to 2100, preset to the year
 * passed in.
 */
package com.alvolio.alvolio_01.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.NumberPicker;

/**
 * 只选年份的对话框。确定时回调所选年份，月、日按传入的值原样返回。
 */
public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    public DatePickerDialog(Context context, int theme, final OnDateSetListener callBack,
                            int year, final int monthOfYear, final int dayOfMonth) {
        super(context, theme);
        final NumberPicker np = new NumberPicker(context);
        np.setMinValue(1900);
        np.setMaxValue(2100);
        np.setValue(year);
        // Blocking descendant focus keeps the inner text field from taking focus and opening the
        // keyboard, so the year changes by scrolling.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setTitle("选择年份");
        setView(np);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                // The DatePicker argument is always passed as null.
                if (callBack != null) callBack.onDateSet(null, np.getValue(), monthOfYear, dayOfMonth);
            }
        });
        // The handler is empty because AlertDialog already dismisses itself when any of its
        // buttons is pressed.
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
            }
        });
    }
}

/*
 * Wraps a spinner-style DatePicker in an AlertDialog with confirm, clear and cancel buttons,
 * converting months between the caller's 1-based values and the picker's 0-based ones in both
 * directions.
 */
package com.alvolio.alvolio_01.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * 选日期对话框。月份进出都从 1 开始；“清除”回调 0/0/0 表示清空日期。
 */
public class SelectDateDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int month, int dayOfMonth);
    }

    public SelectDateDialog(Context context, int theme, final OnDateSetListener l,
                            int year, int month, int day) {
        super(context, theme);
        final DatePicker dp = new DatePicker(context);
        dp.setCalendarViewShown(false);
        // The picker expects a 0-based month, so month 3 from the caller opens on index 2, March;
        // no listener is passed to init, so scrolling alone reports nothing.
        dp.init(year, month - 1, day, null);
        setView(dp);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                // Confirm reads the picker's current values and adds 1 to the month, so picker
                // index 11 reaches the listener as 12; with a null listener the click just closes
                // the dialog.
                if (l != null) l.onDateSet(dp, dp.getYear(), dp.getMonth() + 1, dp.getDayOfMonth());
            }
        });
        setButton(BUTTON_NEUTRAL, "清除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                if (l != null) l.onDateSet(dp, 0, 0, 0);
            }
        });
        // An empty handler still gives the dialog a cancel button, and AlertDialog closes itself
        // after the click.
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
            }
        });
    }
}

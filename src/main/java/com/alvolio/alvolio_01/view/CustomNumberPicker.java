/*
 * Restyles the picker's text field as NumberPicker adds its children.
 */
package com.alvolio.alvolio_01.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * 选择框用的 NumberPicker，统一文字颜色和大小。
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Hooking addView catches the EditText at the moment it is inserted and gives it dark gray
        // 18sp text; other children are left alone.
        super.addView(child, index, params);
        if (child instanceof EditText) {
            ((EditText) child).setTextColor(0xFF333333);
            ((EditText) child).setTextSize(18);
        }
    }
}

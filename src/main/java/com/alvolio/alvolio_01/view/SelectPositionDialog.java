/*
 * Holds only the callback interface that SelectDialog invokes with the chosen string.
 */
package com.alvolio.alvolio_01.view;

/**
 * 只提供选择框的回调接口，参数是选中的文字。
 */
public class SelectPositionDialog {

    public interface OnSelectListener {
        void onSelect(String selected);
    }
}

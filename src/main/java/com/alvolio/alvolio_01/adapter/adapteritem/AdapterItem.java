/*
 * Contract for one list row: gives the row's layout, binds its views once, then fills them with
 * each data item.
 */
package com.alvolio.alvolio_01.adapter.adapteritem;

import android.view.View;

import java.lang.reflect.Type;

public interface AdapterItem<T> {
    //当前item的布局文件ID
    int getLayoutResId();

    //绑定item中的view,之后的handleData可以直接使用绑定好的view
    void bindViews(View view);

    //使用bindViews方法中绑定好的view
    void handleData(T data, int position);


    void setViews();

    Type getDataType();
}

/*
 * Contract for an adapter that builds an AdapterItem for a given type, classifies a bean, and
 * exposes its data list for reading and replacing.
 */
package com.alvolio.alvolio_01.adapter;

import android.support.annotation.NonNull;

import com.alvolio.alvolio_01.adapter.adapteritem.AdapterItem;

import java.util.List;

public interface IAdapter<T> {
    AdapterItem createAdapterItem(Object type);

    Object getItemType(T bean);

    List<T> getData();

    void setData(@NonNull List<T> data);
}

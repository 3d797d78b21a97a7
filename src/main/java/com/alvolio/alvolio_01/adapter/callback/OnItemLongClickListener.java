/*
 * Callback for a long press on a RecyclerView item; its boolean result is the handler's.
 */
package com.alvolio.alvolio_01.adapter.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(RecyclerView parent, View view, int position, long id);
}

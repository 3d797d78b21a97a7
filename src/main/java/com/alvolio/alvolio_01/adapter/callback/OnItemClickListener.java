/*
 * Callback for a tap on a RecyclerView item, with its parent, view, position and id.
 */
package com.alvolio.alvolio_01.adapter.callback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface OnItemClickListener {
    void onItemClick(RecyclerView parent, View view, int position, long id);
}

/*
 * Measures the grid with an AT_MOST height so large that it reports the full height of all its
 * rows.
 */
package com.alvolio.alvolio_01.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在 ListView 行里的 GridView：按全部条目测量高度，显示所有条目。
 */
public class NoScrollGridView extends GridView {

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting MAX_VALUE right by 2 keeps the size inside MeasureSpec's 30-bit size field, so
        // the top two mode bits are not overwritten.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

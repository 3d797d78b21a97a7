/*
 * A RecyclerView item decoration that adds column-aware spacing and, when given a Paint, fills the
 * bottom gap under each child. getItemOffsets reserves itemSpace below every item and splits the
 * horizontal space by column, using the layout position modulo itemNum. onDraw paints that bottom
 * band for each visible child.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** 自定义分割线 itemSpace 项目间隔 itemNum 列数 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

private int itemSpace;
private int itemNum;
private Paint mPaint;

public RecyclerItemDecoration(int itemSpace, int itemNum) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
        }
public RecyclerItemDecoration(int itemSpace, int itemNum,Paint paint) {
        this.itemSpace = itemSpace;
        this.itemNum = itemNum;
        this.mPaint = paint;
        }

@Override
public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = itemSpace;

        // itemNum must not be zero, because it is the modulo divisor. Example with itemSpace 10
        // and itemNum 3: position 0 gets left 10 and right 5, position 2 gets left 5 and right 10,
        // and position 1 gets 5 on each side. With itemNum 1, every position takes the first
        // branch, so itemSpace 1 gives left 1 and right 0.
        if (parent.getChildLayoutPosition(view) % itemNum == 0) {
        // 第一列左間隔大 右間隔小
        outRect.left = itemSpace;
        outRect.right = itemSpace / 2;
        } else if (parent.getChildLayoutPosition(view) % itemNum == itemNum - 1) {
        // 最后一列左間隔小 右間隔大
        outRect.left = itemSpace / 2;
        outRect.right = itemSpace;
        } else {
        // 中间间隔相等
        outRect.left = itemSpace / 2;
        outRect.right = itemSpace / 2;
        }
        }

// 绘制分割线
@Override
public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
        final View child = parent.getChildAt(i);

        int left = child.getLeft();
        final int top = child.getBottom();
        final int right = child.getRight();
        // The rectangle spans the child's width, from its bottom edge down itemSpace pixels, which
        // is the band reserved by outRect.bottom; without a Paint, that band stays as plain space.
        final int bottom = top + itemSpace;
            if (mPaint != null){
                c.drawRect(left,top,right,bottom,mPaint);
            }
        }
        }

@Override
public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        }
}

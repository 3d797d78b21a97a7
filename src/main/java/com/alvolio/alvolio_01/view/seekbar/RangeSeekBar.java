/*
 * Implements a two-thumb range bar on a fixed 0–100 scale: values map linearly to x positions
 * inset by the thumb radius, a touch picks the nearer thumb and drags it without crossing the
 * other one, and each change redraws the bar and notifies the listener.
 */
package com.alvolio.alvolio_01.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块年龄选择条。刻度固定为 0~100，setRange 把两个滑块放到 [min, max]；
 * 拖动滑块时回调 onRangeChanged(min, max)。
 */
public class RangeSeekBar extends View {
    private static final float SCALE_MIN = 0, SCALE_MAX = 100;
    private float mMin = SCALE_MIN, mMax = SCALE_MAX;
    /**
     * Records which thumb the current gesture moves; it is decided on ACTION_DOWN and kept for the
     * MOVE events that follow.
     */
    private boolean mDragMin;
    private OnRangeChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnRangeChangedListener {
        void onRangeChanged(float min, float max);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener l) {
        mListener = l;
    }

    public void setRange(float min, float max) {
        // Swaps reversed bounds and clamps them: setRange(80, 20) gives 20 to 80, and
        // setRange(-10, 120) gives 0 to 100. The listener is not called.
        mMin = Math.max(SCALE_MIN, Math.min(min, max));
        mMax = Math.min(SCALE_MAX, Math.max(min, max));
        invalidate();
    }

    private float radius() {
        // Thumb radius is a third of the height, at least 1 pixel.
        return Math.max(1, getHeight() / 3f);
    }

    private float toX(float v) {
        // Insets by one radius at each end so the thumbs fit: width 300 and height 30 give radius
        // 10, so value 50 maps to 10 + 280*50/100 = 150.
        return radius() + (getWidth() - 2 * radius()) * (v - SCALE_MIN) / (SCALE_MAX - SCALE_MIN);
    }

    private float toValue(float x) {
        float v = SCALE_MIN + (x - radius()) / (getWidth() - 2 * radius()) * (SCALE_MAX - SCALE_MIN);
        // Touches beyond either end are clamped to 0 or 100.
        return Math.max(SCALE_MIN, Math.min(SCALE_MAX, v));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is 30dp; resolveSize lets an exact or smaller parent limit take
        // precedence.
        int h = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        mPaint.setStrokeWidth(radius() / 3);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(SCALE_MIN), cy, toX(SCALE_MAX), cy, mPaint);
        mPaint.setColor(0xFFFF5A5F);
        canvas.drawLine(toX(mMin), cy, toX(mMax), cy, mPaint);
        canvas.drawCircle(toX(mMin), cy, radius(), mPaint);
        canvas.drawCircle(toX(mMax), cy, radius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float v = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // With min 20 and max 60, a touch at 30 moves min and a touch at 50 moves max;
                // when both thumbs sit at 40, equal distances fall to the v<mMin test, so a touch
                // at 30 moves min and a touch at 50 moves max.
                mDragMin = Math.abs(v - mMin) < Math.abs(v - mMax) || (v < mMin);
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // 按下时也移动最近的滑块
            case MotionEvent.ACTION_MOVE:
                // Each thumb is clamped against the other, so min never exceeds max.
                if (mDragMin) mMin = Math.min(v, mMax);
                else mMax = Math.max(v, mMin);
                invalidate();
                // Fires on every DOWN and MOVE, including moves that leave the values unchanged.
                if (mListener != null) mListener.onRangeChanged(mMin, mMax);
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }
}

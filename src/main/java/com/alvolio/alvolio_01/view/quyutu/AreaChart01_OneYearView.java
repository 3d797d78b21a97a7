/*
 * Draws a filled area chart from a list of weekly items whose rating strings are parsed into
 * floats: the axes occupy the top half of the view, points are spaced evenly from left to right,
 * the largest rating sets the vertical scale, and a few week labels go under the x axis.
 */
package com.alvolio.alvolio_01.view.quyutu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.alvolio.alvolio_01.bean.PersonRenQiOneYear;

import java.util.List;

/**
 * 人气区域图：横轴每周第一天(_firstofweek)，纵轴人气值(_rating)，折线下方填充。
 */
public class AreaChart01_OneYearView extends View {
    private final List<PersonRenQiOneYear.PersonRenQiOneYearBiaoItem> mItems;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AreaChart01_OneYearView(Context context, List<PersonRenQiOneYear.PersonRenQiOneYearBiaoItem> items) {
        super(context);
        mItems = items;
    }

    /**
     * Unparseable or null text counts as 0; Float.parseFloat(null) throws, and the catch handles
     * that too.
     */
    private static float value(String s) {
        try {
            return Float.parseFloat(s);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = mItems == null ? 0 : mItems.size();
        float pad = getWidth() * 0.1f;
        // Padding is 10% of the width; on a view 1000 wide the plot spans x 100 to 950, and y from
        // 100 down to the vertical middle.
        float left = pad, right = getWidth() - pad / 2, top = pad, bottom = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        canvas.drawLine(left, top, left, bottom, mPaint);
        // With no items, only the empty axes are drawn.
        if (n == 0) return;
        float max = 0;
        for (PersonRenQiOneYear.PersonRenQiOneYearBiaoItem item : mItems) max = Math.max(max, value(item._rating));
        // When every rating is 0 or unparseable, a max of 1 avoids dividing by zero and keeps all
        // points on the x axis.
        if (max <= 0) max = 1;
        mPaint.setTextSize(pad / 3);
        canvas.drawText(String.valueOf((int) max), 0, top, mPaint);
        Path line = new Path(), area = new Path();
        area.moveTo(left, bottom);
        for (int i = 0; i < n; i++) {
            PersonRenQiOneYear.PersonRenQiOneYearBiaoItem item = mItems.get(i);
            // On the 1000-wide view with n=5, point i=2 lands at 100 + 850*2/4 = 525; a single
            // point sits at the left edge.
            float x = n == 1 ? left : left + (right - left) * i / (n - 1);
            float y = bottom - (bottom - top) * value(item._rating) / max;
            if (i == 0) line.moveTo(x, y);
            else line.lineTo(x, y);
            area.lineTo(x, y);
            // Labels are drawn at the first and last points and about every quarter: with n=52 the
            // step is 13, giving labels at 0, 13, 26, 39 and 51.
            if (i == 0 || i == n - 1 || i % Math.max(1, n / 4) == 0) {
                canvas.drawText(item._firstofweek == null ? "" : item._firstofweek, x - pad / 2, bottom + pad / 2, mPaint);
            }
        }
        // The area returns to the baseline under the last point, which for n=1 is the left edge,
        // and then closes.
        area.lineTo(n == 1 ? left : right, bottom);
        area.close();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x60FF5A5F);
        canvas.drawPath(area, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFFF5A5F);
        canvas.drawPath(line, mPaint);
        // Resets the shared Paint to FILL so that text drawn in the next frame is not stroked.
        mPaint.setStyle(Paint.Style.FILL);
    }
}

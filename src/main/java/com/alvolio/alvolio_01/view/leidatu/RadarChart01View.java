/*
 * Draws a five-axis radar chart from five fixed values: each frame draws the spokes and labels,
 * closes a grey outline web through the spoke tips, and fills a translucent polygon whose vertices
 * sit along each spoke in proportion to their value.
 */
package com.alvolio.alvolio_01.view.leidatu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 雷达图：五个轴（电影、网络视频、传统媒体、人气、媒体曝光），把给定的五个值画成一个填充的多边形。
 * 刻度取 100 与最大值中较大者。
 */
public class RadarChart01View extends View {
    private static final String[] LABELS = {"电影", "网络视频", "传统媒体", "人气", "媒体曝光"};
    /**
     * Order matches LABELS: movie, rf, tv, rating, rmd.
     */
    private final double[] mValues;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RadarChart01View(Context context, double movie, double rf, double tv, double rating, double rmd) {
        super(context);
        mValues = new double[]{movie, rf, tv, rating, rmd};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The web takes 70% of the shorter half-side, which leaves room for labels placed at 1.2
        // times the radius.
        float r = Math.min(cx, cy) * 0.7f;
        double max = 100;
        // The scale is at least 100: values 50 and 80 are plotted as 0.5 and 0.8 of the radius,
        // but if one value is 200 every value is divided by 200 instead.
        for (double v : mValues) max = Math.max(max, v);
        mPaint.setTextSize(r / 8);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Path web = new Path(), data = new Path();
        for (int i = 0; i < 5; i++) {
            // Angles start at -90 degrees, the top, and step by 72 degrees; because screen y grows
            // downward, the axes run clockwise.
            double a = -Math.PI / 2 + i * 2 * Math.PI / 5;
            float x = (float) Math.cos(a), y = (float) Math.sin(a);
            // Negative values are clamped to 0, so they collapse onto the centre instead of
            // crossing to the opposite side.
            float k = (float) (Math.max(0, mValues[i]) / max);
            if (i == 0) {
                web.moveTo(cx + r * x, cy + r * y);
                data.moveTo(cx + r * k * x, cy + r * k * y);
            } else {
                web.lineTo(cx + r * x, cy + r * y);
                data.lineTo(cx + r * k * x, cy + r * k * y);
            }
            // One Paint is shared, so style and colour have to be reset before each spoke and
            // label within the loop.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(cx, cy, cx + r * x, cy + r * y, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.DKGRAY);
            // Adding half the text size lowers the baseline so the label sits roughly centred on
            // the spoke direction.
            canvas.drawText(LABELS[i], cx + r * 1.2f * x, cy + r * 1.2f * y + mPaint.getTextSize() / 2, mPaint);
        }
        web.close();
        data.close();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawPath(web, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // An alpha of 0x80 makes the fill about half transparent, so the grey web remains visible
        // through it.
        mPaint.setColor(0x80FF5A5F);
        canvas.drawPath(data, mPaint);
    }
}

// Stands in for MPAndroidChart 2.2.x RadarChart: draws the web, spoke labels, each data set's polygon and values, the legend, and the marker of a tapped spoke.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class RadarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private RadarData data;
    private MarkerView marker;
    private float webLineWidth = 2.5f, webLineWidthInner = 1.5f, phase = 1f;
    private int webAlpha = 150, highlighted = -1;
    private float cx, cy, radius, min, max;

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the text, so no description is drawn; MPAndroidChart draws the chart description in
     * a corner.
     */
    public void setDescription(String description) { }
    public void setWebLineWidth(float width) { webLineWidth = width; }
    public void setWebLineWidthInner(float width) { webLineWidthInner = width; }
    public void setWebAlpha(int alpha) { webAlpha = alpha; }
    public void setMarkerView(MarkerView marker) { this.marker = marker; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getYAxis() { return yAxis; }
    public Legend getLegend() { return legend; }

    public void setData(RadarData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    /**
     * Runs one animator over the longer duration with accelerate-decelerate timing and ignores
     * both easing options; the library animates X and Y as separate phases with the given easings.
     */
    public void animateXY(int durationX, int durationY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationX, durationY));
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    private PointF point(int xIndex, float r) {
        double angle = Math.toRadians(-90 + 360.0 * xIndex / data.xVals.size());
        return new PointF(cx + r * (float) Math.cos(angle), cy + r * (float) Math.sin(angle));
    }

    private PointF at(Entry e) {
        return point(e.getXIndex(), radius * phase * (e.getVal() - min) / (max - min));
    }

    private void text(ComponentBase c, float d, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(c.typeface);
        paint.setTextSize(c.textSize * d);
        paint.setColor(c.textColor);
        paint.setTextAlign(align);
    }

    @Override
    protected void onDraw(Canvas c) {
        // With no data nothing is drawn, whereas MPAndroidChart paints a no-data message.
        if (data == null || data.xVals.isEmpty()) return;
        float d = getResources().getDisplayMetrics().density;
        int n = data.xVals.size();
        cx = getWidth() / 2f;
        cy = getHeight() / 2f;
        radius = Math.max(Math.min(cx, cy) - (xAxis.textSize + 8) * d, 1);
        float lo = Float.MAX_VALUE;
        max = -Float.MAX_VALUE;
        for (IRadarDataSet s : data.dataSets)
            for (Entry e : ((RadarDataSet) s).entries) {
                lo = Math.min(lo, e.getVal());
                max = Math.max(max, e.getVal());
            }
        min = yAxis.axisMinValue != null ? yAxis.axisMinValue : lo;
        if (!(max > min)) max = min + 1;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(122, 122, 122));
        paint.setAlpha(webAlpha);
        paint.setStrokeWidth(webLineWidth * d);
        for (int i = 0; i < n; i++) {
            PointF p = point(i, radius);
            c.drawLine(cx, cy, p.x, p.y, paint);
        }
        paint.setStrokeWidth(webLineWidthInner * d);
        for (int k = 1; k <= yAxis.labelCount; k++) {
            Path ring = new Path();
            for (int i = 0; i < n; i++) {
                PointF p = point(i, radius * k / yAxis.labelCount);
                if (i == 0) ring.moveTo(p.x, p.y); else ring.lineTo(p.x, p.y);
            }
            ring.close();
            c.drawPath(ring, paint);
        }

        for (IRadarDataSet s : data.dataSets) {
            RadarDataSet set = (RadarDataSet) s;
            Path path = new Path();
            for (Entry e : set.entries) {
                PointF p = at(e);
                if (path.isEmpty()) path.moveTo(p.x, p.y); else path.lineTo(p.x, p.y);
            }
            path.close();
            if (set.drawFilled) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.fillColor);
                paint.setAlpha(85);
                c.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.color);
            paint.setStrokeWidth(set.lineWidth * d);
            c.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.dataSets.size(); i++) {
            RadarDataSet set = (RadarDataSet) data.dataSets.get(i);
            if (!set.drawValues) continue;
            paint.setColor(set.valueTextColor);
            paint.setTextSize(set.valueTextSize * d);
            paint.setTypeface(set.valueTypeface);
            for (Entry e : set.entries) {
                PointF p = at(e);
                String t = set.valueFormatter != null ? set.valueFormatter.getFormattedValue(e.getVal(), e, i, viewPortHandler)
                        : new DecimalFormat("#0.0").format(e.getVal());
                c.drawText(t, p.x, p.y - 4 * d, paint);
            }
        }

        if (xAxis.enabled) {
            text(xAxis, d, Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                PointF p = point(i, radius + paint.getTextSize());
                c.drawText(data.xVals.get(i), p.x, p.y + paint.getTextSize() / 3, paint);
            }
        }
        if (yAxis.enabled && yAxis.drawLabels) {
            text(yAxis, d, Paint.Align.LEFT);
            for (int k = 0; k <= yAxis.labelCount; k++) {
                PointF p = point(0, radius * k / yAxis.labelCount);
                c.drawText(new DecimalFormat("#0.#").format(min + (max - min) * k / yAxis.labelCount), p.x + 2 * d, p.y, paint);
            }
        }
        if (legend.enabled) {
            text(legend, d, Paint.Align.RIGHT);
            float ts = paint.getTextSize(), y = ts * 1.5f;
            for (IRadarDataSet s : data.dataSets) {
                RadarDataSet set = (RadarDataSet) s;
                float x = getWidth() - 4 * d - paint.measureText(set.label);
                paint.setColor(set.color);
                c.drawRect(x - ts * 1.2f, y - ts * 0.8f, x - ts * 0.4f, y, paint);
                paint.setColor(legend.textColor);
                c.drawText(set.label, getWidth() - 4 * d, y, paint);
                y += ts * 1.5f;
            }
        }

        if (marker != null && highlighted >= 0 && !data.dataSets.isEmpty()) {
            for (Entry e : ((RadarDataSet) data.dataSets.get(0)).entries) {
                if (e.getXIndex() != highlighted) continue;
                marker.refreshContent(e, new Highlight(highlighted, 0));
                marker.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
                PointF p = at(e);
                c.save();
                c.translate(p.x + marker.getXOffset(p.x), p.y + marker.getYOffset(p.y));
                marker.draw(c);
                c.restore();
            }
        }
    }

    /**
     * Only a tap, on ACTION_UP, toggles the marker on the nearest spoke; the library's radar also
     * rotates on a drag and highlights through its own touch listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (data == null || data.xVals.isEmpty() || marker == null) return false;
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int n = data.xVals.size();
            double deg = Math.toDegrees(Math.atan2(ev.getY() - cy, ev.getX() - cx)) + 90 + 360;
            int i = (int) Math.round(deg % 360 * n / 360) % n;
            highlighted = highlighted == i ? -1 : i;
            invalidate();
        }
        return true;
    }
}

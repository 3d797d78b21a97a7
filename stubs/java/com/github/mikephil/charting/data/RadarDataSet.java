// Stands in for MPAndroidChart 2.2.x RadarDataSet: one polygon of the radar and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet implements IRadarDataSet {
    public final List<Entry> entries;
    public final String label;
    public int color = Color.rgb(140, 234, 255), fillColor = Color.rgb(140, 234, 255), valueTextColor = Color.BLACK;
    public boolean drawFilled, drawValues = true;
    public float lineWidth = 2.5f, valueTextSize = 10f;
    public Typeface valueTypeface;
    public ValueFormatter valueFormatter;

    public RadarDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColor(int color) { this.color = color; }
    public void setFillColor(int color) { fillColor = color; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    public void setLineWidth(float width) { lineWidth = width; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    /**
     * The color is not kept; MPAndroidChart stores it for the circle it can draw around a
     * highlighted value.
     */
    public void setHighlightCircleFillColor(int color) { }
}

// Stands in for MPAndroidChart 2.2.x YAxis: the radar's value scale (rings, labels, minimum).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
    public int labelCount = 5;
    public boolean drawLabels = true;
    public Float axisMinValue;

    /**
     * force is ignored and the count clamped to at least 1; the library clamps to 2..25.
     */
    public void setLabelCount(int count, boolean force) { labelCount = Math.max(count, 1); }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setAxisMinValue(float min) { axisMinValue = min; }
}

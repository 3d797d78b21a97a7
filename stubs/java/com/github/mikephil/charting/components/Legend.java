// Stands in for MPAndroidChart 2.2.x Legend: drawn at the chart's right, one line per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition { RIGHT_OF_CHART }

    /**
     * Position and spacing are ignored here, unlike the library.
     */
    public void setPosition(LegendPosition position) { }
    public void setXEntrySpace(float space) { }
    public void setYEntrySpace(float space) { }
}

// Stands in for MPAndroidChart 2.2.x XAxis: the radar's spoke labels (text settings from ComponentBase).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    public void setSpaceBetweenLabels(int characters) { }
    public void setDrawAxisLine(boolean enabled) { }
}

// Stands in for MPAndroidChart 2.2.x RadarData: the spoke labels and the data sets; value settings apply to every set.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData {
    public final List<String> xVals;
    public final List<IRadarDataSet> dataSets;

    /**
     * Nothing here checks that a set's entries fit the labels; MPAndroidChart's ChartData rejects
     * sets with more entries than x values.
     */
    public RadarData(List<String> xVals, List<IRadarDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public void setValueTypeface(Typeface tf) { for (IRadarDataSet s : dataSets) ((RadarDataSet) s).valueTypeface = tf; }
    public void setValueTextSize(float size) { for (IRadarDataSet s : dataSets) ((RadarDataSet) s).valueTextSize = size; }
    public void setDrawValues(boolean enabled) { for (IRadarDataSet s : dataSets) ((RadarDataSet) s).drawValues = enabled; }
    public void setValueFormatter(ValueFormatter f) { for (IRadarDataSet s : dataSets) ((RadarDataSet) s).valueFormatter = f; }
}

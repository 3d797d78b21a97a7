// Stands in for MPAndroidChart 2.2.x IRadarDataSet: the type RadarData holds (RadarDataSet).
package com.github.mikephil.charting.interfaces.datasets;

public interface IRadarDataSet {
}

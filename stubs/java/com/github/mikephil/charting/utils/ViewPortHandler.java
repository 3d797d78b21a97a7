// Stands in for MPAndroidChart 2.2.x ViewPortHandler: only passed to ValueFormatter here.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}

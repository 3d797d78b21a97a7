// Stands in for MPAndroidChart 2.2.x ColorTemplate: a palette of five pastel colours.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(190, 240, 180), Color.rgb(250, 235, 160), Color.rgb(250, 205, 155),
            Color.rgb(175, 215, 250), Color.rgb(250, 175, 180)};
}

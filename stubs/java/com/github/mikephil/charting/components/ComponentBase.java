// Stands in for MPAndroidChart 2.2.x ComponentBase: the text settings shared by the axes and the legend.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class ComponentBase {
    public boolean enabled = true;
    public Typeface typeface;
    public float textSize = 10f;
    public int textColor = Color.BLACK;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setTypeface(Typeface typeface) { this.typeface = typeface; }
    public void setTextSize(float size) { textSize = size; }
    public void setTextColor(int color) { textColor = color; }
}

/*
 * Shows a chart entry's value as a whole number in a TextView inflated from the given layout,
 * offset so the box sits centred above the touched point.
 */
package com.alvolio.alvolio_01.view.leidatu.mpchart;

import android.content.Context;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * 雷达图点选时显示该点数值的提示框，显示在点的正上方。
 */
public class MyMarkerView extends MarkerView {
    private TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout must contain a TextView with id tvContent.
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Math.round on a float rounds half up, so 72.5 is shown as 73 and 72.4 as 72.
        tvContent.setText(String.valueOf(Math.round(e.getVal())));
    }

    @Override
    public int getXOffset(float xpos) {
        // Shifting left by half its width centres the box; a box 80 wide is moved by -40.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        // Shifting up by its full height puts the bottom edge of the box on the point.
        return -getHeight();
    }
}

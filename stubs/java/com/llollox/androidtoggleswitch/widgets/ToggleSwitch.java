// Stands in for ToggleSwitch (com.llollox.androidtoggleswitch.widgets.ToggleSwitch): one segment per label of android:entries (or per child in the XML); a tap on an unchecked one checks it and reports its position.
package com.llollox.androidtoggleswitch.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToggleSwitch extends LinearLayout {
    private OnChangeListener listener;
    private int checked = -1;

    public interface OnChangeListener {
        void onToggleSwitchChanged(int position);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] labels = a.getTextArray(0);
        a.recycle();
        for (int i = 0; labels != null && i < labels.length; i++) {
            TextView t = new TextView(context);
            t.setText(labels[i]);
            t.setGravity(Gravity.CENTER);
            addView(t, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == checked) return;
                    setCheckedPosition(position);
                    if (listener != null) listener.onToggleSwitchChanged(position);
                }
            });
        }
        setCheckedPosition(checked);
    }

    public void setCheckedPosition(int position) {
        checked = position;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            v.setSelected(i == position);
            // The colours are fixed here; the library takes checked and unchecked colours from its
            // own layout attributes, which this stub never reads.
            v.setBackgroundColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            if (v instanceof TextView) ((TextView) v).setTextColor(i == position ? Color.WHITE : Color.DKGRAY);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }
}

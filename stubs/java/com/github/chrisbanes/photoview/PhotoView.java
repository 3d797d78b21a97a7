// Stands in for PhotoView (com.github.chrisbanes.photoview.PhotoView): an ImageView inflated from XML that zooms its
// picture through the image matrix, on a pinch (1x to 3x) and on a double tap (fitted or twice the size).
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final ScaleGestureDetector pinch;
    private final GestureDetector taps;
    private Matrix fitted;
    private float scale = 1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fitted view and 2x. PhotoView itself steps through 1.75x and
                // 3x before returning to fitted, and also pans on a drag, which this stub does
                // not.
                zoom(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    private void zoom(float to, float x, float y) {
        to = Math.max(1f, Math.min(to, 3f));
        if (fitted == null) {
            fitted = new Matrix(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        Matrix m = new Matrix(to == 1f ? fitted : getImageMatrix());
        if (to != 1f) m.postScale(to / scale, to / scale, x, y);
        scale = to;
        setImageMatrix(m);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}

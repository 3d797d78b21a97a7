// Stands in for MPAndroidChart 2.2.x Easing: the easing options animateXY takes.
package com.github.mikephil.charting.animation;

public class Easing {
    /**
     * This is the only option here; the library offers many more.
     */
    public enum EasingOption { EaseInOutQuad }
}

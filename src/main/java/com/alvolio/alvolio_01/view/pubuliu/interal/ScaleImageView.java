/*
 * Makes an ImageView take its height from the width it is measured to and a known image aspect
 * ratio, so the view has its final size before the bitmap arrives.
 */
package com.alvolio.alvolio_01.view.pubuliu.interal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按图片宽高比决定自身高度的 ImageView，图片没下载完也先占好位置。
 */
public class ScaleImageView extends ImageView {
    private int imageWidth, imageHeight;

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWidth(int w) {
        imageWidth = w;
    }

    public void setImageHeight(int h) {
        imageHeight = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The normal measurement runs first, so getMeasuredWidth below holds the width the parent
        // allowed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (imageWidth > 0 && imageHeight > 0) {
            int width = getMeasuredWidth();
            // Integer math: width 360 with an image of 600x800 gives 360*800/600 = 480. Until both
            // sizes are above 0, the view keeps the default measurement.
            setMeasuredDimension(width, width * imageHeight / imageWidth);
        }
    }
}

/*
 * Draws the drawable as a circle. It is first rendered into a bitmap at its intrinsic size, or at
 * the view size when it has none. That bitmap is drawn through a BitmapShader, scaled to cover the
 * view and centered. The result is clipped to a circle whose radius is half the shorter side.
 */
package com.alvolio.alvolio_01.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像。任何 Drawable 都先画成位图，再居中裁成圆形。
 */
public class RoundImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        int w = getWidth(), h = getHeight();
        if (d == null || w == 0 || h == 0) {
            return;
        }
        // Drawables without an intrinsic size, such as plain colors, report -1 here and are
        // rendered at the view size instead.
        int dw = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : w;
        int dh = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : h;
        Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        // The bounds are saved and restored so this offscreen render leaves the drawable's own
        // bounds unchanged.
        Rect old = d.copyBounds();
        d.setBounds(0, 0, dw, dh);
        d.draw(new Canvas(bitmap));
        d.setBounds(old);
        // 按短边缩放，居中裁剪
        float scale = Math.max((float) w / dw, (float) h / dh);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // Example: for a 100x100 view and a 200x100 bitmap, the scale is max(0.5, 1) = 1 and the x
        // offset is (100-200)/2 = -50, so the middle 100 columns show.
        m.postTranslate((w - dw * scale) / 2, (h - dh * scale) / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        mPaint.setShader(shader);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mPaint);
    }
}

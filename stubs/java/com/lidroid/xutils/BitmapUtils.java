// Stands in for xUtils 2 BitmapUtils: loads an image from an http(s) URL or a local file into a view.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {
    /** Last uri asked for each view (main thread only), so a recycled row keeps only its own image. */
    private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

    public BitmapUtils(Context context) {
    }

    public BitmapUtils(Context context, String diskCachePath) {
    }

    /**
     * Nothing is cached in this stub, so both cache switches are ignored; xUtils 2 keeps a memory
     * cache and a disk cache of loaded bitmaps.
     */
    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        return this;
    }

    /**
     * The resource id is ignored here, so a failed load leaves the view unchanged and only logs a
     * warning, where xUtils shows the given image.
     */
    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        return this;
    }

    public <T extends View> void display(final T view, final String uri) {
        WANTED.put(view, uri);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                Bitmap bm = null;
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    HttpURLConnection c = (HttpURLConnection) new URL(HttpUtils.encodeUrl(uri)).openConnection();
                    c.setConnectTimeout(15 * 1000);
                    c.setReadTimeout(15 * 1000);
                    try (InputStream in = c.getInputStream()) {
                        bm = BitmapFactory.decodeStream(in);
                    }
                } else if (new File(uri).isFile()) {
                    bm = BitmapFactory.decodeFile(uri);
                }
                final Bitmap b = bm;
                if (b != null) main.post(() -> {
                    if (!uri.equals(WANTED.get(view))) return;
                    if (view instanceof ImageView) ((ImageView) view).setImageBitmap(b);
                    else view.setBackground(new BitmapDrawable(view.getResources(), b));
                });
            } catch (Exception e) {
                Log.w("BitmapUtils", uri + ": " + e);
            }
        }).start();
    }
}

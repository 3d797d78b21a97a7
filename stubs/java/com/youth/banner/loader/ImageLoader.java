// Stands in for Banner 1.4.x ImageLoader: makes the ImageView of a page and loads an image into it (displayImage is the app's).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}

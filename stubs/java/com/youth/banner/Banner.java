// Stands in for Banner 1.4.x (com.youth.banner.Banner): pages its images, each loaded through the ImageLoader, and reports a tapped page's 0-based position.
package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.List;

public class Banner extends ViewPager {
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private List<?> images;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoader loader) { imageLoader = loader; return this; }
    public Banner setOnBannerListener(OnBannerListener listener) { this.listener = listener; return this; }
    public Banner setImages(List<?> images) { this.images = images; return this; }

    /**
     * Each page shows once, in order, with no automatic turning, endless looping or indicator
     * dots; Banner turns its pages by itself and loops them by default.
     */
    public Banner start() {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return images.size(); }

            @Override
            public boolean isViewFromObject(View view, Object object) { return view == object; }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView view = imageLoader.createImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), images.get(position), view);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.OnBannerClick(position);
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        return this;
    }
}

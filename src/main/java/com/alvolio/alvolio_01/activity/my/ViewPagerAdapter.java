/*
 * Backs a ViewPager of image URLs, one zoomable PhotoView per page, with each image loaded by
 * Glide. Each page's inflated root is added to the container and returned as its key.
 * isViewFromObject can therefore compare by identity, and destroyItem can remove that same view.
 */
package com.alvolio.alvolio_01.activity.my;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.alvolio.alvolio_01.R;

import java.util.List;

public class ViewPagerAdapter  extends PagerAdapter {

    private List<String> imgs;
    /**
     * The list is kept as given and read by getCount and instantiateItem, so it must not be null.
     */
    public ViewPagerAdapter(List<String> imgs) {
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        String imgUrl = imgs.get(position);
        Context context = container.getContext();
        // Inflated without a parent and then added to the container by hand, so the pager owns the
        // page view.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_img, null);
        PhotoView imgView = (PhotoView) layout.findViewById(R.id.photoView);
        Glide.with(context).load(imgUrl).into(imgView);
        container.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

}

/*
 * ViewPager adapter that shows one prebuilt ImageView per page from the given list.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class GuideViewPagerAdapter extends PagerAdapter {

	ArrayList<ImageView> imageViews;
	Context mContext;

	public GuideViewPagerAdapter(Context context,
			ArrayList<ImageView> imageViews) {
		this.imageViews = imageViews;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		System.out.println("--size:" + imageViews.size());
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so checking identity is
		// enough to match a page to its view.
		return view == object;
	}

	/**
	 * The same ImageView objects come back each time a page is shown again, so destroyItem must
	 * remove a view from the pager before instantiateItem can add it again.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 底层回收页面
		System.out.println("--当前destroy--position：" + position);
		((ViewPager) container).removeView(imageViews.get(position));
		
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		System.out.println("--当前instantiate--position：" + position);
		((ViewPager) container).addView(imageViews.get(position));
		
		imageViews.get(position).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		return imageViews.get(position);
	}

}

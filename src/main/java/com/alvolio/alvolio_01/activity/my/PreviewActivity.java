/*
 * Pages through album photos. It pulls each item's photo URL into a string list for the adapter
 * and opens at the requested position.
 */
package com.alvolio.alvolio_01.activity.my;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;
import com.alvolio.alvolio_01.bean.AgentAlbumPhoto;

import java.util.ArrayList;

/**
 * 相册照片预览：从 "position" 开始左右翻看 "items"
 */
public class PreviewActivity extends BaseTwoActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_preview);
		// The "items" extra is required, because the loop below iterates it directly.
		ArrayList<AgentAlbumPhoto.AgentAlbumPhotoItem> items = getIntent().getParcelableArrayListExtra("items");
		ArrayList<String> imgs = new ArrayList<String>();
		for (AgentAlbumPhoto.AgentAlbumPhotoItem item : items) {
			imgs.add(item._PhotoUrl);
		}
		ViewPager vp_preview = (ViewPager) findViewById(R.id.vp_preview);
		vp_preview.setAdapter(new ViewPagerAdapter(imgs));
		// This must follow setAdapter, because before that there are no pages. ViewPager clamps an
		// out-of-range position to the last page.
		vp_preview.setCurrentItem(getIntent().getIntExtra("position", 0));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * A menu whose three entries each launch their own list screen, above an embedded album fragment
 * built from the current user's own agency item taken from UserInfoManager.
 */
package com.alvolio.alvolio_01.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.UserInfoManager;
import com.alvolio.alvolio_01.activity.agent.AlbumFragment;
import com.alvolio.alvolio_01.base.BaseFragmentActivity;

/**
 * 我的发布（经纪公司）：艺人管理、我的动态、我的视频，下面是我的相册。
 */
public class MyPublishActivity extends BaseFragmentActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, MyPublishActivity.class));
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_publish);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		((TextView) findViewById(R.id.tv_center)).setText("我的发布");
		// After a recreation such as a rotation, the fragment manager restores the album fragment
		// itself. Without this check, a second copy would be added to fl_album.
		if (getSupportFragmentManager().findFragmentById(R.id.fl_album) == null) {
			// The album is fed the logged-in user's agency item, which MainActivity refreshes at
			// start-up for a logged-in user.
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fl_album, AlbumFragment.newInstance(UserInfoManager.get().getAgencyCompanyItem()))
					.commit();
		}
	}

	@Override
	public void initListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		findViewById(R.id.tv_star_manager).setOnClickListener(this);
		findViewById(R.id.tv_tweet).setOnClickListener(this);
		findViewById(R.id.tv_video).setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_star_manager:
				StarManagerActivity.start(this);
				break;
			case R.id.tv_tweet:
				TweetListActivity.start(this);
				break;
			case R.id.tv_video:
				VideoListActivity.start(this);
				break;
		}
	}
}

/*
 * Shows the "introduction" extra under a fixed title. The back arrow is the only wired control and
 * it finishes the screen.
 */
package com.alvolio.alvolio_01.activity.member;

import android.view.View;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseTwoActivity;

/**
 * 版本介绍界面
 */
public class BanBenActivity extends BaseTwoActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_banben);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		((TextView) findViewById(R.id.tv_center)).setText("版本介绍");
		((TextView) findViewById(R.id.tv_introduction)).setText(getIntent().getStringExtra("introduction"));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		}
	}
}

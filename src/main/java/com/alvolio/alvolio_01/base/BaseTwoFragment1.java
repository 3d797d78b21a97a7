/*
 * Turns the Bundle-taking initData into a no-argument one, so subclasses implement initData() and
 * the saved state is ignored.
 */
package com.alvolio.alvolio_01.base;

import android.os.Bundle;

/**
 * BaseFragment 的变体：初始化数据不带 Bundle。
 */
public abstract class BaseTwoFragment1 extends BaseFragment {

	@Override
	public void initData(Bundle savedInstanceState) {
		initData();
	}

	/**
	 * 初始化数据
	 */
	public abstract void initData();
}

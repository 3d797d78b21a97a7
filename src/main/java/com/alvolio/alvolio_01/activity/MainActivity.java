/*
 * Hosts six tab fragments in one container and switches between them from the bottom radio group.
 * Each tab change also writes the tab's number to the application-wide QieHuanHomeFlag. selectTab
 * reads that flag back at start-up and on each new intent, so other screens pick the tab by
 * setting the flag before they return here. Fragments are added the first time they are shown and
 * after that only shown or hidden, so each one keeps its state.
 */
package com.alvolio.alvolio_01.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.UserInfoManager;
import com.alvolio.alvolio_01.base.BaseFragmentActivity;
import com.alvolio.alvolio_01.fragment.BangDanFragment;
import com.alvolio.alvolio_01.fragment.FindFragment;
import com.alvolio.alvolio_01.fragment.GuanZhuFragment;
import com.alvolio.alvolio_01.fragment.HomeFragment;
import com.alvolio.alvolio_01.fragment.MemberFragment;
import com.alvolio.alvolio_01.fragment.XuanJiaoFragment;

import java.util.ArrayList;

/**
 * 主界面：底部栏切换各个Fragment。第 i 个按钮对应 QieHuanHomeFlag = i+1
 * （1首页 2关注 3选角 4我的 5榜单 6发现）。
 */
public class MainActivity extends BaseFragmentActivity {

	private RadioGroup rg_main;
	private ArrayList<Fragment> fragments;

	@Override
	public void initView() {
		setContentView(R.layout.activity_main);
		rg_main = (RadioGroup) findViewById(R.id.rg_main);
		// The list order must match the order of the buttons in rg_main, because the button's
		// child index picks fragments.get(index).
		fragments = new ArrayList<Fragment>();
		fragments.add(new HomeFragment());
		fragments.add(new GuanZhuFragment());
		fragments.add(new XuanJiaoFragment());
		fragments.add(new MemberFragment());
		fragments.add(new BangDanFragment());
		fragments.add(new FindFragment());
	}

	@Override
	public void initListener() {
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The index is the checked button's position among the group's children, so it
				// assumes every child is a tab button, in order.
				int index = group.indexOfChild(group.findViewById(checkedId));
				// For example, checking the third button gives index 2, and the flag is stored as
				// "3".
				AlvoLioApplication.getInstance().QieHuanHomeFlag = String.valueOf(index + 1);
				addFragmentStack(index);
			}
		});
	}

	@Override
	public void initData() {
		// 主界面每次启动都是新的，关闭其余界面
		AlvoLioApplication.getInstance().closeOtherActivity(this);
		// Agency and followed-agency data are refreshed only for a logged-in user.
		if (AlvoLioApplication.getInstance().hasLogged()) {
			UserInfoManager.get().updateAgencyInfo();
			UserInfoManager.get().updateFollowedAgencys();
		}
		selectTab();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTab();
	}

	/**
	 * 根据QieHuanHomeFlag选中底部栏
	 */
	private void selectTab() {
		// For example, a flag of "4" gives index 3. Checking that button fires the listener above,
		// which is what puts the fragment on screen. A button that is already checked fires
		// nothing.
		int index = Integer.parseInt(AlvoLioApplication.getInstance().QieHuanHomeFlag) - 1;
		((RadioButton) rg_main.getChildAt(index)).setChecked(true);
	}

	//添加Fragment到界面，显示当前的，隐藏其余的
	private void addFragmentStack(int index) {
		// 先执行未完成的事务，isAdded才准确
		getSupportFragmentManager().executePendingTransactions();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = fragments.get(index);
		// Adding happens only once per fragment, so a return visit reuses the same instance.
		if (!fragment.isAdded()) {
			ft.add(R.id.fl_main, fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				ft.show(fragments.get(i));
			} else if (fragments.get(i).isAdded()) {
				ft.hide(fragments.get(i));
			}
		}
		// commit is asynchronous, which is why the next call flushes pending transactions before
		// it checks isAdded.
		ft.commit();
	}

	@Override
	public void onClick(View v) {
	}
}

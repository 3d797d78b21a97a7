/*
 * Shows either the compare page or the list page in fl_guanzhu, switched by a radio group;
 * title-bar buttons open search and GuanZhuActivity. The starting page comes from the
 * application-wide QieHuanGuanZhuFlag read in initView. Page changes replace the container content
 * and go onto the back stack of the fragment's own manager. When the fragment becomes visible
 * again while the list page is current, that page reloads its first page.
 */
package com.alvolio.alvolio_01.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.bangdan.SearchActivity;
import com.alvolio.alvolio_01.activity.login.GuanZhuActivity;
import com.alvolio.alvolio_01.base.BaseFragment;
import com.alvolio.alvolio_01.fragment.guanzhu.GuanZhuCompareFragment;
import com.alvolio.alvolio_01.fragment.guanzhu.GuanZhuLieBiaoFragment;

import java.util.ArrayList;

public class GuanZhuFragment extends BaseFragment {
	private FragmentManager fm;
	// 对fragment的管理一定要放在事务中，通过FragmentTransaction类中的方法来添加（add）、
	// 移除（remove）、替换（replace）Fragment.
	// 所有需要显示的Fragment声明在ArrayList中
	ArrayList<Fragment> fragments;
	Fragment mContent;

	private RadioGroup rg_guanzhu;
	private RadioButton rb_guanzhu_compare;
	private RadioButton rb_guanzhu_liebiao;
	private ImageView iv_right;
	ImageView iv_left;
	/**
	 * Set only by the checked-change listener and read by onHiddenChanged to decide whether to
	 * refresh; it starts at 0, the Compare index.
	 */
	private int CurrentIndex = 0;
	int Compare = 0;
	int LieBiao = 1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			Intent intent = new Intent(mActivity, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_right:
			Intent intent2 = new Intent(mActivity, GuanZhuActivity.class);
			// 跳转前传标志1----说明经由关注跳转过去，回来时从哪个fragment回来由--flag该标识决定
			intent2.putExtra("flag", "1");
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_guanzhu, null);
		// 如果不为空,不需要进行赋值,否则会出现空指针异常
		if (fm == null) {
			// Taken from getFragmentManager(), so page switches and their back-stack entries go to
			// the manager that holds this fragment.
			fm = getFragmentManager();
		}
		initTitleBar(view);
		rg_guanzhu = (RadioGroup) view.findViewById(R.id.rg_guanzhu);
		rb_guanzhu_compare = (RadioButton) view
				.findViewById(R.id.rb_guanzhu_compare);
		rb_guanzhu_liebiao = (RadioButton) view
				.findViewById(R.id.rb_guanzhu_liebiao);
		iv_right = (ImageView) view.findViewById(R.id.iv_right);
		iv_left = (ImageView) view.findViewById(R.id.iv_left);

		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		}
		fragments.add(new GuanZhuCompareFragment());
		fragments.add(new GuanZhuLieBiaoFragment());

		rg_guanzhu
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkId) {
						switch (checkId) {
						case R.id.rb_guanzhu_compare:
							ReplaceFragmentMethod(Compare);
							CurrentIndex = Compare;
							break;
						case R.id.rb_guanzhu_liebiao:
							ReplaceFragmentMethod(LieBiao);
							CurrentIndex = LieBiao;
							break;
						default:
							break;
						}
					}
				});
		// 根据QieHuanGuanZhuFlag选定相应的RadioButton：1为对比，2为列表
		if ("1".equals(AlvoLioApplication.getInstance().QieHuanGuanZhuFlag)) {
			// check fires the listener, which already calls ReplaceFragmentMethod, unless the
			// button is already checked; only then is the explicit call below needed.
			boolean compareChecked = rg_guanzhu.getCheckedRadioButtonId() == R.id.rb_guanzhu_compare;
			rg_guanzhu.check(R.id.rb_guanzhu_compare);
			// 初始化时必须要显示给定的页面
			if (compareChecked) {
				ReplaceFragmentMethod(Compare);
			}
		} else if ("2".equals(AlvoLioApplication.getInstance().QieHuanGuanZhuFlag)) {
			boolean lieBiaoChecked = rg_guanzhu.getCheckedRadioButtonId() == R.id.rb_guanzhu_liebiao;
			rg_guanzhu.check(R.id.rb_guanzhu_liebiao);
			// 初始化时必须要显示给定的页面
			if (lieBiaoChecked) {
				ReplaceFragmentMethod(LieBiao);
			}
		}
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	/**
	 * Show/hide alternative to ReplaceFragmentMethod: adds the page to fl_guanzhu if needed, shows
	 * it, hides the other one and commits at once.
	 */
	public void addFragmentStack(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = fragments.get(index);
		if (!fragment.isAdded()) {
			ft.add(R.id.fl_guanzhu, fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				ft.show(fragments.get(i));
			} else {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
	}

	private void ReplaceFragmentMethod(int index) {
		FragmentTransaction ft = fm.beginTransaction();
		// replace clears everything in fl_guanzhu; because of addToBackStack, a back press undoes
		// the switch instead of leaving the screen, and no code here moves the radio selection
		// back.
		ft.replace(R.id.fl_guanzhu, fragments.get(index));
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void initListener() {
		iv_right.setOnClickListener(this);
		iv_left.setOnClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			System.out.println("执行了currentIndex：" + CurrentIndex);
			if (CurrentIndex == LieBiao) {
				((GuanZhuLieBiaoFragment) fragments.get(CurrentIndex))
						.refreshFirstPage();
			}
		}
	}
}

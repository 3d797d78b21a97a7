/*
 * Shows an artist in a five-page ViewPager whose pages are kept in step with a radio-button tab
 * strip. The title comes from the "personname" extra.
 */
package com.alvolio.alvolio_01.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.adapter.viewpager.PersonFragmentAdapter;
import com.alvolio.alvolio_01.base.BaseFragmentActivity;
import com.alvolio.alvolio_01.fragment.person.PersonPersonFragment;
import com.alvolio.alvolio_01.fragment.person.PersonPicFragment;
import com.alvolio.alvolio_01.fragment.person.PersonRenQiFragment;
import com.alvolio.alvolio_01.fragment.person.PersonYuQingFragment;
import com.alvolio.alvolio_01.fragment.person.PersonZuoPinFragment;

import java.util.ArrayList;

/**
 * 艺人详情：资料、作品、人气、舆情、图片五页。各页从 personid 读取艺人。
 */
public class PersonActivity extends BaseFragmentActivity {

	public String personid;
	private RadioGroup rg_person_tab;
	private ViewPager vp_person;

	@Override
	public void initView() {
		personid = getIntent().getStringExtra("personid");
		setContentView(R.layout.activity_person);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		((TextView) findViewById(R.id.tv_center)).setText(getIntent().getStringExtra("personname"));
		rg_person_tab = (RadioGroup) findViewById(R.id.rg_person_tab);
		vp_person = (ViewPager) findViewById(R.id.vp_person);

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		// Only the first page receives the activity through its factory. The other pages are
		// constructed with no arguments.
		fragments.add(PersonPersonFragment.newInstance(this));
		fragments.add(new PersonZuoPinFragment());
		fragments.add(new PersonRenQiFragment());
		fragments.add(new PersonYuQingFragment());
		fragments.add(new PersonPicFragment());
		// Page order must match the tab buttons' child order, because both listeners translate
		// between them by index alone.
		vp_person.setAdapter(new PersonFragmentAdapter(getSupportFragmentManager(), fragments));
	}

	@Override
	public void initListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		// The two listeners feed each other. For example, tapping tab 2 calls setCurrentItem(2),
		// which fires onPageSelected(2) and checks that same button again. Because it is already
		// checked, no further callback fires and the loop stops.
		rg_person_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				vp_person.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
		vp_person.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) rg_person_tab.getChildAt(position)).setChecked(true);
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		}
	}
}

/*
 * Shows one agency's page. The agency item arrives through start() and fills the title and
 * introduction. Four tab fragments are each built from that same item and shown or hidden inside
 * fl_agent. The activity also exposes helpers that open a mail app or the dialer.
 */
package com.alvolio.alvolio_01.activity.agent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.base.BaseFragmentActivity;
import com.alvolio.alvolio_01.bean.AgentCompany;

import java.util.ArrayList;

/**
 * 经纪公司主页：男艺人、女艺人、相册、视频。
 */
public class AgentCompanyActivity extends BaseFragmentActivity {

	private ArrayList<Fragment> fragments;
	private RadioGroup rg_agent;

	/**
	 * The item travels as a Parcelable under "agentCompanyItem". initView reads it under the same
	 * key and dereferences it at once, so the activity must be launched with it.
	 */
	public static void start(Activity activity, AgentCompany.AgentCompanyItem item) {
		Intent intent = new Intent(activity, AgentCompanyActivity.class);
		intent.putExtra("agentCompanyItem", item);
		activity.startActivity(intent);
	}

	@Override
	public void initView() {
		AgentCompany.AgentCompanyItem item = getIntent().getParcelableExtra("agentCompanyItem");
		setContentView(R.layout.activity_agent_company);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		((TextView) findViewById(R.id.tv_center)).setText(item._CompanyName);
		((TextView) findViewById(R.id.tv_introduce)).setText(item._Introduction);
		rg_agent = (RadioGroup) findViewById(R.id.rg_agent);

		fragments = new ArrayList<Fragment>();
		// Order must match the tab buttons, because showFragment is called with the checked
		// button's child index.
		fragments.add(ManStarFragment.newInstance(item));
		fragments.add(WomanStarFragment.newInstance(item));
		fragments.add(AlbumFragment.newInstance(item));
		fragments.add(VideoFragment.newInstance(item));
	}

	@Override
	public void initListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		rg_agent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showFragment(group.indexOfChild(group.findViewById(checkedId)));
			}
		});
	}

	@Override
	public void initData() {
		showFragment(0);
	}

	private void showFragment(int index) {
		// Flushing pending commits first keeps isAdded accurate when tabs are switched quickly, so
		// the same fragment is never added twice.
		getSupportFragmentManager().executePendingTransactions();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (!fragments.get(index).isAdded()) {
			ft.add(R.id.fl_agent, fragments.get(index));
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == index) {
				ft.show(fragments.get(i));
			} else if (fragments.get(i).isAdded()) {
				ft.hide(fragments.get(i));
			}
		}
		ft.commit();
	}

	public void sendMail(String email) {
		// ACTION_SENDTO with a mailto: URI opens a mail app with the address filled in.
		startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
	}

	public void callTel(String telephone) {
		// ACTION_DIAL only pre-fills the dialer and places no call. callPhone below does the same
		// with a mobile number.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone)));
	}

	public void callPhone(String mobile) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		}
	}
}

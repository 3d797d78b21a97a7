/*
 * Lets the user pick one artist from a result list passed in as "result". The reply is preset to
 * cancelled with -1, and a tapped row overwrites it with that row's position and RESULT_OK before
 * finishing.
 */
package com.alvolio.alvolio_01.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.adapter.SearchResultAdapter;
import com.alvolio.alvolio_01.base.BaseActivity;
import com.alvolio.alvolio_01.bean.SearchResult;


/**
 * 从搜索结果 "result" 里选一个艺人，返回 "selectedIndex"（没有选择时为 -1）
 */
public class SearchStarListActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_search_star_list);
		initTitleBar(findViewById(R.id.v), findViewById(R.id.ll));
		((TextView) findViewById(R.id.tv_center)).setText("选择艺人");
		SearchResultAdapter adapter = new SearchResultAdapter(this,
				getIntent().<SearchResult.SearchResultItem>getParcelableArrayListExtra("result"));
		adapter.isInSearchStarListActivity = true;
		((ListView) findViewById(R.id.lv_star)).setAdapter(adapter);
		// Presetting the result means leaving by the back key or the arrow still reports
		// selectedIndex -1.
		setSelected(-1);
	}

	private void setSelected(int index) {
		Intent intent = new Intent();
		intent.putExtra("selectedIndex", index);
		// For example, tapping the third row gives position 2, so the caller gets RESULT_OK with
		// selectedIndex 2, the index into its own "result" list. No header is added here, so the
		// positions line up.
		setResult(index == -1 ? RESULT_CANCELED : RESULT_OK, intent);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		findViewById(R.id.iv_left).setOnClickListener(this);
		((ListView) findViewById(R.id.lv_star)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setSelected(position);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_left) {
			finish();
		}
	}
}

package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.SearchHistory;

import java.util.List;

/**
 * 搜索历史：每行一个艺人名。持有调用者的列表。
 */
public class SearchHistoryAdapter extends BaseAdapter {
	Context mContext;
	List<SearchHistory.SearchHistoryItem> searchHistoryItems;

	public SearchHistoryAdapter(Context mContext, List<SearchHistory.SearchHistoryItem> searchHistoryItems) {
		this.mContext = mContext;
		this.searchHistoryItems = searchHistoryItems;
	}

	@Override
	public int getCount() {
		return searchHistoryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return searchHistoryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(searchHistoryItems.get(position)._personname);
		return convertView;
	}
}

/*
 * Binds search history to a one-line system layout, showing only the artist name per row.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.SearchHistory;

import java.util.List;

/**
 * 搜索历史：每行一个艺人名。持有调用者的列表。
 */
public class SearchHistoryAdapter extends CommonAdapter<SearchHistory.SearchHistoryItem> {

	public SearchHistoryAdapter(Context mContext, List<SearchHistory.SearchHistoryItem> searchHistoryItems) {
		super(mContext, searchHistoryItems, android.R.layout.simple_list_item_1);
	}

	/**
	 * Only _personname is used. Other fields of the history item do not appear.
	 */
	@Override
	protected void convert(ViewHolder helper, SearchHistory.SearchHistoryItem item) {
		((TextView) helper.getView(android.R.id.text1)).setText(item._personname);
	}
}

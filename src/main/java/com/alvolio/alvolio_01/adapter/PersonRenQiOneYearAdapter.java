/*
 * Binds news rows for the popularity trend to a two-line system layout, with the title on top and
 * the publish time below.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.PersonRenQiOneYear;

import java.util.List;

/**
 * 人气走势下面的新闻列表（三个月、半年、一年共用）。持有调用者的列表。
 */
public class PersonRenQiOneYearAdapter extends CommonAdapter<PersonRenQiOneYear.PersonRenQiOneYearContentItem> {

	public PersonRenQiOneYearAdapter(Context mContext, List<PersonRenQiOneYear.PersonRenQiOneYearContentItem> items) {
		super(mContext, items, android.R.layout.simple_list_item_2);
	}

	/**
	 * Both fields are shown exactly as received. Null fields are not replaced.
	 */
	@Override
	protected void convert(ViewHolder helper, PersonRenQiOneYear.PersonRenQiOneYearContentItem item) {
		((TextView) helper.getView(android.R.id.text1)).setText(item._title);
		((TextView) helper.getView(android.R.id.text2)).setText(item._publish_at);
	}
}

package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.PersonRenQiOneYear;

import java.util.List;

/**
 * 人气走势下面的新闻列表（三个月、半年、一年共用）。持有调用者的列表。
 */
public class PersonRenQiOneYearAdapter extends BaseAdapter {
	Context mContext;
	List<PersonRenQiOneYear.PersonRenQiOneYearContentItem> items;

	public PersonRenQiOneYearAdapter(Context mContext, List<PersonRenQiOneYear.PersonRenQiOneYearContentItem> items) {
		this.mContext = mContext;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, android.R.layout.simple_list_item_2, null);
		}
		PersonRenQiOneYear.PersonRenQiOneYearContentItem item = items.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item._title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item._publish_at);
		return convertView;
	}
}

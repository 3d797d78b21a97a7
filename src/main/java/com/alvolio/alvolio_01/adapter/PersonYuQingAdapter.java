package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.PersonYuQing;

import java.util.ArrayList;

/**
 * 舆情列表：标题，来源、时间、评论数。
 */
public class PersonYuQingAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<PersonYuQing.PersonYuQingItem> personYuQingItems = new ArrayList<PersonYuQing.PersonYuQingItem>();

	public PersonYuQingAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setArray(ArrayList<PersonYuQing.PersonYuQingItem> personYuQingItems) {
		this.personYuQingItems = personYuQingItems;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return personYuQingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return personYuQingItems.get(position);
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
		PersonYuQing.PersonYuQingItem item = personYuQingItems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item._title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item._website + "  " + item._publish_at + "  评论：" + item._comment_count);
		return convertView;
	}
}

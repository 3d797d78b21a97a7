/*
 * Binds sentiment rows to a two-line system layout, with the title on top and site, time and
 * comment count below.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.PersonYuQing;

import java.util.ArrayList;

/**
 * 舆情列表：标题，来源、时间、评论数。
 */
public class PersonYuQingAdapter extends CommonAdapter<PersonYuQing.PersonYuQingItem> {

	public PersonYuQingAdapter(Context mContext) {
		// Starting with its own empty list lets the adapter be attached before any data arrives.
		super(mContext, new ArrayList<PersonYuQing.PersonYuQingItem>(), android.R.layout.simple_list_item_2);
	}

	/**
	 * Keeps the caller's list by reference and refreshes. Later changes the caller makes to that
	 * list show up on the next refresh.
	 */
	public void setArray(ArrayList<PersonYuQing.PersonYuQingItem> personYuQingItems) {
		mDatas = personYuQingItems;
		notifyDataSetChanged();
	}

	@Override
	protected void convert(ViewHolder helper, PersonYuQing.PersonYuQingItem item) {
		((TextView) helper.getView(android.R.id.text1)).setText(item._title);
		((TextView) helper.getView(android.R.id.text2)).setText(item._website + "  " + item._publish_at + "  评论：" + item._comment_count);
	}
}

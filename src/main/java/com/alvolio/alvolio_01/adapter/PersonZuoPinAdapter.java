/*
 * Binds an artist's works to a two-line system layout over a list that starts empty and is later
 * swapped or cleared.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.PersonZuoPin;

import java.util.ArrayList;

/**
 * 艺人作品列表：作品名，导演、主演、开播时间。
 */
public class PersonZuoPinAdapter extends CommonAdapter<PersonZuoPin.PersonZuoPinItem> {

	public PersonZuoPinAdapter(Context mContext) {
		super(mContext, new ArrayList<PersonZuoPin.PersonZuoPinItem>(), android.R.layout.simple_list_item_2);
	}

	/**
	 * Swaps the list by reference without notifying. A refresh must follow before rows change on
	 * screen.
	 */
	public void setArray(ArrayList<PersonZuoPin.PersonZuoPinItem> personZuoPinItems) {
		mDatas = personZuoPinItems;
	}

	/**
	 * Empties the current list in place, so a list handed in through setArray is emptied for its
	 * owner too.
	 */
	public void clearList() {
		if (mDatas != null) {
			mDatas.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	protected void convert(ViewHolder helper, PersonZuoPin.PersonZuoPinItem item) {
		((TextView) helper.getView(android.R.id.text1)).setText(item._workname);
		((TextView) helper.getView(android.R.id.text2)).setText("导演：" + item._dy + "  主演：" + item._zy + "  " + item._onair + "开播");
	}
}

package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.PersonZuoPin;

import java.util.ArrayList;

/**
 * 艺人作品列表：作品名，导演、主演、开播时间。
 */
public class PersonZuoPinAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<PersonZuoPin.PersonZuoPinItem> personZuoPinItems = new ArrayList<PersonZuoPin.PersonZuoPinItem>();

	public PersonZuoPinAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setArray(ArrayList<PersonZuoPin.PersonZuoPinItem> personZuoPinItems) {
		this.personZuoPinItems = personZuoPinItems;
	}

	public void clearList() {
		if (personZuoPinItems != null) {
			personZuoPinItems.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return personZuoPinItems.size();
	}

	@Override
	public Object getItem(int position) {
		return personZuoPinItems.get(position);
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
		PersonZuoPin.PersonZuoPinItem item = personZuoPinItems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item._workname);
		((TextView) convertView.findViewById(android.R.id.text2)).setText("导演：" + item._dy + "  主演：" + item._zy + "  " + item._onair + "开播");
		return convertView;
	}
}

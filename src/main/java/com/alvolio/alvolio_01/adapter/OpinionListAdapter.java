package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.FanKui;

import java.util.List;

/**
 * 反馈记录：反馈内容、时间和回复。持有调用者的列表。
 */
public class OpinionListAdapter extends BaseAdapter {
	List<FanKui.FanKuiItem> mDatas;
	Context mContext;

	public OpinionListAdapter(List<FanKui.FanKuiItem> mDatas, Context mContext) {
		this.mDatas = mDatas;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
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
		FanKui.FanKuiItem item = mDatas.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(item.opinion);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item.createdtime
				+ (TextUtils.isEmpty(item.reply) ? "" : "\n回复：" + item.reply));
		return convertView;
	}
}

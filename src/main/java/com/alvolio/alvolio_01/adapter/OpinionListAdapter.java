/*
 * Binds feedback rows to a two-line system layout: the opinion on top, and the time plus any reply
 * below.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.FanKui;

import java.util.List;

/**
 * 反馈记录：反馈内容、时间和回复。持有调用者的列表。
 */
public class OpinionListAdapter extends CommonAdapter<FanKui.FanKuiItem> {

	public OpinionListAdapter(List<FanKui.FanKuiItem> mDatas, Context mContext) {
		super(mContext, mDatas, android.R.layout.simple_list_item_2);
	}

	/**
	 * The reply is appended on a new line only when it is non-empty. Otherwise the second line
	 * shows just createdtime.
	 */
	@Override
	protected void convert(ViewHolder helper, FanKui.FanKuiItem item) {
		((TextView) helper.getView(android.R.id.text1)).setText(item.opinion);
		((TextView) helper.getView(android.R.id.text2)).setText(item.createdtime
				+ (TextUtils.isEmpty(item.reply) ? "" : "\n回复：" + item.reply));
	}
}

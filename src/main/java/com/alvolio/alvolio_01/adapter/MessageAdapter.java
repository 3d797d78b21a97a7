/*
 * Binds message rows to a two-line system layout, with the title (marked when unread) on top and
 * the content below.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.Mesage;

import java.util.List;

/**
 * 消息列表，未读的消息标题前加"[未读]"。持有调用者的列表。
 */
public class MessageAdapter extends CommonAdapter<Mesage.MessageItem> {

	public MessageAdapter(Context mContext, List<Mesage.MessageItem> messageItems) {
		super(mContext, messageItems, android.R.layout.simple_list_item_2);
	}

	/**
	 * Only _Readed equal to "1" counts as read. Null or any other value, such as "0", gives "[未读]
	 * " followed by the title.
	 */
	@Override
	protected void convert(ViewHolder helper, Mesage.MessageItem item) {
		((TextView) helper.getView(android.R.id.text1)).setText(("1".equals(item._Readed) ? "" : "[未读] ") + item._Title);
		((TextView) helper.getView(android.R.id.text2)).setText(item._Context);
	}
}

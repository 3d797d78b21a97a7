package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvolio.alvolio_01.bean.Mesage;

import java.util.List;

/**
 * 消息列表，未读的消息标题前加"[未读]"。持有调用者的列表。
 */
public class MessageAdapter extends BaseAdapter {
	Context mContext;
	List<Mesage.MessageItem> messageItems;

	public MessageAdapter(Context mContext, List<Mesage.MessageItem> messageItems) {
		this.mContext = mContext;
		this.messageItems = messageItems;
	}

	@Override
	public int getCount() {
		return messageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return messageItems.get(position);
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
		Mesage.MessageItem item = messageItems.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(("1".equals(item._Readed) ? "" : "[未读] ") + item._Title);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(item._Context);
		return convertView;
	}
}

/*
 * Lists hot search terms as labels whose background is drawn pressed or normal according to each
 * item's isClick flag. setPosition stores a position and redraws the list. The background comes
 * only from isClick, so callers must set those flags to change which label looks pressed.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.SearchHot;

import java.util.ArrayList;

public class SearchHotAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<SearchHot.SearchHotItem> searchHotItems;
	private int mPosition;
	
	public SearchHotAdapter(Context mContext, ArrayList<SearchHot.SearchHotItem> searchHotItems) {
		this.mContext = mContext;
		this.searchHotItems = searchHotItems;
	}

	@Override
	public int getCount() {
		return searchHotItems.size();
	}

	@Override
	public Object getItem(int position) {
		return searchHotItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row carries its holder in the tag, set when it was inflated below.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.item_hot_search, null);
			holder = new ViewHolder();
			holder.tv_mame = (TextView) convertView.findViewById(R.id.tv_mame);
			holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			convertView.setTag(holder);
		}

		final SearchHot.SearchHotItem searchHotItem = searchHotItems.get(position);
		holder.tv_mame.setText(searchHotItem._CName);
		// Both branches set a background, so a recycled row never keeps the previous item's
		// pressed look.
		if(searchHotItem.isClick){
			holder.rl_bg.setBackgroundResource(R.drawable.btn_search_01_pressed);
		}else{
			holder.rl_bg.setBackgroundResource(R.drawable.btn_search_01_normal);
		}
		return convertView;
	}
	
	/** 设置点击的条目 */
	public void setPosition(int position) {
		this.mPosition = position;
		// Redraws all visible rows so that changed isClick flags show.
		notifyDataSetChanged();// 刷新页面
	}

	class ViewHolder {
		TextView tv_mame;
		RelativeLayout rl_bg;
	}
}

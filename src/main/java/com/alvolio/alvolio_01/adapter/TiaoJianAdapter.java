/*
 * Shows one row per element of the TiaoJianBean list given to the constructor, with the item's
 * theme text on a background picked by its isClick flag. Rows are recycled through a ViewHolder
 * stored in the row's tag.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.TiaoJianBean;

import java.util.ArrayList;

public class TiaoJianAdapter extends BaseAdapter {
	Context mContext;
	/**
	 * Stored by reference, so getCount and getItem read the caller's list directly and see its
	 * current size and contents.
	 */
	ArrayList<TiaoJianBean> tiaoJianBeans;
	
	public TiaoJianAdapter(Context context, ArrayList<TiaoJianBean> tiaoJianBeans){
		this.mContext = context;
		this.tiaoJianBeans = tiaoJianBeans;
	}
	
	@Override
	public int getCount() {
		return tiaoJianBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return tiaoJianBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already carries its holder in its tag, so findViewById runs only
		// when a row is first inflated.
		ViewHolder holder = null;
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = View.inflate(mContext,R.layout.item_xuanjiao_tiao, null);
			holder = new ViewHolder();
			holder.tv_mame = (TextView) convertView.findViewById(R.id.tv_mame);
			holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
			convertView.setTag(holder);	
		}
		
		TiaoJianBean tiaoJianBean = tiaoJianBeans.get(position);
		holder.tv_mame.setText(tiaoJianBean.theme);
		// Both branches set a drawable because a recycled row may still show the background of the
		// item it held before.
		if(tiaoJianBean.isClick){
			holder.rl_bg.setBackgroundResource(R.drawable.btn_search_01_pressed);
		}else{
			holder.rl_bg.setBackgroundResource(R.drawable.btn_search_01_normal);
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView tv_mame;
		RelativeLayout rl_bg;
	}
}

/*
 * Base ListView adapter that binds one fixed layout to every row. getView gets a row holder from
 * ViewHolder.get with the layout id and position, passes it with the row's bean to the subclass's
 * convert, and returns the holder's view.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 功能描述：adapter的基类,mDatas 数据源 ，mContext 上下文，mInflater 布局器
 *
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected List<T> mDatas;
	protected Context mContext;
	private LayoutInflater inflater;
	private int layoutId;

	public CommonAdapter(Context context, List<T> lstData, int layoutId) {
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		// The list is kept by reference, so changes the caller makes to it show after
		// notifyDataSetChanged.
		this.mDatas = lstData;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId, position);
		convert(holder, getItem(position));
		return holder.getConvertView();
	}

	protected abstract void convert(ViewHolder helper, T item);

}

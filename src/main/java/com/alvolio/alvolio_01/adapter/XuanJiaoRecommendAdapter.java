/*
 * Shows one row per recommendation category, with its type name, its total, and a nested GridView
 * filled by a XuanJiaoRecommendItemAdapter built from the item's _area list. Tapping the total
 * text or its companion text opens XuanJiaoRecommendDetailActivity with the type name and total as
 * extras. If the application's userid is null, the tap opens LoginOneActivity instead. setArray
 * swaps in a new list but does not notify, so the caller must call notifyDataSetChanged.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoRecommendDetailActivity;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommend;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class XuanJiaoRecommendAdapter extends BaseAdapter {
	ArrayList<RoundImageView> roundImageViews = new ArrayList<RoundImageView>();
	ArrayList<TextView> textViews = new ArrayList<TextView>();
	Context mContext;
	ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> xuanJiaoRecommendItems;
	BitmapUtils bitmapUtils;
	private HttpUtils httpUtils;
	
	public XuanJiaoRecommendAdapter(Context mContext,ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> xuanJiaoRecommendItems){
		this.mContext = mContext;
		this.xuanJiaoRecommendItems = xuanJiaoRecommendItems;
		// Image loader rooted at the context's cache directory, with disk caching on and
		// R.drawable.head shown when a load fails.
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir().getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
		httpUtils = new HttpUtils();
	}
	
	
	/**
	 * Replaces the list reference without notifying observers, so a call to notifyDataSetChanged
	 * must follow for views to refresh.
	 */
	public void setArray(ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> xuanJiaoRecommendItems2) {
		this.xuanJiaoRecommendItems = xuanJiaoRecommendItems2;
	}
	
	/**
	 * Holder kept as a field: each getView reassigns it before use, and the click listeners
	 * capture the item rather than the holder.
	 */
	ViewHolder holder = null;
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		// Adds a verbose log entry whenever an observer, such as the list view, detaches from this
		// adapter.
		LogUtils.v("BangDanAdapter", "解绑");
	}
	@Override
	public int getCount() {
		return xuanJiaoRecommendItems.size();
	}

	@Override
	public Object getItem(int position) {
		return xuanJiaoRecommendItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = View.inflate(mContext,R.layout.item_xuanjiao, null);
			holder = new ViewHolder();
			holder.gv_xuanjiao_recommend = (GridView) convertView.findViewById(R.id.gv_xuanjiao_recommend);
			holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
			holder.tv_quanbu = (TextView) convertView.findViewById(R.id.tv_quanbu);
			holder.tv_quanbu_01 = (TextView) convertView.findViewById(R.id.tv_quanbu_01);
			convertView.setTag(holder);
		}
		
		final XuanJiaoRecommend.XuanJiaoRecommendItem xuanJiaoRecommendItem = xuanJiaoRecommendItems.get(position);
		holder.tv_type_name.setText(xuanJiaoRecommendItem._typename);
		holder.tv_quanbu.setText(xuanJiaoRecommendItem._total);
		// A new inner adapter is built on every bind, recycled rows included, so the grid always
		// shows the current item's _area list.
		XuanJiaoRecommendItemAdapter xuanJiaoRecommendItemAdapter = new XuanJiaoRecommendItemAdapter(mContext, xuanJiaoRecommendItem._area);
		holder.gv_xuanjiao_recommend.setAdapter(xuanJiaoRecommendItemAdapter);
		
		holder.tv_quanbu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A null userid on the application instance sends the tap to LoginOneActivity
				// instead of the detail screen.
				if (AlvoLioApplication.getInstance().userid==null) {
					mContext.startActivity(new Intent(mContext,LoginOneActivity.class));
				}else{
					Intent intent_gengduo = new Intent(mContext ,XuanJiaoRecommendDetailActivity.class);
					// Extras use the keys "typename" and "all", which the detail screen must read
					// under the same names.
					intent_gengduo.putExtra("typename", xuanJiaoRecommendItem._typename);
					intent_gengduo.putExtra("all", xuanJiaoRecommendItem._total);
					mContext.startActivity(intent_gengduo);
				}
			}
		});
		
		// Same behaviour as the tv_quanbu listener, so both views lead to the same screen with the
		// same extras.
		holder.tv_quanbu_01.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (AlvoLioApplication.getInstance().userid==null) {
					mContext.startActivity(new Intent(mContext,LoginOneActivity.class));
				}else{
					Intent intent_gengduo = new Intent(mContext ,XuanJiaoRecommendDetailActivity.class);
					intent_gengduo.putExtra("typename", xuanJiaoRecommendItem._typename);
					intent_gengduo.putExtra("all", xuanJiaoRecommendItem._total);
					mContext.startActivity(intent_gengduo);
				}
			}
		});
		
		return convertView;
	}
	
	class ViewHolder{
		GridView gv_xuanjiao_recommend;
		TextView tv_type_name,tv_name_04,tv_quanbu,tv_quanbu_01;
	}
}

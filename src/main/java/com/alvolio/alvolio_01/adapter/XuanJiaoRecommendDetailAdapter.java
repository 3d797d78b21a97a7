/*
 * Fills a list or grid with one cell per XuanJiaoRecommendDetailItem, showing the item's _CName
 * with a round avatar. Avatar paths pass through EncodeAndDecodeUtil before BitmapUtils loads them
 * with disk caching, and items without a path get R.drawable.head. The list is given at
 * construction, and setArray can replace it, after which the caller must notify the adapter.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommendDetail;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class XuanJiaoRecommendDetailAdapter extends BaseAdapter {
	ArrayList<RoundImageView> roundImageViews = new ArrayList<RoundImageView>();
	ArrayList<TextView> textViews = new ArrayList<TextView>();
	Context mContext;
	ArrayList<XuanJiaoRecommendDetail.XuanJiaoRecommendDetailItem> xuanJiaoRecommendDetailItems;
	BitmapUtils bitmapUtils;
	private HttpUtils httpUtils;
	
	public XuanJiaoRecommendDetailAdapter(Context mContext,ArrayList<XuanJiaoRecommendDetail.XuanJiaoRecommendDetailItem> xuanJiaoRecommendDetailItems){
		this.mContext = mContext;
		this.xuanJiaoRecommendDetailItems = xuanJiaoRecommendDetailItems;
		// Loader rooted at the context's cache directory with disk caching on; failed loads show
		// R.drawable.head.
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir().getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
		httpUtils = new HttpUtils();
	}
	
	
	/**
	 * Swaps the reference only; no observer is notified here.
	 */
	public void setArray(ArrayList<XuanJiaoRecommendDetail.XuanJiaoRecommendDetailItem> xuanJiaoRecommendDetailItems2) {
		this.xuanJiaoRecommendDetailItems = xuanJiaoRecommendDetailItems2;
	}
	
	/**
	 * Field rather than local: each getView reassigns it before reading it, so its value matters
	 * only within one call.
	 */
	ViewHolder holder = null;
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter", "解绑");
	}
	@Override
	public int getCount() {
		return xuanJiaoRecommendDetailItems.size();
	}

	@Override
	public Object getItem(int position) {
		return xuanJiaoRecommendDetailItems.get(position);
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
			convertView = View.inflate(mContext,R.layout.item_xuanjiao_allstarts, null);
			holder = new ViewHolder();
			holder.iv_roundImageView = (RoundImageView) convertView.findViewById(R.id.iv_roundImageView);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}
		
		final XuanJiaoRecommendDetail.XuanJiaoRecommendDetailItem xuanJiaoRecommendDetailItem = xuanJiaoRecommendDetailItems.get(position);
		holder.tv_name.setText(xuanJiaoRecommendDetailItem._CName);
		// The else branch resets recycled cells, which would otherwise keep the previous item's
		// avatar.
		if(!TextUtils.isEmpty(xuanJiaoRecommendDetailItem._path)){
			bitmapUtils.display(holder.iv_roundImageView, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(xuanJiaoRecommendDetailItem._path));
		}else{
			holder.iv_roundImageView.setImageResource(R.drawable.head);
		}
		return convertView;
	}
	
	class ViewHolder{
		RoundImageView iv_roundImageView;
		TextView  tv_name;
	}
}

/*
 * Shows a ranked list of XuanJiaoRecommendAlStaItem entries. Each row has a round avatar, a
 * 1-based rank number, a name, a play name and a reason. The list starts empty and is filled
 * through setArray, and clearList empties it in place and notifies observers. Avatar paths pass
 * through EncodeAndDecodeUtil before the disk-cached BitmapUtils loads them, with R.drawable.head
 * as the fallback.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommendAlSta;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class XuanJiaoRecommendAllStarAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so getCount returns 0 before setArray is called.
	 */
	ArrayList<XuanJiaoRecommendAlSta.XuanJiaoRecommendAlStaItem> xuanJiaoRecommendAlStaItems = new ArrayList<XuanJiaoRecommendAlSta.XuanJiaoRecommendAlStaItem>();
	Context mContext;
	BitmapUtils bitmapUtils;
	
	public XuanJiaoRecommendAllStarAdapter(Context mContext){
		this.mContext = mContext;
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir().getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
	}
	
	/**
	 * Stores the caller's own list without notifying; clearList later clears that same list
	 * object, which empties it for the caller too.
	 */
	public void setArray(ArrayList<XuanJiaoRecommendAlSta.XuanJiaoRecommendAlStaItem> xuanJiaoRecommendAlStaItems) {
		this.xuanJiaoRecommendAlStaItems = xuanJiaoRecommendAlStaItems;
	}
	
	public void clearList(){
		// The null check covers a null list passed to setArray; notifyDataSetChanged runs in
		// either case.
		if(xuanJiaoRecommendAlStaItems != null){
    		xuanJiaoRecommendAlStaItems.clear();
    	}
		notifyDataSetChanged();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter", "解绑");
	}
	@Override
	public int getCount() {
		return xuanJiaoRecommendAlStaItems.size();
	}

	@Override
	public Object getItem(int position) {
		return xuanJiaoRecommendAlStaItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = View.inflate(mContext,R.layout.item_xuanjiao_recommend_allstar, null);
			holder = new ViewHolder();
			holder.iv_roundImageView = (RoundImageView) convertView.findViewById(R.id.iv_roundImageView);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_shu = (TextView) convertView.findViewById(R.id.tv_shu);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			convertView.setTag(holder);
		}
		
		XuanJiaoRecommendAlSta.XuanJiaoRecommendAlStaItem xuanJiaoRecommendAlStaItem = xuanJiaoRecommendAlStaItems.get(position);
		// A non-empty path is loaded through the cache; an empty path sets the default image
		// directly, which also replaces an avatar left on a recycled row.
		if(!TextUtils.isEmpty(xuanJiaoRecommendAlStaItem._path )){
			bitmapUtils.display(holder.iv_roundImageView, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(xuanJiaoRecommendAlStaItem._path ));
		}else{
			holder.iv_roundImageView.setImageResource(R.drawable.head);
		}
		// Every branch applies the same settings: the badge is shown, iv_pic is hidden, and the
		// text is position+1, so position 0 shows "1" and position 4 shows "5".
		if(position == 0){
			holder.tv_shu.setVisibility(View.VISIBLE);
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_shu.setBackgroundResource(R.drawable.paixu);
			holder.tv_shu.setText(""+(position+1));
		}else if(position == 1){
			holder.tv_shu.setVisibility(View.VISIBLE);
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_shu.setBackgroundResource(R.drawable.paixu);
			holder.tv_shu.setText(""+(position+1));
		}else if(position == 2){
			holder.tv_shu.setVisibility(View.VISIBLE);
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_shu.setBackgroundResource(R.drawable.paixu);
			holder.tv_shu.setText(""+(position+1));
		}else{
			holder.tv_shu.setVisibility(View.VISIBLE);
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_shu.setBackgroundResource(R.drawable.paixu);
			holder.tv_shu.setText(""+(position+1));
		}
		holder.tv_name.setText(xuanJiaoRecommendAlStaItem._CName);
		holder.tv_content.setText(xuanJiaoRecommendAlStaItem._playname);
		holder.tv_introduce.setText(xuanJiaoRecommendAlStaItem._reason);
		
		return convertView;
	}
	
	class ViewHolder{
		RoundImageView iv_roundImageView;
		ImageView iv_pic;
		TextView tv_shu,tv_name,tv_content,tv_introduce;
	}
}

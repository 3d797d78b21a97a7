/*
 * Shows recommended persons as rows, each with a round avatar, a name and a check mark that
 * appears when the item's isSelect flag is true. The adapter only reads isSelect, so whoever
 * toggles it must call notifyDataSetChanged for the mark to redraw. Avatars load through a
 * disk-cached BitmapUtils that falls back to the head drawable when a load fails. Recycled rows
 * get their holder back from the view tag.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.RecommendGuanZhu;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class RecommendGuanZhuAdapter extends BaseAdapter {
	ArrayList<RecommendGuanZhu.RecommendGuanZhuItem> recommendGuanZhuItems;
	Context mContext;
	BitmapUtils bitmapUtils;

	public RecommendGuanZhuAdapter(Context mContext, ArrayList<RecommendGuanZhu.RecommendGuanZhuItem> recommendGuanZhuItems) {
		this.mContext = mContext;
		this.recommendGuanZhuItems = recommendGuanZhuItems;
		// Images are cached under the app's cache directory, whose files the system may delete
		// when storage runs low.
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir().getAbsolutePath());// 有缓存机制
		bitmapUtils.configDiskCacheEnabled(true);
		// A failed avatar load shows the same head image used for items with no path.
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
	}

	@Override
	public int getCount() {
		return recommendGuanZhuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return recommendGuanZhuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.item_recommendguanzhu, null);
			holder = new ViewHolder();
			holder.iv_roundImageView = (RoundImageView) convertView.findViewById(R.id.iv_roundImageView);
			holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}

		final RecommendGuanZhu.RecommendGuanZhuItem recommendGuanZhuItem = recommendGuanZhuItems.get(position);
		// A non-empty path goes through EncodeAndDecodeUtil before loading. An empty or null path
		// sets the head image directly, which also replaces any avatar left on a recycled row.
		if (!TextUtils.isEmpty(recommendGuanZhuItem._path)) {
			bitmapUtils.display(holder.iv_roundImageView,
					EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(recommendGuanZhuItem._path));
		} else {
			holder.iv_roundImageView.setImageResource(R.drawable.head);
		}

		// Both branches set the visibility, so a recycled row never keeps the previous item's
		// check mark.
		if (recommendGuanZhuItem.isSelect) {
			holder.iv_select.setVisibility(View.VISIBLE);
			holder.iv_select.setImageResource(R.drawable.select);
		} else {
			holder.iv_select.setVisibility(View.GONE);
		}
		holder.tv_name.setText(recommendGuanZhuItem._personname);
		return convertView;
	}

	/**
	 * Holds the three child views found once when a row is inflated.
	 */
	class ViewHolder {
		RoundImageView iv_roundImageView;
		ImageView iv_select;
		TextView tv_name;
	}
}

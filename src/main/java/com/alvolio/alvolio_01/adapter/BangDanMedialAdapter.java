/*
 * Binds a list of BandDanMedial items to ranking rows inflated from item_bangdan_medial, each
 * showing an avatar, a rank badge, a name, a rating and a play name. Callers either pass a list to
 * setArray or empty it with clearList, and both call notifyDataSetChanged so the ListView calls
 * getView again. getView reuses row views through a ViewHolder stored in the view's tag. Avatars
 * with a non-empty path go through EncodeAndDecodeUtil and are then handed to xUtils BitmapUtils,
 * with disk and memory caching under the activity's cache directory; rows without a path get the
 * head drawable.
 */
package com.alvolio.alvolio_01.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.BandDanMedial;
import com.alvolio.alvolio_01.url.imagechche.ImageCache;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class BangDanMedialAdapter extends BaseAdapter {
	private ImageCache manager;
	Activity mActivity;

	ArrayList<BandDanMedial.BandDanMedialItem> bangDanMedialItems = new ArrayList<BandDanMedial.BandDanMedialItem>();
	BitmapUtils bitmapUtils ;

	/**
	 * The activity is both the inflation context and the BitmapUtils context, and its cache
	 * directory becomes the root of the disk cache.
	 */
	public BangDanMedialAdapter(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		bitmapUtils = new BitmapUtils(mActivity , mActivity.getCacheDir().getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);

	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes the caller makes to it, and
	 * clearList, act on that same list.
	 */
	public void setArray(ArrayList<BandDanMedial.BandDanMedialItem> bangDanMedialItems) {
		this.bangDanMedialItems = bangDanMedialItems;
		notifyDataSetChanged();
	}

	/**
	 * Empties the held list in place, which also empties the list the caller gave to setArray; the
	 * list is refreshed even when the held reference is null.
	 */
	public void clearList() {
		if (bangDanMedialItems != null)
			bangDanMedialItems.clear();
		notifyDataSetChanged();
	}
	
	
	public void unregisterDataSetObserver(DataSetObserver observer){

		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter","解绑");
	}

	public int getCount() {
		return bangDanMedialItems.size();
	}

	public Object getItem(int position) {
		return bangDanMedialItems.get(position);
	}

	/**
	 * The id is the row position, so an item's id changes whenever items before it are added or
	 * removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	// 复用布局： ( 使用getTag() 与 setTag() )

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// 设置 View 和 ViewHolder，当convertView为空才inflate并setTag,否则直接重用convertView并getTag
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {

			convertView = View.inflate(mActivity, R.layout.item_bangdan_medial,
					null);
			viewHolder = new ViewHolder();
			viewHolder.iv_roundImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_roundImageView);

			viewHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			viewHolder.tv_shu = (TextView) convertView.findViewById(R.id.tv_shu);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_content =(TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
			
			
			convertView.setTag(viewHolder);
		}
		BandDanMedial.BandDanMedialItem mItem = bangDanMedialItems.get(position);
		// 头像

		if (!TextUtils.isEmpty(mItem._path)) {

			// BitmapUtils.display loads asynchronously, so the avatar can appear after getView has
			// returned.
			bitmapUtils.display(viewHolder.iv_roundImageView, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(mItem._path));
		} else{
			// Setting the placeholder here also replaces any avatar left on a recycled row.
			viewHolder.iv_roundImageView.setImageResource(R.drawable.head);
		}
		// Positions 0 to 2 get the image badges paihang1 to paihang3, and every other row shows
		// its one-based rank as text, so position 3 shows "4". Each branch sets the visibility of
		// both tv_shu and iv_pic because a recycled row may still be in the other state.
		if(position == 0){
			viewHolder.tv_shu.setVisibility(View.GONE);		
			viewHolder.iv_pic.setVisibility(View.VISIBLE);
			viewHolder.iv_pic.setBackgroundResource(R.drawable.paihang1);
		}else if(position ==1){
			viewHolder.tv_shu.setVisibility(View.GONE);		
			viewHolder.iv_pic.setVisibility(View.VISIBLE);	
			viewHolder.iv_pic.setBackgroundResource(R.drawable.paihang2);
		}else if(position ==2){
			viewHolder.tv_shu.setVisibility(View.GONE);		
			viewHolder.iv_pic.setVisibility(View.VISIBLE);	
			viewHolder.iv_pic.setBackgroundResource(R.drawable.paihang3);
		}
		else{
			viewHolder.tv_shu.setVisibility(View.VISIBLE);		
			viewHolder.iv_pic.setVisibility(View.GONE);
			viewHolder.tv_shu.setBackgroundResource(R.drawable.paixu);
			viewHolder.tv_shu.setText(""+(position +1));
		}
		viewHolder.tv_name.setText(mItem._CName);
		// Appending "" makes setText receive text; if _rating is an int, passing it alone would
		// make setText treat it as a string resource id.
		viewHolder.tv_fen.setText(mItem._rating+"");
		viewHolder.tv_content.setText(mItem._playname);
		

		return convertView;
	}

	class ViewHolder {
		RoundImageView iv_roundImageView;
		ImageView iv_pic;
		TextView tv_shu;
		TextView tv_name;
		TextView tv_content;
		TextView tv_fen;

	}
}

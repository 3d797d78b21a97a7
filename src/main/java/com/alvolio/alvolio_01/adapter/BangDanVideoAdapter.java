/*
 * Binds BandDanVideo items to ranking rows inflated from item_bangdan_film, each showing an
 * avatar, a rank badge, a name, a rating and a play name. setArray swaps in the caller's list and
 * clearList empties it, and each one calls notifyDataSetChanged so the list rebinds. getView
 * creates a ViewHolder only when it inflates a new row and otherwise reads it back from the
 * recycled view's tag. Non-empty avatar paths go through EncodeAndDecodeUtil and then xUtils
 * BitmapUtils, with disk and memory caching in the activity's cache directory; empty paths show
 * the head drawable.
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
import com.alvolio.alvolio_01.bean.BandDanVideo;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class BangDanVideoAdapter extends BaseAdapter {
	Activity mActivity;

	ArrayList<BandDanVideo.BandDanVideoItem> bandDanVideoItems;
	BitmapUtils bitmapUtils ;
	
    ArrayList<String> al ;
	/**
	 * Creates the image loader and starts with an empty list so getCount returns 0 until setArray
	 * is called.
	 */
	public BangDanVideoAdapter(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		bitmapUtils = new BitmapUtils(mActivity , mActivity.getCacheDir().getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);
		bandDanVideoItems = new ArrayList<BandDanVideo.BandDanVideoItem>();

	}

	/**
	 * The caller's list is kept by reference, so the caller and this adapter share it, and
	 * clearList empties it for both.
	 */
	public void setArray(ArrayList<BandDanVideo.BandDanVideoItem> bandDanVideoItems) {
		this.bandDanVideoItems= bandDanVideoItems;

        notifyDataSetChanged();
	}

	/**
	 * Clears in place and still notifies when the held list is null.
	 */
	public void clearList() {
		if (bandDanVideoItems != null)
		    bandDanVideoItems.clear();
		notifyDataSetChanged();
	}
	
	
	public void unregisterDataSetObserver(DataSetObserver observer){

		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter","解绑");
	}

	public int getCount() {
		return bandDanVideoItems.size();
	}

	public Object getItem(int position) {
		return bandDanVideoItems.get(position);
	}

	/**
	 * Position doubles as the id, so ids are not stable across data changes.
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

			convertView = View.inflate(mActivity, R.layout.item_bangdan_film,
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
		BandDanVideo.BandDanVideoItem mItem = bandDanVideoItems.get(position);
		// 头像

		if (!TextUtils.isEmpty(mItem._path)) {

			// The converted path is loaded asynchronously by BitmapUtils, so the avatar may appear
			// after the row is returned.
			bitmapUtils.display(viewHolder.iv_roundImageView, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(mItem._path));
		} else{
			// Resetting to the placeholder stops a recycled row from keeping another item's
			// avatar.
			viewHolder.iv_roundImageView.setImageResource(R.drawable.head);
		}
		// Ranks 1 to 3 use the paihang1 to paihang3 images, and later rows show their one-based
		// rank as text, for example "4" at position 3. Every branch sets both tv_shu and iv_pic
		// because a recycled row may carry the opposite visibility.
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
		// Concatenating "" passes text to setText; an int passed alone would be read as a resource
		// id.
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

/*
 * Binds BandDanRenQi items to ranking rows inflated from item_bangdan_renqi, each showing an
 * avatar, a rank badge, a name, a rating, and a signed change value with an arrow. setArray
 * replaces the held list and clearList empties it, and both call notifyDataSetChanged. getView
 * reuses row views through a ViewHolder kept as the view's tag. Avatars are requested from
 * ImageUtil.loadImageDefault under the app's external files directory, and the head drawable is
 * shown while it returns null. When ImageUtil later invokes the shared callback, the whole list
 * rebinds, so getView asks ImageUtil again for the rows on screen.
 */
package com.alvolio.alvolio_01.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.BandDanRenQi;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class BangDanRenQiAdapter extends BaseAdapter {
	Activity mActivity;
	ArrayList<BandDanRenQi.BandDanRenQiItem> bangDanRenQiItems;

	BitmapUtils bitmapUtils;

	/**
	 * The list starts empty so getCount returns 0 before setArray is called.
	 */
	public BangDanRenQiAdapter(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDiskCacheEnabled(true);


		bangDanRenQiItems = new ArrayList<BandDanRenQi.BandDanRenQiItem>();

	}

	/**
	 * Keeps the caller's list rather than a copy, so clearList later empties the caller's list as
	 * well.
	 */
	public void setArray(ArrayList<BandDanRenQi.BandDanRenQiItem> bangDanRenQiItems) {
		this.bangDanRenQiItems = bangDanRenQiItems;
		notifyDataSetChanged();
	}

	/**
	 * Clears in place and notifies even when the held list is null.
	 */
	public void clearList() {
		if (bangDanRenQiItems != null)
			bangDanRenQiItems.clear();
		notifyDataSetChanged();
	}
	
	
	public void unregisterDataSetObserver(DataSetObserver observer){

		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter","解绑");
	}

	public int getCount() {
		return bangDanRenQiItems.size();
	}

	public Object getItem(int position) {
		return bangDanRenQiItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 复用布局： ( 使用getTag() 与 setTag() )
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

		// Refreshes the whole list rather than one row, ignoring the bitmap and path it receives;
		// the rebind makes updateBitmapInList call loadImageDefault again for each visible row.
		@Override
		public void loadImage(Bitmap bm, String path) {
			//图片异步加载完成后刷新列表，否则已滚动过去的条目显示不到图片
				notifyDataSetChanged();
		}
	};
	

	// 更新list中的图片数据
	private void updateBitmapInList(final ViewHolder viewHolder,
			BandDanRenQi.BandDanRenQiItem item, final int position) {
		
		LogUtils.d("--pic:" + EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(item._path));
		
		// A non-null result is shown at once; a null result leaves the placeholder, and callback
		// is the hook ImageUtil uses once a load completes.
		Bitmap bitmap = ImageUtil.loadImageDefault(mActivity,
				mActivity.getExternalFilesDir(null),
				EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(item._path), callback,false);
		if (bitmap != null) {
			viewHolder.iv_roundImageView.setImageBitmap(bitmap);
		
			}
		else{
			// The placeholder also replaces an avatar left on a recycled row until the
			// callback-driven rebind provides the bitmap.
			viewHolder.iv_roundImageView.setImageResource(R.drawable.head);
		}
		

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// 设置 View 和 ViewHolder，当convertView为空才inflate并setTag,否则直接重用convertView并getTag
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {

			convertView = View.inflate(mActivity,
					R.layout.item_bangdan_renqi, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_roundImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_roundImageView);

			viewHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			viewHolder.iv_jiantou = (ImageView) convertView
					.findViewById(R.id.iv_jiantou);
			viewHolder.tv_shu = (TextView) convertView.findViewById(R.id.tv_shu);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_baifenshu =(TextView) convertView.findViewById(R.id.tv_baifenshu);
			viewHolder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
			
			
			convertView.setTag(viewHolder);
		}
		BandDanRenQi.BandDanRenQiItem mItem = bangDanRenQiItems.get(position);
		// 头像

		if (!TextUtils.isEmpty(mItem._path)) {
			updateBitmapInList(viewHolder, mItem, position);
		} else{
			viewHolder.iv_roundImageView.setImageResource(R.drawable.head);
		}
		viewHolder.tv_name.setText(mItem._CName);
		viewHolder.tv_fen.setText(mItem._rating+"");
		// The first character of _SR picks the arrow. "-" gives the down arrow with the value
		// shown as is, so "-2" shows "-2". "0" gives the flat icon and empty text. Any other first
		// character gives the up arrow with a "+" prefix, so "5" shows "+5".
		if(mItem._SR.length()>0){
			if(mItem._SR.substring(0, 1).equals("-")){
				viewHolder.iv_jiantou.setBackgroundResource(R.drawable.down);
				viewHolder.tv_baifenshu.setText(""+mItem._SR);
				
			}else if(mItem._SR.substring(0, 1).equals("0")){
				viewHolder.iv_jiantou.setBackgroundResource(R.drawable.ic_heng);
				viewHolder.tv_baifenshu.setText("");
			}else{
				viewHolder.iv_jiantou.setBackgroundResource(R.drawable.up);
				viewHolder.tv_baifenshu.setText("+"+mItem._SR);
			}
		}
	
		
		// Positions 0 to 2 show the paihang1 to paihang3 images, and later rows show their
		// one-based rank as text, so position 4 shows "5". Both views' visibility is set in every
		// branch because rows are recycled.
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
		

		return convertView;
	}

	class ViewHolder {
		RoundImageView iv_roundImageView;
		ImageView iv_pic;
		ImageView iv_jiantou;
		TextView tv_shu;
		TextView tv_name;
		TextView tv_baifenshu;
		TextView tv_fen;

	}
}

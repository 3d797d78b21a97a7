/*
 * Binds BangDanXiAi.DataBean items to ranking rows inflated from item_bangdan_xiai, each showing
 * an avatar, a name, a like count and a rank badge. setArray replaces the held list and clearList
 * empties it, and both trigger notifyDataSetChanged. getView reuses rows through a static
 * ViewHolder kept in each view's tag. Avatars come from ImageUtil.loadImageDefault under the app's
 * external files directory, and the head drawable stands in while it returns null. When ImageUtil
 * calls back, the shared callback refreshes the whole list, so getView requests the images again.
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
import com.alvolio.alvolio_01.bean.BangDanXiAi;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class BangDanXiAiAdapter extends BaseAdapter {
	Activity mActivity;
	ArrayList<BangDanXiAi.DataBean> bangDanXiAiItems;

	BitmapUtils bitmapUtils;

	/**
	 * Starts with an empty list so the adapter reports no rows before setArray.
	 */
	public BangDanXiAiAdapter(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDiskCacheEnabled(true);


		bangDanXiAiItems = new ArrayList<BangDanXiAi.DataBean>();

	}

	/**
	 * Holds the caller's list by reference; clearList therefore empties the caller's list too.
	 */
	public void setArray(ArrayList<BangDanXiAi.DataBean> bangDanXiAiItems) {
		this.bangDanXiAiItems = bangDanXiAiItems;
		notifyDataSetChanged();
	}

	/**
	 * Clears in place and notifies even when the held reference is null.
	 */
	public void clearList() {
		if (bangDanXiAiItems != null)
			bangDanXiAiItems.clear();
		notifyDataSetChanged();
	}
	
	
	public void unregisterDataSetObserver(DataSetObserver observer){

		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter","解绑");
	}

	public int getCount() {
		return bangDanXiAiItems.size();
	}

	public Object getItem(int position) {
		return bangDanXiAiItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	// 复用布局： ( 使用getTag() 与 setTag() )
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		
		// The bitmap and path arguments are ignored; refreshing the whole list makes each visible
		// row call updateBitmapInList again and pick up whatever ImageUtil now returns.
		@Override
		public void loadImage(Bitmap bm, String path) {
			//图片异步加载完成后刷新列表，否则已滚动过去的条目显示不到图片
				notifyDataSetChanged();
		}
	};
	private void updateBitmapInList(final ViewHolder viewHolder,
			BangDanXiAi.DataBean item, final int position) {
		
		// loadImageDefault returns a bitmap when it has one and null otherwise, and callback is
		// passed as the completion hook.
		Bitmap bitmap = ImageUtil.loadImageDefault(mActivity,
				mActivity.getExternalFilesDir(null),
				EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(item.get_path()), callback,false);
		if (bitmap != null) {
			viewHolder.iv_roundImageView.setImageBitmap(bitmap);
		}
		else{
			// Showing the placeholder on null also clears an avatar left on a recycled row.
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
					R.layout.item_bangdan_xiai, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_roundImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_roundImageView);

			viewHolder.iv_pic = (ImageView) convertView
					.findViewById(R.id.iv_pic);
			viewHolder.tv_shu = (TextView) convertView.findViewById(R.id.tv_shu);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_like_count = (TextView) convertView.findViewById(R.id.tv_like_count);

			convertView.setTag(viewHolder);
		}
		BangDanXiAi.DataBean mItem = bangDanXiAiItems.get(position);
		//头像

		if (!TextUtils.isEmpty(mItem.get_path())) {
			updateBitmapInList(viewHolder, mItem, position);
		} else{
			viewHolder.iv_roundImageView.setImageResource(R.drawable.head);
		}
		viewHolder.tv_name.setText(mItem.get_CName());
		viewHolder.tv_like_count.setText(mItem.get_likecount());
		
		// Positions 0 to 2 show paihang1 to paihang3, and later rows show their one-based rank, so
		// position 5 reads "6". Each branch sets visibility on both views because recycled rows
		// keep the last state.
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

	/**
	 * Being static, a holder keeps no reference to the adapter instance.
	 */
	static class ViewHolder {
		RoundImageView iv_roundImageView;
		ImageView iv_pic;
		TextView tv_shu;
		TextView tv_name;
		TextView tv_like_count;

	}
}

/*
 * Fills one recycled QianLi row for CommonAdapter: an avatar, a name, the _QLIndex value and a
 * rank badge, with a click on the avatar opening PersonActivity for that person. Avatars come from
 * ImageUtil.loadImageDefault, and its callback calls notifyDataSetChanged so rows rebind after a
 * load finishes. Rank is derived from the item's place in mDatas, not from a position argument.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.bean.QianLi;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;

import java.util.List;

public class BangQianLiAdapter extends CommonAdapter {

	public BangQianLiAdapter(Context mContext, List<QianLi.QianLiItem> datas,
							 int layoutId) {
		super(mContext, datas, layoutId);
	}
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

		@Override
		public void loadImage(Bitmap bm, String path) {
			//图片异步加载完成后刷新列表，否则已滚动过去的条目显示不到图片
			notifyDataSetChanged();
		}
	};
	@Override
	protected void convert(ViewHolder holder, Object item) {

		final QianLi.QianLiItem bb = (QianLi.QianLiItem)item;
		// 头像
		ImageView view = ((ImageView) holder.getView(R.id.iv_roundImageView));

		// An empty path skips ImageUtil and shows the head drawable directly; a null bitmap falls
		// back to the same drawable.
		if (!TextUtils.isEmpty(bb._path)) {
			Bitmap bitmap = ImageUtil.loadImageDefault(mContext,
					mContext.getExternalFilesDir(null),
					EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(bb._path), callback,false);
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
			else{
				view.setImageResource(R.drawable.head);
			}
		} else {
			view.setImageResource(R.drawable.head);
		}


		((TextView) holder.getView(R.id.tv_name)).setText(bb._CName);
		((TextView) holder.getView(R.id.tv_fen)).setText(bb._QLIndex);

		// The first three ranks are matched by reference against mDatas entries 0 to 2. Other rows
		// show indexOf plus one, which compares with equals and takes the first match, so the
		// fifth item shows "5".
		if (item == mDatas.get(0)) {
			holder.getView(R.id.tv_shu).setVisibility(View.GONE);
			holder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
			holder.getView(R.id.iv_pic).setBackgroundResource(
					R.drawable.paihang1);
		} else if (item == mDatas.get(1)) {
			holder.getView(R.id.tv_shu).setVisibility(View.GONE);
			holder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
			holder.getView(R.id.iv_pic).setBackgroundResource(
					R.drawable.paihang2);
		} else if (item == mDatas.get(2)) {
			holder.getView(R.id.tv_shu).setVisibility(View.GONE);
			holder.getView(R.id.iv_pic).setVisibility(View.VISIBLE);
			holder.getView(R.id.iv_pic).setBackgroundResource(
					R.drawable.paihang3);
		} else {
			holder.getView(R.id.tv_shu).setVisibility(View.VISIBLE);
			((TextView) holder.getView(R.id.tv_shu))
					.setText(String.valueOf(mDatas.indexOf(item) + 1));
			holder.getView(R.id.iv_pic).setVisibility(View.GONE);
		}
		// A new listener is set on every bind so a recycled avatar opens the person of its current
		// item; bb is final so the listener can capture it.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PersonActivity receives the person's id and name under the keys "personid" and
				// "personname".
				Intent in = new Intent(mContext, PersonActivity.class);
				in.putExtra("personid",bb._personid);
				in.putExtra("personname",bb._CName);
				mContext.startActivity(in);
			}
		});
	}
}

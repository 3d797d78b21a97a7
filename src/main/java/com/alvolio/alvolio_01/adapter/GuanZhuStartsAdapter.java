/*
 * ListView adapter for a list of followed stars in which up to two rows are marked as the left and
 * right picks. The left pick gets one background and the right pick another, and both show the
 * avatar at 0.2 alpha. All other rows get a transparent background and full alpha. setPositionLeft
 * and setPositionRight move the marks and redraw, and getAnima moves the avatar of the last bound
 * row along a curve.
 */
package com.alvolio.alvolio_01.adapter;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.GuanZhuStarts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class GuanZhuStartsAdapter extends BaseAdapter {

	private GuanZhuStarts.GuanZhuStartsItem guanZhuStartsItem;

	/**颜色位置*/
	private int mPositionLeft = 1000;
	/**
	 * Both marks start at 1000, so no row below position 1000 is marked until a constructor
	 * argument or setter changes them.
	 */
	private int mPositionRight = 1000;

	ArrayList<GuanZhuStarts.GuanZhuStartsItem> guanZhuStartsItems;
	Context mContext;
	/**
	 * Reassigned on every getView, together with guanZhuStartsItem; after binding it refers to the
	 * last row bound, which is the row getAnima moves.
	 */
	ViewHolder holder;
	AlertDialog dialog;
	private HttpUtils httpUtils;
	BitmapUtils bitmapUtils;

	public GuanZhuStartsAdapter(Context context,
			ArrayList<GuanZhuStarts.GuanZhuStartsItem> array,int left,int right) {
		this.mContext = context;
		this.guanZhuStartsItems = array;
		this.mPositionLeft=left;
		this.mPositionRight=right;
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir()
				.getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true);// 启用磁盘缓存
		httpUtils = new HttpUtils();
	}

	public void setArray(ArrayList<GuanZhuStarts.GuanZhuStartsItem> array) {
		// Stores the caller's list without notifying, and the marks stay on the same positions
		// even if the items change.
		this.guanZhuStartsItems = array;
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter", "解绑");
	}

	@Override
	public int getCount() {
		return guanZhuStartsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return guanZhuStartsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 1.复用convertView
		// 2.防止ListView重复执行findViewById
		// 3.加holder
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext,
					R.layout.item_guanzhu_compare, null);

			holder = new ViewHolder();
			holder.iv_roundImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_roundImageView);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);

			
			holder.rl_background=(RelativeLayout) convertView.findViewById(R.id.rl_background);
			
			convertView.setTag(holder);
		}
		guanZhuStartsItem = guanZhuStartsItems.get(position);
		if (!TextUtils.isEmpty(guanZhuStartsItem._path)) {
			bitmapUtils.display(holder.iv_roundImageView, EncodeAndDecodeUtil
					.decodeAndEncodeForZhongWen(guanZhuStartsItem._path));
		} else {
			holder.iv_roundImageView.setImageResource(R.drawable.head);
		}

		holder.tv_name.setText(guanZhuStartsItem._personname);
		
		// The left check comes first, so when both marks point at the same position that row gets
		// the left background.
		if (this.mPositionLeft == position) {// 如果该项是左侧选中项
			holder.rl_background.setBackgroundResource(R.drawable.content_button_lanse2_normal);// 设置左侧选中项的背景颜色
			holder.iv_roundImageView.setAlpha(0.2f);
		} else if(this.mPositionRight == position) {
			holder.rl_background.setBackgroundResource(R.drawable.content_button_zise2_normal);// 设置右侧选中项的背景颜色
			holder.iv_roundImageView.setAlpha(0.2f);
		}else {
			holder.rl_background.setBackgroundResource(R.drawable.touming);// 未选中时背景透明
			// Unmarked rows get their background and alpha reset, because a recycled view keeps
			// the values of the row it showed before.
			holder.iv_roundImageView.setAlpha(1f);
		}
		
		return convertView;
	}

	public void setPositionLeft(int position) {
		this.mPositionLeft = position;
		notifyDataSetChanged();
	}
	
	public void setPositionRight(int position) {
		this.mPositionRight = position;
		notifyDataSetChanged();
	}
	
	public void getAnima() {
		ValueAnimator animator = ValueAnimator.ofObject(
				new TypeEvaluator<PointF>() {

					@Override
					public PointF evaluate(float fraction, PointF startValue,
							PointF endValue) {
						PointF point = new PointF();
						// The evaluator ignores startValue and endValue and builds the point from
						// fraction alone: x = 220 + 300 * fraction and y = 495 * fraction squared.
						// At fraction 0.5 the point is (370, 123.75), and at 1 it is (520, 495).
						point.x = 220 + (3 * 100 * fraction);
						point.y = 55 * (3 * fraction) * (3 * fraction);
						return point;
					}
				}, new PointF(0, 0));
		// With a linear interpolator over 3000 ms, fraction grows evenly with time, so x moves at
		// a steady rate while y speeds up.
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(3000);
		animator.start();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each update sets the absolute X and Y of the avatar in holder.
				PointF pointF = (PointF) animation.getAnimatedValue();
				holder.iv_roundImageView.setX(pointF.x);
				holder.iv_roundImageView.setY(pointF.y);
			}
		});
	}

	class ViewHolder {

		RoundImageView iv_roundImageView;
		TextView tv_name;
		RelativeLayout rl_background;
	}
}

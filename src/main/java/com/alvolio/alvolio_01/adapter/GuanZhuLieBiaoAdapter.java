/*
 * ListView adapter for a list of followed people; each row shows an avatar, the person's name, a
 * play name and a follow-state button chosen by isGuan. Tapping the button on a followed row opens
 * a confirm dialog. Confirming sends a GET request with the current user id and the person id, and
 * a response Code of 200 removes that row and redraws the list. The list can be replaced with
 * setArray or emptied with clearList.
 */
package com.alvolio.alvolio_01.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.bean.GuanZhuLieBiao;
import com.alvolio.alvolio_01.bean.QuXiaoGuanZhu;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.MyAlertDialog;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class GuanZhuLieBiaoAdapter extends BaseAdapter {

	ArrayList<GuanZhuLieBiao.GuanZhuLieBiaoItem> guanZhuLieBiaoItems = new ArrayList<GuanZhuLieBiao.GuanZhuLieBiaoItem>();
	Context mContext;
	/**
	 * Shared by all rows and reassigned on every getView call; only the row being bound reads it
	 * during that call.
	 */
	ViewHolder holder;
	AlertDialog dialog;
	private HttpUtils httpUtils;
	BitmapUtils bitmapUtils;
	/**
	 * Holds the most recently opened confirm dialog; the dialog's own callbacks dismiss it through
	 * this field.
	 */
	MyAlertDialog myAlertDialog;

	public GuanZhuLieBiaoAdapter(Context context) {
		this.mContext = context;
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir()
				.getAbsolutePath());
		bitmapUtils.configDiskCacheEnabled(true);// 启用磁盘缓存
		httpUtils = new HttpUtils();
	}
	
	public void setArray(ArrayList<GuanZhuLieBiao.GuanZhuLieBiaoItem> array){
		// Stores the caller's list itself and does not notify, so call notifyDataSetChanged
		// afterwards to redraw.
		this.guanZhuLieBiaoItems= array;
	}
	
	public void clearList(){
		if(guanZhuLieBiaoItems!=null){
			// Clears the list in place, so a list handed to setArray is emptied for its owner too.
			guanZhuLieBiaoItems.clear();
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
		return guanZhuLieBiaoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return guanZhuLieBiaoItems.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_guanzhu_liebiao,
					null);

			holder = new ViewHolder();
			holder.iv_roundImageView = (RoundImageView) convertView
					.findViewById(R.id.iv_roundImageView);
			holder.iv_guanzhu = (ImageView) convertView
					.findViewById(R.id.iv_guanzhu);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);

			convertView.setTag(holder);
		}
		final GuanZhuLieBiao.GuanZhuLieBiaoItem guanZhuLieBiaoItem = guanZhuLieBiaoItems
				.get(position);
		if (!TextUtils.isEmpty(guanZhuLieBiaoItem._path)) {
			// The path goes through EncodeAndDecodeUtil before BitmapUtils loads it, using the
			// disk cache turned on in the constructor.
			bitmapUtils.display(holder.iv_roundImageView, EncodeAndDecodeUtil
					.decodeAndEncodeForZhongWen(guanZhuLieBiaoItem._path));
		} else {
			// The fallback shows the default head image from the drawable resource.
			holder.iv_roundImageView.setImageResource(R.drawable.head);
		}

		holder.tv_name.setText(guanZhuLieBiaoItem._personname);
		// The button image is set on every bind in both branches, because a recycled row would
		// otherwise keep the previous row's image.
		if (!guanZhuLieBiaoItem.isGuan) {
			holder.iv_guanzhu.setImageResource(R.drawable.btn_guanzhu);
		} else {
			holder.iv_guanzhu.setImageResource(R.drawable.btn_yiguanzhu);
		}

		holder.tv_content.setText(guanZhuLieBiaoItem._playname);

		// A new listener is set on every bind, so a recycled button acts on the item it now shows,
		// captured as guanZhuLieBiaoItem.
		holder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only followed rows react; a tap on an unfollowed row does nothing.
				if (guanZhuLieBiaoItem.isGuan) {
					myAlertDialog = new MyAlertDialog(mContext, "确定不再关注？") {

						@Override
						public void sure_ClickCallBack() {
							myAlertDialog.dismiss();
							System.out.println("url:"
									+ (UrlContansts.Starts_GuanZhu_Delete
											+ "?userid="
											+ AlvoLioApplication.getInstance().userid + "&follows=" + guanZhuLieBiaoItem._personid));
							httpUtils.send(
									HttpRequest.HttpMethod.GET,
									UrlContansts.Starts_GuanZhu_Delete
											+ "?userid="
											+ AlvoLioApplication
													.getInstance().userid
											+ "&follows="
											+ guanZhuLieBiaoItem._personid,
									new RequestCallBack<String>() {

										@Override
										public void onSuccess(
												ResponseInfo<String> arg0) {
											QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils
													.jsonToBean(arg0.result,
															QuXiaoGuanZhu.class);
											// Only a response whose Code is 200 changes the list;
											// any other code leaves the row in place.
											if (quXiaoGuanZhu.Code == 200) {
												// The bound item itself is removed, so earlier
												// removals do not shift which row goes.
												guanZhuLieBiaoItems
														.remove(guanZhuLieBiaoItem);
												notifyDataSetChanged();
												
												// position is the value captured when this row was
												// bound, so the broadcast goes out when the removed
												// row was bound first in the list.
												if (position==0) {
													Intent intent=new Intent("adapter");
													GuanZhuLieBiaoAdapter.this.mContext.sendBroadcast(intent);
												}
											}
										}

										@Override
										public void onFailure(
												HttpException arg0, String arg1) {

										}
									});
						}

						@Override
						public void cancel_ClickCallBack() {
							myAlertDialog.dismiss();
						}
					};
					myAlertDialog.show();
				}
			}
		});

		return convertView;
	}

	class ViewHolder {

		RoundImageView iv_roundImageView;
		ImageView iv_guanzhu;
		TextView tv_name;
		TextView tv_content;
	}
}

/*
 * Shows person search results: an avatar, a name, a work text and a follow button whose image
 * follows the item's _flag ("no" shows the follow image, anything else the followed image). A tap
 * does nothing when isLoginUtils.isLogin returns true. Otherwise it sends a GET to the save or
 * delete follow endpoint with the app-wide userid and the item's personid. When the parsed reply
 * has Code 200, the tap flips both the button image and the item's _flag, so later binds of that
 * item match. The owner can set isInSearchStarListActivity to hide the button.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.bean.QuXiaoGuanZhu;
import com.alvolio.alvolio_01.bean.SearchResult;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.utils.isLoginUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	Context mContext;
	ArrayList<SearchResult.SearchResultItem> searchResultItems;
	BitmapUtils bitmapUtils;
	private HttpUtils httpUtils;
	/**
	 * Read on every bind; when true, every row's follow button is hidden.
	 */
	public boolean isInSearchStarListActivity;

	public SearchResultAdapter(Context mContext, ArrayList<SearchResult.SearchResultItem> searchResultItems) {
		this.mContext = mContext;
		this.searchResultItems = searchResultItems;
		// The disk cache sits under the app cache directory, and failed avatar loads show the head
		// image.
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir().getAbsolutePath());// 有缓存机制
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);
		httpUtils = new HttpUtils();
	}

	/**
	 * Swaps the backing list without notifying, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setArray(ArrayList<SearchResult.SearchResultItem> searchResultItems) {
		this.searchResultItems = searchResultItems;
	}

	// 设置解绑，在这里输出一条解绑的日志
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter", "解绑");
	}

	@Override
	public int getCount() {
		return searchResultItems.size();
	}

	@Override
	public Object getItem(int position) {
		return searchResultItems.get(position);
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
			convertView = View.inflate(mContext, R.layout.item_search_result, null);
			holder = new ViewHolder();
			holder.iv_roundImageView = (RoundImageView) convertView.findViewById(R.id.iv_roundImageView);
			holder.iv_guanzhu = (ImageView) convertView.findViewById(R.id.iv_guanzhu);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		}

		final SearchResult.SearchResultItem searchResultItem = searchResultItems.get(position);
		// A non-empty path is passed through EncodeAndDecodeUtil before loading; otherwise the
		// head image is set directly, replacing any avatar left from a recycled row.
		if (!TextUtils.isEmpty(searchResultItem._path)) {
			bitmapUtils.display(holder.iv_roundImageView,
					EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(searchResultItem._path));
		} else {
			holder.iv_roundImageView.setImageResource(R.drawable.head);
		}

		holder.tv_name.setText(searchResultItem._CName);
		holder.tv_content.setText(searchResultItem._work);
		// equals is called on _flag, so it must be non-null. Any value other than "no" shows the
		// followed image.
		if (searchResultItem._flag.equals("no")) {
			holder.iv_guanzhu.setImageResource(R.drawable.btn_guanzhu);
		} else {
			holder.iv_guanzhu.setImageResource(R.drawable.btn_yiguanzhu);
		}

		// This only hides the button and never sets it back to visible; since the flag belongs to
		// the adapter, it applies to all rows alike.
		if (isInSearchStarListActivity) {
			holder.iv_guanzhu.setVisibility(View.INVISIBLE);
		}

		// Final copy of the holder so the callbacks below can reach the button.
		final ViewHolder holder1 = holder;

		holder.iv_guanzhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A true result ends the tap here. Otherwise, a flag of "no" sends the save
				// request and "yes" sends the delete request; any other value sends nothing.
				if (isLoginUtils.isLogin(mContext, "")) {
				} else {
					// 进行关注的网络请求
					if (searchResultItem._flag.equals("no")) {
						// flag == no，add 关注
						httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Starts_GuanZhu_Save + "?userid="
								+ AlvoLioApplication.getInstance().userid + "&follows=" + searchResultItem._personid,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// The reply of the follow request is parsed into
										// QuXiaoGuanZhu, and only Code 200 changes anything.
										QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils.jsonToBean(responseInfo.result,
												QuXiaoGuanZhu.class);
										if (quXiaoGuanZhu.Code == 200) {
											holder1.iv_guanzhu.setImageResource(R.drawable.btn_yiguanzhu);
											// Example: an item with _flag "no" gets Code 200, the
											// image becomes btn_yiguanzhu and _flag becomes "yes",
											// so the next tap sends the delete request.
											searchResultItem._flag = "yes";
										}
									}
									// On failure the button and the flag stay as they were.
									@Override
									public void onFailure(HttpException e, String s) {
									}
								});
					} else if (searchResultItem._flag.equals("yes")) {
						// flag == yes，cancle 关注
						httpUtils.send(HttpRequest.HttpMethod.GET, UrlContansts.Starts_GuanZhu_Delete + "?userid="
								+ AlvoLioApplication.getInstance().userid + "&follows=" + searchResultItem._personid,
								new RequestCallBack<String>() {
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// The unfollow reply is parsed the same way, and Code 200
										// flips the item back to "no".
										QuXiaoGuanZhu quXiaoGuanZhu = GsonUtils.jsonToBean(responseInfo.result,
												QuXiaoGuanZhu.class);
										if (quXiaoGuanZhu.Code == 200) {
											holder1.iv_guanzhu.setImageResource(R.drawable.btn_guanzhu);
											searchResultItem._flag = "no";
										}
									}
									// On failure the item stays followed and its image is
									// unchanged.
									@Override
									public void onFailure(HttpException e, String s) {
									}
								});
					}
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

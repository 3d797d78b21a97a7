/*
 * Shows agent companies in a list, either all of them or only those the user follows.
 * notifyDataSetChanged is overridden to rebuild the followed sublist from UserInfoManager before
 * notifying, so every list change, filter switch, image arrival and follow toggle keeps that
 * sublist current. getView binds each row and wires its follow button to followAgency or
 * unFollowAgency. Those two methods change the local follow state and icon at once, send a GET
 * request, and put both back if the server rejects the change or the request fails.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.UserInfoManager;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.bean.AgentCompany;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AgentCompanyAdapter extends BaseAdapter {
	Activity mActivity;
	BitmapUtils bitmapUtils;
	/**
	 * When true, getCount, getItem and getView read mFollowedItemList instead of mItemList.
	 */
	private boolean showFollowedOnly = false;
	ArrayList<AgentCompany.AgentCompanyItem> mItemList;
	/**
	 * Derived from mItemList and rebuilt only inside notifyDataSetChanged, so it must not be
	 * edited directly.
	 */
	ArrayList<AgentCompany.AgentCompanyItem> mFollowedItemList;
	public AgentCompanyAdapter(Activity activity) {
		mActivity = activity;
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDiskCacheEnabled(true);
		mItemList = new ArrayList<AgentCompany.AgentCompanyItem>();
	}
	
	/**
	 * Calls notifyDataSetChanged, which rebuilds the followed sublist, so the filtered view
	 * reflects current follow state.
	 */
	public void showFollowedOnly(boolean followedOnly) {
		this.showFollowedOnly = followedOnly;
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the caller's list by reference rather than copying it; a null list is treated as empty
	 * by getActualItemList.
	 */
	public void setItemList(ArrayList<AgentCompany.AgentCompanyItem> list){
		mItemList = list;
		notifyDataSetChanged();
	}
	/**
	 * Appends to the current list, creating it first if setItemList left it null.
	 */
	public void addItemList(ArrayList<AgentCompany.AgentCompanyItem> list){
		if (mItemList == null) {
			mItemList = new ArrayList<AgentCompany.AgentCompanyItem>();
		}
		mItemList.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Filters mItemList through UserInfoManager into a new list and only then notifies. If the
	 * order were reversed, getCount and getView would run against a stale followed list.
	 */
	@Override
	public void notifyDataSetChanged() {
		ArrayList<AgentCompany.AgentCompanyItem> followedItemList = new ArrayList<AgentCompany.AgentCompanyItem>();
		if (mItemList != null) {
			for (AgentCompany.AgentCompanyItem agentCompanyItem: mItemList) {
				if (UserInfoManager.get().isAgencyFollowed(agentCompanyItem._Agencyid)) {
					followedItemList.add(agentCompanyItem);
				}
			}
		}
		this.mFollowedItemList = followedItemList;
		super.notifyDataSetChanged();
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}
	
	@Override
	public int getCount() {
		return getActualItemList().size();
	}
	
	/**
	 * An empty or null mItemList gives a fresh empty list in either mode, so with no items
	 * getCount returns 0 even while followed-only is on.
	 */
	private List<AgentCompany.AgentCompanyItem> getActualItemList() {
		if (mItemList == null || mItemList.size() == 0) {
			return new ArrayList<AgentCompany.AgentCompanyItem>();
		} else {
			if (showFollowedOnly) {
				return mFollowedItemList;
			} else {
				return mItemList;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		return getActualItemList().get(position);
	}

	/**
	 * Ids are positions, so an id does not identify a company once the list or the filter changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses a recycled row through the ViewHolder in its tag, or inflates a row and caches its
	 * child views the first time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView != null) {
			viewHolder = (ViewHolder)convertView.getTag();
		} else {
			convertView = View.inflate(mActivity, R.layout.item_agent_company,
					null);
			viewHolder = new ViewHolder();
			viewHolder.logoImageView = (ImageView)convertView.findViewById(R.id.logo_view);
			viewHolder.followImageView = (ImageView)convertView.findViewById(R.id.follow_view);
			viewHolder.nameTextView = (TextView)convertView.findViewById(R.id.name_text);
			viewHolder.introduceTextView = (TextView)convertView.findViewById(R.id.introduce_text);
			convertView.setTag(viewHolder);
		}
		// The position indexes the active list, which is the followed sublist in followed-only
		// mode.
		final AgentCompany.AgentCompanyItem agentCompanyItem = (AgentCompany.AgentCompanyItem)getItem(position);
		// loadImageDefault returns a bitmap only when one is available now. Otherwise the launcher
		// icon is shown, and the callback field refreshes the list once the image arrives.
		if (!TextUtils.isEmpty(agentCompanyItem._logo)) {
			Bitmap bm = ImageUtil.loadImageDefault(mActivity,
					mActivity.getExternalFilesDir(null),
					EncodeAndDecodeUtil
					.decodeAndEncodeForZhongWen(agentCompanyItem._logo),
					callback, false);
			if (bm != null) {
				viewHolder.logoImageView.setImageBitmap(bm);
			} else {
				viewHolder.logoImageView.setImageResource(R.drawable.ic_launcher);
			}

		} else {
			viewHolder.logoImageView.setImageResource(R.drawable.ic_launcher);
		}
		
		viewHolder.nameTextView.setText(agentCompanyItem._CompanyName);
		viewHolder.introduceTextView.setText(agentCompanyItem._Introduction);
		
		// The icon and click listener are set on every bind because a recycled row may still carry
		// the previous company's state and listener.
		if (UserInfoManager.get().isAgencyFollowed(agentCompanyItem._Agencyid)) {
			viewHolder.followImageView.setImageResource(R.drawable.btn_yiguanzhu);
			final ViewHolder holder = viewHolder;
			viewHolder.followImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					unFollowAgency(agentCompanyItem, holder.followImageView);
				}
			});
		} else {
			viewHolder.followImageView.setImageResource(R.drawable.btn_guanzhu);
			final ViewHolder holder = viewHolder;
				viewHolder.followImageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					followAgency(agentCompanyItem, holder.followImageView);
				}
			});
		}
		
		return convertView;
	}
	
	/**
	 * When a logo finishes loading, the whole list is refreshed, so getView runs again for visible
	 * rows and asks loadImageDefault for the logo once more.
	 */
	ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String url) {
			notifyDataSetChanged();
		}
	};

	/**
	 * Does nothing for a logged-out user. Otherwise it marks the agency followed and swaps the
	 * icon before sending the request, so the button responds at once.
	 */
	public void followAgency(final AgentCompany.AgentCompanyItem agentCompanyItem, final ImageView followImageView) {
		if (!AlvoLioApplication.getInstance().hasLogged()) {
			return;
		}
		UserInfoManager.get().setAgencyFollowed(agentCompanyItem._Agencyid, true);
		followImageView.setImageResource(R.drawable.btn_yiguanzhu);
		// A 4000 ms connection timeout, with current and default cache expiry set to 0, so this
		// GET is not answered from xUtils' cache.
		HttpUtils http = new HttpUtils(4000);
		http.configCurrentHttpCacheExpiry(0);
	    // 默认缓存时间 毫秒
		http.configDefaultHttpCacheExpiry(0);
		// The agency id goes in the follows parameter, followed by whatever
		// AlvoLioApplication.getAuthParams appends.
		String url = UrlContansts.FOLLOW_AGENCY
				+ "?follows=" + agentCompanyItem._Agencyid
				+ AlvoLioApplication.getAuthParams(null);
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Result result = GsonUtils.jsonToBean(response.result, Result.class);
						// Either test is enough for success: Code 200, or Success equal to "True"
						// in any case, such as "true". A null parse result counts as failure and
						// shows the fixed fallback text.
						if (result != null && (result.Code == 200 || "True".equalsIgnoreCase(result.Success))) {
							ToastUtils.show(mActivity, "关注成功");
						} else {
							ToastUtils.show(mActivity, result != null ? result.Msg : "关注失败");
							UserInfoManager.get().setAgencyFollowed(agentCompanyItem._Agencyid, false);
							followImageView.setImageResource(R.drawable.btn_guanzhu);
						}
						// Runs after both outcomes of a server reply, then refreshes so the
						// followed sublist picks up the final state.
						UserInfoManager.get().updateFollowedAgencys();
						notifyDataSetChanged();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						UserInfoManager.get().setAgencyFollowed(agentCompanyItem._Agencyid, false);
						followImageView.setImageResource(R.drawable.btn_guanzhu);
						notifyDataSetChanged();
					}
		});
	}
	
	/**
	 * Mirror of followAgency using UNFOLLOW_AGENCY. It clears the follow state at once and
	 * restores it if the server rejects the change or the request fails.
	 */
	public void unFollowAgency(final AgentCompany.AgentCompanyItem agentCompanyItem, final ImageView followImageView) {
		if (!AlvoLioApplication.getInstance().hasLogged()) {
			return;
		}
		UserInfoManager.get().setAgencyFollowed(agentCompanyItem._Agencyid, false);
		followImageView.setImageResource(R.drawable.btn_guanzhu);
		HttpUtils http = new HttpUtils(4000);
		http.configCurrentHttpCacheExpiry(0);
	    // 默认缓存时间 毫秒
		http.configDefaultHttpCacheExpiry(0);
		String url = UrlContansts.UNFOLLOW_AGENCY
				+ "?follows=" + agentCompanyItem._Agencyid
				+ AlvoLioApplication.getAuthParams(null);
		http.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Result result = GsonUtils.jsonToBean(response.result, Result.class);
						if (result != null && (result.Code == 200 || "True".equalsIgnoreCase(result.Success))) {
							ToastUtils.show(mActivity, "取消关注成功");
						} else {
							ToastUtils.show(mActivity, result != null ? result.Msg : "取消关注失败");
							UserInfoManager.get().setAgencyFollowed(agentCompanyItem._Agencyid, true);
							followImageView.setImageResource(R.drawable.btn_yiguanzhu);
						}
						UserInfoManager.get().updateFollowedAgencys();
						notifyDataSetChanged();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						UserInfoManager.get().setAgencyFollowed(agentCompanyItem._Agencyid, true);
						followImageView.setImageResource(R.drawable.btn_yiguanzhu);
						notifyDataSetChanged();
					}
		});
	}

	/**
	 * Caches a row's child views so getView skips findViewById on recycled rows.
	 */
	class ViewHolder {
		ImageView logoImageView;
		ImageView followImageView;
		TextView nameTextView;
		TextView introduceTextView;
	}

	/**
	 * Clears the list in place, which also empties any list the caller passed to setItemList. When
	 * the list is null it does not notify.
	 */
	public void removeAll() {
		if (mItemList != null) {
			mItemList.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the adapter's own list object, not a copy.
	 */
	public ArrayList<AgentCompany.AgentCompanyItem> getItemList() {
		return mItemList;
	}
}

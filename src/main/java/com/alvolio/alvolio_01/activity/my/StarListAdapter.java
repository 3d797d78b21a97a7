/*
 * Turns a list of AgentStarItem into rows showing a star's photo, name and schedule range, with
 * controls to view the profile, edit, delete, and open a detail popup. The activity feeds it
 * through setItemList, which replaces the list, and addItemList, which appends; removeItem drops a
 * row once a delete succeeds on the server. getCount and getItem both read through
 * getActualItemList, so a null list behaves as an empty one. Photos come from ImageUtil, whose
 * callback redraws the whole list when it reports an image.
 */
package com.alvolio.alvolio_01.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.activity.agent.StarViewPopupWindow;
import com.alvolio.alvolio_01.bean.AgentStar;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;
import com.alvolio.alvolio_01.view.MyAlertDialog;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class StarListAdapter extends BaseAdapter {
	Activity mActivity;
	BitmapUtils bitmapUtils;
	ArrayList<AgentStar.AgentStarItem> mFollowedItemList;
	/**
	 * The list getView reads from; it is null after setItemList(null), which getActualItemList
	 * then treats as empty.
	 */
	ArrayList<AgentStar.AgentStarItem> mItemList;

    private HttpUtils httpUtils;
    /**
     * Holds the confirmation dialog most recently opened by a delete button; its own callbacks
     * dismiss it through this field.
     */
    private MyAlertDialog myAlertDialog;
    
	public StarListAdapter(Activity activity) {
		mActivity = activity;
		bitmapUtils = new BitmapUtils(mActivity);
		bitmapUtils.configDiskCacheEnabled(true);
		mItemList = new ArrayList<AgentStar.AgentStarItem>();
        httpUtils = new HttpUtils(4000);
	}

	public void setItemList(ArrayList<AgentStar.AgentStarItem> itemItemList) {
		// Keeps the caller's list object itself rather than building a new one, so a later
		// addItemList appends into that same list.
		mItemList = itemItemList;
		notifyDataSetChanged();
	}

	public void addItemList(ArrayList<AgentStar.AgentStarItem> itemItemList) {
		// Covers the case where setItemList was given null: a fresh list is started so the page
		// can still be appended.
		if (mItemList == null) {
			mItemList = new ArrayList<AgentStar.AgentStarItem>();
		}
		mItemList.addAll(itemItemList);
		notifyDataSetChanged();
	}

    public void removeItem(AgentStar.AgentStarItem item) {
        if (mItemList != null) {
            // List.remove(Object) drops the first element equal to item; if none matches, the list
            // is unchanged but the view is still notified.
            mItemList.remove(item);
            notifyDataSetChanged();
        }
    }

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return getActualItemList().size();
	}

	private List<AgentStar.AgentStarItem> getActualItemList() {
		// A null or empty mItemList yields a new empty list, so getCount reports 0 and no row is
		// drawn.
		if (mItemList == null || mItemList.size() == 0) {
			return new ArrayList<AgentStar.AgentStarItem>();
		} else {
			return mItemList;
		}
	}

	@Override
	public Object getItem(int position) {
		final List<AgentStar.AgentStarItem> recipeList = getActualItemList();
		return recipeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an id follows the row's place and shifts when an earlier row
		// is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
                        final ViewGroup parent) {
		ViewHolder viewHolder;

		// Recycled rows carry their ViewHolder in the tag, so the findViewById lookups run only
		// when a row is first inflated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mActivity, R.layout.item_agent_star, null);
			viewHolder = new ViewHolder();
			viewHolder.mPhotoView = (RoundImageView) convertView.findViewById(R.id.photo_view);
			viewHolder.mNameTextView = (TextView)convertView.findViewById(R.id.name_text);
			viewHolder.mScheduleTextView = (TextView)convertView.findViewById(R.id.schedule_text);
			viewHolder.mViewDataTextView = (TextView)convertView.findViewById(R.id.view_data);
            viewHolder.deleteImageView = (ImageView)convertView.findViewById(R.id.deleteImg);
            viewHolder.editImageView = (ImageView)convertView.findViewById(R.id.editImg);
			viewHolder.privateMessageText = (TextView)convertView.findViewById(R.id.private_message_text);
			viewHolder.mView = convertView;
			convertView.setTag(viewHolder);
		}

		// Every listener below is set again on each call because a recycled row may now show a
		// different star; each one captures this item.
		final AgentStar.AgentStarItem agentStarItem = (AgentStar.AgentStarItem) getItem(position);

		// 明星头像
		if(!TextUtils.isEmpty(agentStarItem._Img_Path)) {
			// When ImageUtil has no bitmap to return, the launcher icon is shown; once it calls
			// callback the list redraws and this lookup runs again.
			Bitmap bitmap = ImageUtil.loadImageDefault(mActivity, mActivity.getExternalFilesDir(null), EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(agentStarItem._Img_Path), callback, false);
			if (bitmap != null) {
				viewHolder.mPhotoView.setImageBitmap(bitmap);
			} else {
				viewHolder.mPhotoView.setImageResource(R.drawable.ic_launcher);
			}
		} else {
			viewHolder.mPhotoView.setImageResource(R.drawable.ic_launcher);
		}

		// 姓名
		viewHolder.mNameTextView.setText(agentStarItem._CName);
		
		// 档期时间
		String scheduleTimeText = getDateString(agentStarItem._ScheduleStartTime) + " - " + getDateString(agentStarItem._ScheduleEndTime);
		// Each end goes through getDateString, so a star with empty start and end times shows just
		// " - ".
		viewHolder.mScheduleTextView.setText(scheduleTimeText);
		
		// 查看资料
		viewHolder.mViewDataTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PersonActivity.class);
				intent.putExtra("personid", agentStarItem._personid);
				intent.putExtra("personname", agentStarItem._CName);
				mActivity.startActivity(intent);
			}
		});

		// 删除明星
        viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting needs confirmation: only sure_ClickCallBack sends the request, and
                // cancel just closes the dialog.
                myAlertDialog = new MyAlertDialog(mActivity, "确定删除该明星数据？") {
                    @Override
                    public void sure_ClickCallBack() {
                        // The row leaves the list only when the server reply reaches onSuccess; on
                        // failure the dialog closes and the row stays.
                        httpUtils.send(HttpRequest.HttpMethod.GET,
                                UrlContansts.Delete_Agency_Artist + "?ArtistId=" + agentStarItem._Artistid,
                                new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                                        removeItem(agentStarItem);
                                        myAlertDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        myAlertDialog.dismiss();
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
        });

		// 编辑明星
        viewHolder.editImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes 1 together with this star, where the post buttons on the list screens
                // pass 0 and no item.
                StartPostActivity.start(parent.getContext(), 1, agentStarItem);
            }
        });

		// 私信
		viewHolder.privateMessageText.setVisibility(View.INVISIBLE);
		
		viewHolder.mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap, shown centred over the window's decor view,
				// and then filled with this star by updateUI.
				StarViewPopupWindow starViewPopupWindow = new StarViewPopupWindow(mActivity);
				starViewPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				starViewPopupWindow.updateUI(agentStarItem);
			}
			
		});

		return convertView;
	}

    /**
     * Caches a row's child views once per inflate; mView is the row itself and carries the click
     * that opens the popup.
     */
    class ViewHolder {
        public RoundImageView mPhotoView;
        public TextView mNameTextView;
        public TextView mScheduleTextView;
        public TextView mViewDataTextView;
        public ImageView deleteImageView;
        public ImageView editImageView;
        public TextView privateMessageText;
        public View mView;
    }
    
    // 取空格前的日期部分，并把 "/" 换成 "."
    private String getDateString(String dateOStr) { 
    	if(TextUtils.isEmpty(dateOStr)) {
    		return "";
    	} else {
    		// Keeps the text before the first space and swaps slashes for dots: "Y/M/D hh:mm"
    		// becomes "Y.M.D"; text with no space is kept whole before the swap.
    		int spaceIndex = dateOStr.indexOf(' ');
    		String dateString = spaceIndex >= 0 ? dateOStr.substring(0, spaceIndex) : dateOStr;
    		dateString = dateString.replace("/", ".");
    		return dateString;
    	}
    }
    
    /**
     * One callback serves every row, so any reported image triggers notifyDataSetChanged for the
     * whole list rather than only the row that asked.
     */
    ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {
		@Override
		public void loadImage(Bitmap bitmap, String url) {
			notifyDataSetChanged();
		}
	};
}

/*
 * Backs the tweet list. It holds the rows in mItemList, builds one row per tweet with its picture,
 * title and a delete button, and removes a tweet on the server after the user confirms. Pictures
 * come from ImageUtil, with a placeholder shown while one is not ready; the shared callback calls
 * notifyDataSetChanged when loading finishes so that rows are rebuilt. A deletion changes the
 * local list through removeItem, and only after the server reports success.
 */
package com.alvolio.alvolio_01.activity.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.bean.AgentTweet;
import com.alvolio.alvolio_01.bean.Result;
import com.alvolio.alvolio_01.url.UrlContansts;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.GsonUtils;
import com.alvolio.alvolio_01.utils.ToastUtils;
import com.alvolio.alvolio_01.utils.cache.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TweetListAdapter extends BaseAdapter {

    /**
     * Rows shown by the list; it may be the very list passed to setItemList, or null after
     * setItemList(null).
     */
    ArrayList<AgentTweet.AgentTweetItem> mItemList;
    ArrayList<AgentTweet.AgentTweetItem> mFollowedItemList;

    Activity mActivity;

    BitmapUtils bitmapUtils;

	public TweetListAdapter(Activity activity) {

        mActivity = activity;

        bitmapUtils = new BitmapUtils(activity);
        bitmapUtils.configDiskCacheEnabled(true);
        // Starts empty so getCount returns 0 before the first page arrives.
        mItemList = new ArrayList<AgentTweet.AgentTweetItem>();
    }

    public void setItemList(ArrayList<AgentTweet.AgentTweetItem> itemList) {
        // The caller's list is kept by reference, not copied, so later addItemList calls append to
        // that same list.
        mItemList = itemList;
        notifyDataSetChanged();
    }

    public void addItemList(ArrayList<AgentTweet.AgentTweetItem> itemList) {
        // Covers an earlier setItemList(null); itemList itself must not be null, since
        // ArrayList.addAll throws NullPointerException on null.
        if(mItemList == null) {
            mItemList = new ArrayList<AgentTweet.AgentTweetItem>();
        }
        mItemList.addAll(itemList);
        notifyDataSetChanged();
    }

    public void removeItem(AgentTweet.AgentTweetItem item) {
        if(mItemList != null) {
            // Removes the first element equal to item by its equals method; if none matches, the
            // list is unchanged but the view is still refreshed.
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
        List<AgentTweet.AgentTweetItem> actualItemList = getActualItemList();
        return actualItemList.size();
	}

    private List<AgentTweet.AgentTweetItem> getActualItemList() {
        // Null and empty both yield a new empty list, so getCount is 0 and callers never see null.
        if(mItemList == null || mItemList.size() == 0) {
            return new ArrayList<AgentTweet.AgentTweetItem>();
        }

        return mItemList;
    }

	@Override
	public Object getItem(int position) {
        List<AgentTweet.AgentTweetItem> actualItemList = getActualItemList();
        // 根据位置获取动态
		return actualItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when an earlier item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so each holder lives
		// only for this call.
		View view = View.inflate(mActivity, R.layout.item_agent_tweet, null);
        /**
         * 相当于图纸对象，用来在布局xml文件中找到相应的控件，去描绘执行对应内容。
         */
        ViewHolder holder = new ViewHolder();
        holder.imageView = (ImageView) view.findViewById(R.id.image_view);
        holder.contentTextView = (TextView) view.findViewById(R.id.content_text);
        holder.removeView = (ImageView) view.findViewById(R.id.remove_view);

		/**
		 * 找到item对应内容的对象
		 */
        final AgentTweet.AgentTweetItem agentTweetItem = (AgentTweet.AgentTweetItem) getItem(position);

        // The picture URL passes through EncodeAndDecodeUtil before loading; when no bitmap comes
        // back, e.g. while a download is pending, the launcher icon stands in until the callback
        // redraws the list.
        if(!TextUtils.isEmpty(agentTweetItem._PicUrl)) {
            Bitmap bitmap = ImageUtil.loadImageDefault(mActivity, mActivity.getExternalFilesDir(null),
                    EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(agentTweetItem._PicUrl), callback, false);
            if(bitmap != null) {
                holder.imageView.setImageBitmap(bitmap);
            }else {
                holder.imageView.setImageResource(R.drawable.ic_launcher);
            }
        }else {
            holder.imageView.setImageResource(R.drawable.ic_launcher);
        }

        holder.contentTextView.setText(agentTweetItem._Title);
        // The listener captures this row's item, so the dialog deletes the tweet that was shown
        // even if the list changes later.
        holder.removeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveTweetConfirmDialog(agentTweetItem);
            }
        });

		return view;
	}

    private void showRemoveTweetConfirmDialog(final AgentTweet.AgentTweetItem agentTweetItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示");
        builder.setMessage("确定删除此动态");
        // Only the positive button sends the delete request; the negative button just dismisses
        // the dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeTweet(agentTweetItem);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create();
        builder.show();
    }

    class ViewHolder {
        /**
         * 动态图片
         */
        ImageView imageView;
        /**
         * 标题
         */
        TextView contentTextView;
        /**
         * 删除按钮
         */
        ImageView removeView;

    }

    private void removeTweet(final AgentTweet.AgentTweetItem agentTweetItem) {
        // Uses the same 4000 ms timeout and zero cache expiry as the edit screen's submit, so each
        // delete reaches the server.
        HttpUtils httpUtils = new HttpUtils(4000);
        httpUtils.configCurrentHttpCacheExpiry(0L);
        httpUtils.configDefaultHttpCacheExpiry(0L);

        // The tweet's InfoID is appended directly after REMOVTE_TWEET, followed by the parameters
        // from AlvoLioApplication.getAuthParams(null).
        String url = UrlContansts.REMOVTE_TWEET + agentTweetItem._InfoID + AlvoLioApplication.getAuthParams(null);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Result result = GsonUtils.jsonToBean(responseInfo.result, Result.class);
                // An unparseable body returns silently: no toast is shown and the row stays.
                if (result == null) {
                    return;
                }
                // The same rule as the edit screen: the request is refused only when Code is not
                // 200 and Success is not True.
                if(result.Code != 200 && !"True".equalsIgnoreCase(result.Success)) {
                    ToastUtils.show(mActivity, result.Msg);
                    return;
                }

                ToastUtils.show(mActivity, "删除成功");
                // The row is removed locally only after the server confirms, so the list keeps
                // matching the server.
                removeItem(agentTweetItem);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the row stays in the list.
                ToastUtils.show(mActivity, "删除失败");
            }
        });
    }

    /**
     * 图片加载完毕监听
     */
    ImageUtil.ImageCallback callback = new ImageUtil.ImageCallback() {

        @Override
        public void loadImage(Bitmap bitmap, String url) {
            // Rebuilds every row, so getView asks ImageUtil again for each picture instead of
            // using this bitmap directly.
            notifyDataSetChanged();

        }
    };
}

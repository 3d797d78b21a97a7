/*
 * Builds the rows of a list of a person's works. Each row shows a name, a director line, a
 * lead-actor line, an on-air line, a type icon, and an introduce control that opens a popup with
 * the work's info text. The adapter keeps the caller's ArrayList by reference: setArray swaps it
 * for another list, and clearList empties it in place and notifies observers. getView reuses rows
 * through a ViewHolder stored in each row's tag, and rebinds every value on each call. The click
 * handler casts the context to PersonActivity, so the adapter must be built with that activity as
 * its context.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.bean.PersonZuoPinQianLi;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.Introduce3PopupWindow;

import java.util.ArrayList;

public class PersonZuoPinQianLiAdapter extends BaseAdapter {
	/**
	 * Backing list, shared with the caller, so clear() here also empties the caller's list.
	 * getCount calls size() with no null check, so the list must be non-null whenever the list
	 * view asks for a count.
	 */
	ArrayList<PersonZuoPinQianLi.PersonZuoPinQianLiItem> personZuoPinQianLiItems;
	Context mContext;
	BitmapUtils bitmapUtils;
	private HttpUtils httpUtils;

	public PersonZuoPinQianLiAdapter(Context mContext, ArrayList<PersonZuoPinQianLi.PersonZuoPinQianLiItem> personZuoPinQianLiItems) {
		this.mContext = mContext;
		this.personZuoPinQianLiItems = personZuoPinQianLiItems;
		bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir().getAbsolutePath());// 有缓存机制
		bitmapUtils.configDiskCacheEnabled(true);
		httpUtils = new HttpUtils();
	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller must notify for
	 * the view to redraw.
	 */
	public void setArray(ArrayList<PersonZuoPinQianLi.PersonZuoPinQianLiItem> personZuoPinQianLiItems) {
		this.personZuoPinQianLiItems = personZuoPinQianLiItems;
	}

	/** deleting data from adapter. */
	public void clearList() {
		// The null check only guards clear(); the notification below still runs in either case.
		if (personZuoPinQianLiItems != null) {
			personZuoPinQianLiItems.clear();
		}
		notifyDataSetChanged();
	}

	// 设置解绑，在这里输出一条解绑的日志
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
		LogUtils.v("BangDanAdapter", "解绑");
	}

	@Override
	public int getCount() {
		return personZuoPinQianLiItems.size();
	}

	@Override
	public Object getItem(int position) {
		return personZuoPinQianLiItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries the ViewHolder that was put in its tag when it was first
		// inflated below, so the child lookups are skipped.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = View.inflate(mContext, R.layout.item_zuopin_qianli, null);
			holder = new ViewHolder();
			holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_daoyan = (TextView) convertView.findViewById(R.id.tv_daoyan);
			holder.tv_zhuyan = (TextView) convertView.findViewById(R.id.tv_zhuyan);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_introduce = (TextView) convertView.findViewById(R.id.tv_introduce);
			convertView.setTag(holder);
		}
		final PersonZuoPinQianLi.PersonZuoPinQianLiItem personZuoPinQianLiItem = personZuoPinQianLiItems.get(position);
		holder.tv_name.setText(personZuoPinQianLiItem._workname);
		holder.tv_daoyan.setText("导演：" + personZuoPinQianLiItem._dy);
		holder.tv_zhuyan.setText("主演：" + personZuoPinQianLiItem._zy);
		holder.tv_time.setText(personZuoPinQianLiItem._onair + "开播");
		// The type matches either an English code or a Chinese label. Any other value leaves
		// iv_type untouched, so a recycled row keeps the icon of the item it showed before.
		if ("MOVIE".equals(personZuoPinQianLiItem._type) || "电影".equals(personZuoPinQianLiItem._type)) {
			holder.iv_type.setImageResource(R.drawable.movie);
		} else if ("TV".equals(personZuoPinQianLiItem._type) || "电视剧".equals(personZuoPinQianLiItem._type)) {
			holder.iv_type.setImageResource(R.drawable.tv);
		}
		// The listener is replaced on every bind, so the popup always shows the work now bound to
		// this row. The holder is copied to a final local so the anonymous class can capture it.
		final ViewHolder holder1 = holder;
		holder.tv_introduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Introduce3PopupWindow introduce3PopupWindow = new Introduce3PopupWindow((PersonActivity) mContext,
						personZuoPinQianLiItem._workinfo);
				// tv_name only supplies the window to show in; Gravity.CENTER with zero offsets
				// centers the popup on the screen.
				introduce3PopupWindow.showAtLocation(holder1.tv_name, Gravity.CENTER, 0, 0);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so that a recycled row skips findViewById.
	 */
	class ViewHolder {
		ImageView iv_type;
		TextView tv_name;
		TextView tv_zhuyan;
		TextView tv_daoyan;
		TextView tv_time;
		TextView tv_introduce;
	}
}

/*
 * ListView adapter for the home page's recommendation sections; each row holds a title, a right
 * arrow and a GridView. The row's type string picks the title and whether the arrow shows. On
 * every bind the GridView gets a new XuanJiaoRecommendItemAdapter over that section's persons.
 * Tapping the arrow opens the login screen when no user id is set, and the recommendation screen
 * otherwise.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.AlvoLioApplication;
import com.alvolio.alvolio_01.activity.login.LoginOneActivity;
import com.alvolio.alvolio_01.activity.xuanjiao.XuanJiaoRecommendActivity;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommend;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class HomeRecommendAdapter extends BaseAdapter {

    Context mContext;
    ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> mRecommendItems;

    ArrayList<RoundImageView> roundImageViews = new ArrayList<RoundImageView>();
    ArrayList<TextView> textViews = new ArrayList<TextView>();
    /**
     * Reassigned on every getView call; it refers to the holder of the row currently being bound.
     */
    ViewHolder holder = null;
    BitmapUtils bitmapUtils;
    private HttpUtils httpUtils;

    public HomeRecommendAdapter(Context context, ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> recommendItems) {
        this.mContext = context;
        this.mRecommendItems = recommendItems;
        bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir().getAbsolutePath());
        bitmapUtils.configDiskCacheEnabled(true);// 启用磁盘缓存
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.head);// 当下载失败时显示的图片
        httpUtils = new HttpUtils();
    }

    public void setArray(ArrayList<XuanJiaoRecommend.XuanJiaoRecommendItem> array) {
        // Replaces the list reference without notifying, so the caller must call
        // notifyDataSetChanged.
        this.mRecommendItems = array;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        LogUtils.v("BangDanAdapter", "解绑");
    }

    @Override
    public int getCount() {
        return mRecommendItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecommendItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        //1.复用convertView
        //2.防止ListView重复执行findViewById
        //3.加holder
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_home_recommend, null);

            holder = new ViewHolder();
            holder.gv_xuanjiao_recommend = (GridView) convertView.findViewById(R.id.gv_xuanjiao_recommend);
            holder.tv_type_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);


            convertView.setTag(holder);
        }

        XuanJiaoRecommend.XuanJiaoRecommendItem item = mRecommendItems.get(position);
        // Only "tuijian" and "new" are handled; any other type leaves the title and arrow as the
        // recycled view last showed them.
        switch (item.type) {
            case "tuijian":
                holder.tv_type_title.setText("最新推荐");
                // The arrow is shown only for the "tuijian" section and hidden for "new".
                holder.iv_right.setVisibility(View.VISIBLE);
                break;
            case "new":
                holder.tv_type_title.setText("新人入库");
                holder.iv_right.setVisibility(View.GONE);
                break;
        }

        // A new child adapter is made on every bind, because a recycled row may have shown another
        // section's persons.
        XuanJiaoRecommendItemAdapter adapter = new XuanJiaoRecommendItemAdapter(mContext, item.persons);
        holder.gv_xuanjiao_recommend.setAdapter(adapter);
        // The listener is set on every bind, even when the arrow is hidden, and it reads the user
        // id when tapped rather than when bound.
        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null userid is treated as not logged in.
                if (AlvoLioApplication.getInstance().userid == null) {
                    Intent intent = new Intent(mContext, LoginOneActivity.class);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, XuanJiaoRecommendActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        GridView gv_xuanjiao_recommend;
        TextView tv_type_title;
        ImageView iv_right;
    }
}

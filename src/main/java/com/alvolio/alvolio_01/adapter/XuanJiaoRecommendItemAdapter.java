/*
 * Feeds a grid of people, one cell per item in the list given to the constructor, each showing a
 * round avatar and a name. getView recycles cells through a ViewHolder kept in the view tag and
 * loads avatars through one BitmapUtils instance per adapter. It also wires the avatar so that a
 * tap opens PersonActivity for that person.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.activity.PersonActivity;
import com.alvolio.alvolio_01.bean.XuanJiaoRecommend;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.List;

public class XuanJiaoRecommendItemAdapter extends BaseAdapter {
    Context mContext;
    BitmapUtils bitmapUtils;
    /**
     * The constructor stores this reference without copying it, and getCount and getView read it
     * directly, so a change to its contents only shows after the adapter is notified.
     */
    List<XuanJiaoRecommend.XuanJiaoRecommendItemItem> xuanJiaoRecommendItemItems;
    public XuanJiaoRecommendItemAdapter(Context mContext, List<XuanJiaoRecommend.XuanJiaoRecommendItemItem> xuanJiaoRecommendItemItems){
        this.mContext = mContext;
        this.xuanJiaoRecommendItemItems = xuanJiaoRecommendItemItems;
        // 使用BitmapUtils来处理网络图片的缓存
        bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir()
                .getAbsolutePath());
        // Turns on the disk layer of the image cache, which lives under the app's cache directory.
        bitmapUtils.configDiskCacheEnabled(true);
    }
    @Override
    public int getCount() {
        return xuanJiaoRecommendItemItems.size();
    }

    @Override
    public Object getItem(int position) {
        return xuanJiaoRecommendItemItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, since the items carry no stable id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled cell already carries its ViewHolder in its tag, so findViewById runs only
        // when a cell is first inflated.
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = View.inflate(mContext, R.layout.item_xuanjiao_recommend_item, null);
            holder = new ViewHolder();
            holder.iv_roundImageView = (RoundImageView) convertView.findViewById(R.id.iv_roundImageView);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        final XuanJiaoRecommend.XuanJiaoRecommendItemItem xuanJiaoRecommendItemItem = xuanJiaoRecommendItemItems.get(position);
        // Both branches set the image, so a recycled cell never keeps the previous person's
        // avatar; an empty or null _path falls back to the head drawable.
        if (!TextUtils.isEmpty(xuanJiaoRecommendItemItem._path)) {
            bitmapUtils.display(holder.iv_roundImageView, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(xuanJiaoRecommendItemItem._path));
        }else{
            holder.iv_roundImageView.setImageResource(R.drawable.head);
        }
        holder.tv_name.setText(xuanJiaoRecommendItemItem._CName);

        // The listener is replaced on every bind, so a recycled cell opens the person it now shows
        // rather than the one it was first built for.
        holder.iv_roundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonActivity.class);
                intent.putExtra("personid",xuanJiaoRecommendItemItem._personid);
                intent.putExtra("personname", xuanJiaoRecommendItemItem._CName);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    class ViewHolder{
        RoundImageView iv_roundImageView;
        TextView tv_name;
    }
}

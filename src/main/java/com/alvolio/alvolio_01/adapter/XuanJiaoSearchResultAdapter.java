/*
 * Feeds a ranked search-result list. Each row shows an avatar, name, rating, an index value, a
 * count and a unit label, with a medal image for the first three places and a numbered badge for
 * the rest. Data arrive through setArray, which keeps the caller's own list, and clearList empties
 * that same list and refreshes the view. The isFilm flag fixed at construction picks the unit text
 * shown in every row.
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
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.XuanJiaoSearchResult;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class XuanJiaoSearchResultAdapter extends BaseAdapter {

    Context mContext;
    boolean isFilm;// 决定 tv_shu_01 显示的单位
    /**
     * Starts as an empty list so getCount returns 0 before any data is set.
     */
    ArrayList<XuanJiaoSearchResult.XuanJiaoSearchResultItemItem> xuanJiaoSearchResultItems = new ArrayList<XuanJiaoSearchResult.XuanJiaoSearchResultItemItem>();
    BitmapUtils bitmapUtils;
    public XuanJiaoSearchResultAdapter(Context mContext, boolean isFilm) {
        this.mContext = mContext;
        this.isFilm = isFilm;
        // 使用BitmapUtils来处理网络图片的缓存
        bitmapUtils = new BitmapUtils(mContext, mContext.getCacheDir()
                .getAbsolutePath());
        bitmapUtils.configDiskCacheEnabled(true);
    }
    /**
     * No refresh happens here; call notifyDataSetChanged afterwards for the list to show the new
     * items.
     */
    public void setArray(ArrayList<XuanJiaoSearchResult.XuanJiaoSearchResultItemItem> array) {
        this.xuanJiaoSearchResultItems = array;
    }
    /**
     * Clears in place, so the list last passed to setArray is emptied for its owner too, and then
     * the view redraws with zero rows.
     */
    public void clearList(){
        if(xuanJiaoSearchResultItems != null){
            xuanJiaoSearchResultItems.clear();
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
        return xuanJiaoSearchResultItems.size();
    }

    @Override
    public Object getItem(int position) {
        return xuanJiaoSearchResultItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_xuanjiao_search_result, null);
            holder = new ViewHolder();
            holder.iv_roundImageView = (RoundImageView) convertView.findViewById(R.id.iv_roundImageView);
            holder.tv_shu = (TextView) convertView.findViewById(R.id.tv_shu);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_bu = (TextView) convertView.findViewById(R.id.tv_bu);
            holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
            holder.tv_shu_01 = (TextView) convertView.findViewById(R.id.tv_shu_01);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_rank_shu = (TextView) convertView.findViewById(R.id.tv_rank_shu);
            convertView.setTag(holder);
        }
        XuanJiaoSearchResult.XuanJiaoSearchResultItemItem xuanJiaoSearchResultItem = xuanJiaoSearchResultItems.get(position);
        if (!TextUtils.isEmpty(xuanJiaoSearchResultItem._path)) {
            bitmapUtils.display(holder.iv_roundImageView, EncodeAndDecodeUtil.decodeAndEncodeForZhongWen(xuanJiaoSearchResultItem._path));
        } else {
            holder.iv_roundImageView.setImageResource(R.drawable.head);
        }
        holder.tv_name.setText(xuanJiaoSearchResultItem._CName);
        // Concatenating with an empty string makes text from _rating, so setText never treats it
        // as a string resource id.
        holder.tv_fen.setText(xuanJiaoSearchResultItem._rating + "");
        holder.tv_shu.setText(xuanJiaoSearchResultItem._index);
        holder.tv_bu.setText(xuanJiaoSearchResultItem._counts);
        // The unit depends only on isFilm and not on the item, so every row of one adapter shows
        // the same unit.
        if (isFilm) {
            holder.tv_shu_01.setText("亿");
        } else {
            holder.tv_shu_01.setText("分");
        }

        // Both views are set in every branch because cells are recycled, and a cell that once
        // showed a medal may later be bound at a lower place. Places 0 to 2 show the paihang1 to
        // paihang3 images. From place 3 on, the badge shows position plus one: position 3 shows 4
        // and position 9 shows 10.
        if (position == 0) {
            holder.tv_rank_shu.setVisibility(View.GONE);
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.iv_pic.setBackgroundResource(R.drawable.paihang1);
        } else if (position == 1) {
            holder.tv_rank_shu.setVisibility(View.GONE);
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.iv_pic.setBackgroundResource(R.drawable.paihang2);
        } else if (position == 2) {
            holder.tv_rank_shu.setVisibility(View.GONE);
            holder.iv_pic.setVisibility(View.VISIBLE);
            holder.iv_pic.setBackgroundResource(R.drawable.paihang3);
        } else  {
            holder.tv_rank_shu.setVisibility(View.VISIBLE);
            holder.iv_pic.setVisibility(View.GONE);
            holder.tv_rank_shu.setBackgroundResource(R.drawable.paixu);
            holder.tv_rank_shu.setText((position+1)+"");
        }

        return convertView;
    }

    class ViewHolder {
        RoundImageView iv_roundImageView;
        TextView tv_shu;
        TextView tv_name;
        TextView tv_bu;
        TextView tv_fen;
        TextView tv_shu_01;
        ImageView iv_pic;
        TextView tv_rank_shu;
    }
}

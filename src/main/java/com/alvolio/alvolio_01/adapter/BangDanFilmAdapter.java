/*
 * Shows a ranking list of BandDanFilm items in a list view. Each row shows a round head image
 * loaded through xUtils BitmapUtils with disk and memory caching under the app cache directory,
 * plus name, rating and play name. The first three rows show the paihang1 to paihang3 images in
 * place of a number, and every later row shows its rank as position plus one. setArray and
 * clearList change the data and trigger a redraw.
 */
package com.alvolio.alvolio_01.adapter;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.BandDanFilm;
import com.alvolio.alvolio_01.url.imagechche.ImageCache;
import com.alvolio.alvolio_01.utils.EncodeAndDecodeUtil;
import com.alvolio.alvolio_01.utils.LogUtils;
import com.alvolio.alvolio_01.view.RoundImageView;

import java.util.ArrayList;

public class BangDanFilmAdapter extends BaseAdapter{
    /**
     * Starts empty so getCount works before setArray is called.
     */
    ArrayList<BandDanFilm.BandDanFilmItem> bandDanFilmItems = new ArrayList<BandDanFilm.BandDanFilmItem>();
    Activity mActivity;
    BitmapUtils bitmapUtils;
    private DisplayImageOptions options;
    ImageLoader imageLoader;
    private ImageCache manager;
    public BangDanFilmAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        // Uses the activity's cache directory as the disk cache location for the head images.
        bitmapUtils = new BitmapUtils(mActivity,mActivity.getCacheDir()
                .getAbsolutePath());
        bitmapUtils.configDiskCacheEnabled(true).configMemoryCacheEnabled(true);
    }

    /**
     * Keeps the given list by reference and redraws.
     */
    public void setArray(ArrayList<BandDanFilm.BandDanFilmItem> items){
        bandDanFilmItems = items;
        notifyDataSetChanged();
    }

    /**
     * Clears in place, so the list given to setArray is emptied too; it notifies even when the
     * list is null.
     */
    public void clearList() {
        if (bandDanFilmItems != null) {
            bandDanFilmItems.clear();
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
        return bandDanFilmItems.size();
    }

    @Override
    public Object getItem(int position) {
        return bandDanFilmItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Recycles rows through the ViewHolder stored in the tag, inflating and caching child views
     * only for new rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mActivity, R.layout.item_bangdan_film, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_roundImageView = (RoundImageView) convertView.findViewById(R.id.iv_roundImageView);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_shu = (TextView) convertView.findViewById(R.id.tv_shu);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
            convertView.setTag(viewHolder);
        }
        BandDanFilm.BandDanFilmItem fatItem = bandDanFilmItems.get(position);


        // The path is passed through EncodeAndDecodeUtil before BitmapUtils loads it into the
        // round view.
        if (!TextUtils.isEmpty(fatItem._path)) {
            bitmapUtils.display(viewHolder.iv_roundImageView,
                    EncodeAndDecodeUtil
                            .decodeAndEncodeForZhongWen(fatItem._path));
        } else {

            // The fallback shows the default head image.
            viewHolder.iv_roundImageView.setImageResource(R.drawable.head);

        }

        // Both views get their visibility set in every branch because a recycled row may still
        // show the other view from its last position.
        if (position==0){
            viewHolder.tv_shu.setVisibility(View.GONE);
            viewHolder.iv_pic.setVisibility(View.VISIBLE);
           viewHolder.iv_pic.setBackgroundResource(R.drawable.paihang1);
        }else if (position==1){
            viewHolder.tv_shu.setVisibility(View.GONE);
            viewHolder.iv_pic.setVisibility(View.VISIBLE);
            viewHolder.iv_pic.setBackgroundResource(R.drawable.paihang2);
        } else if (position==2){
            viewHolder.tv_shu.setVisibility(View.GONE);
            viewHolder.iv_pic.setVisibility(View.VISIBLE);
            viewHolder.iv_pic.setBackgroundResource(R.drawable.paihang3);
        }else {

            // For rows past the top three, the number replaces the image.
            viewHolder.tv_shu.setVisibility(View.VISIBLE);
            viewHolder.iv_pic.setVisibility(View.GONE);
            viewHolder.tv_shu.setBackgroundResource(R.drawable.paixu);
            // The expression runs left to right, so the numbers add before the string join:
            // position 3 gives 3+1 = 4, then "4".
            viewHolder.tv_shu.setText(position+1+"");
        }


        viewHolder.tv_name.setText(fatItem._CName);
        // Appending "" makes the rating a String, so setText shows it as text; an int alone would
        // be read as a resource id.
        viewHolder.tv_fen.setText(fatItem._rating+"");
        viewHolder.tv_content.setText(fatItem._playname);

        return convertView;
    }

    /**
     * Cached child views of one ranking row.
     */
    class ViewHolder {
        RoundImageView iv_roundImageView;
        ImageView iv_pic;
        TextView tv_shu;
        TextView tv_name;
        TextView tv_content;
        TextView tv_fen;

    }
}

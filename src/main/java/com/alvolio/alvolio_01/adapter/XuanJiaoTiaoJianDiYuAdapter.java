/*
 * Feeds a list of selectable condition entries, each showing its theme text on a background that
 * marks whether it is the selected one. The selected index lives in mPosition; setPosition changes
 * it and redraws, and getView compares each row against it.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvolio.alvolio_01.R;
import com.alvolio.alvolio_01.bean.TiaoJianBean;

import java.util.ArrayList;

public class XuanJiaoTiaoJianDiYuAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<TiaoJianBean> tiaoJianBeans;
    /**
     * Starts at 1000, which matches no row of a shorter list, so nothing is highlighted until
     * setPosition is called.
     */
    private int mPosition = 1000;
    public XuanJiaoTiaoJianDiYuAdapter(Context mContext, ArrayList<TiaoJianBean> tiaoJianBeans){
        this.mContext = mContext;
        this.tiaoJianBeans = tiaoJianBeans;
    }
    @Override
    public int getCount() {
        return tiaoJianBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return tiaoJianBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView != null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            convertView = View.inflate(mContext, R.layout.item_xuanjiao_tiao, null);
            holder = new ViewHolder();
            holder.tv_mame = (TextView) convertView.findViewById(R.id.tv_mame);
            holder.rl_bg = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
            convertView.setTag(holder);
        }
        final TiaoJianBean tiaoJianBean = tiaoJianBeans.get(position);
        System.out.println("diqu2:"+tiaoJianBean.theme);
        holder.tv_mame.setText(tiaoJianBean.theme);
        // Both backgrounds are set explicitly so that a recycled row drops the highlight it had at
        // its old position.
        if (mPosition == position) {
            holder.rl_bg.setBackgroundResource(R.drawable.btn_search_01_pressed);
        }else{
            holder.rl_bg.setBackgroundResource(R.drawable.btn_search_01_normal);
        }
        return convertView;
    }


    /**
     * 设置点击pos可以变色
     */
    public void setPosition(int position) {
        // Only one row can be highlighted at once, and an index outside the list clears the
        // highlight.
        mPosition = position;//改变颜色的位置
        notifyDataSetChanged();

    }
    class ViewHolder{
        RelativeLayout rl_bg;
        TextView tv_mame;
    }
}

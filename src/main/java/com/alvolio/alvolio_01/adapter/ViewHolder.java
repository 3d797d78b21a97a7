/*
 * Generic row holder for adapters. get either inflates a new row when convertView is null or
 * reuses the holder stored in the recycled row's tag. getView looks up each child id once and
 * caches the result in a SparseArray, so later binds skip findViewById. Callers bind through
 * getView and return getConvertView from their adapter.
 */
package com.alvolio.alvolio_01.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder  
{  
    private SparseArray<View> mViews;  
    private int mPosition;  
    private View mConvertView;  
  
    /** 
     * @param layoutId  布局的id
     * @param position  条目的position 
     */  
    public ViewHolder(Context context, ViewGroup parent, int layoutId,  
            int position)  
    {  
        this.mPosition = position;  
        this.mViews = new SparseArray<View>();   //进行初始化一个个数组队列  
        // Inflated against parent without attaching to it, so the row keeps the layout params
        // defined in its layout while the adapter view places it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,  
                false);  
        // setTag()   为控件添加唯一标记   
        mConvertView.setTag(this);  
    }  
  
    //获取holder
    public static ViewHolder get(Context context, View convertView,  
            ViewGroup parent, int layoutId, int position)  
    {  
        if (convertView == null)  
        {  
            return new ViewHolder(context, parent, layoutId, position);  
        }  
        // The recycled view's tag must be a ViewHolder made here; only the position is refreshed,
        // and the cached children are reused.
        ViewHolder holder = (ViewHolder) convertView.getTag();  
        holder.mPosition = position;  
        return holder;  
    }  
  
      
    public <T extends View> T getView(int viewId)  
    {  
        View view = mViews.get(viewId);  
        if (view == null)  
        {  
            // 在条目视图内查找控件并缓存
            view = mConvertView.findViewById(viewId);  
            mViews.put(viewId, view);  
        }  
        // Unchecked cast: T is inferred from the caller's variable, so a mismatched view type
        // fails with ClassCastException where the result is used.
        return (T) view;  
    }  
  
    public View getConvertView()  
    {  
        return mConvertView;  
    }  
}

/*
 * Generic RecyclerView adapter whose view types combine the index of each bean's class in lstType
 * with the bean's position. onCreateViewHolder passes that encoded type to the subclass's
 * createAdapterItem. VH then inflates and prepares the returned AdapterItem, and onBindViewHolder
 * hands it the bean and position through handleData.
 */
package com.alvolio.alvolio_01.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvolio.alvolio_01.adapter.adapteritem.AdapterItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用Adapter
 * @param <T>
 */
public abstract class CommAdapter<T> extends RecyclerView.Adapter<CommAdapter.VH> implements IAdapter<T> {
    /**
     * 数据源
     */
    protected List<T> mDatas;
    /**
     * 数据类型
     */
    private ArrayList<Type> lstType = new ArrayList<>();
    /**
     * 用于区分同种类型的Item类型，建议设置大点
     */
    public int Data_Type_Max_Count = 5000;
    private OnItemClickListener mOnItemClickListener;

    public CommAdapter(@Nullable List<T> datas) {
        // A null list is replaced by an empty one, so getItemCount and getItemViewType can read
        // mDatas without a null check.
        mDatas = datas == null ? new ArrayList<T>() : datas;
        updateType();
    }

    /**
     * Item点击的回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 设置Item点击回调
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public List<T> getData() {
        return mDatas;
    }

    /**
     * 设置数据源
     * @param datas 数据源
     */
    @Override
    public void setData(@NonNull List<T> datas) {
        mDatas = datas;
        updateType();//全部更新数据类型
        notifyDataSetChanged();
    }

    /**
     * 更新数据类型
     */
    private void updateType() {
        // lstType only grows: classes already present are skipped and none are removed, so the
        // index given to a class, and the view types built from it, stay the same across setData
        // calls.
        if (mDatas == null) return;
        for (int i = 0; i < mDatas.size(); i++) {
            if (lstType.lastIndexOf(mDatas.get(i).getClass()) == -1) lstType.add(mDatas.get(i).getClass());
        }
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VH(parent, createAdapterItem(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The listener captures the position at bind time and is updated only when the row is
        // bound again.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(view, position);
        });
        holder.mAdapterItem.handleData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 查找该类型所对应的类型
     * @param position 当前position【这里的position是指recycleView.adapter中的view】
     * @return 类型
     */
    public Type getAdapterItemType(int position) {
        return mDatas.get(getAdapterItemPosition(position)).getClass();
    }

    /**
     * 查找该类型所对应的position
     * @param position 当前position【这里的position是指recycleView.adapter中的view】
     * @return Adapter中的position
     */
    public int getAdapterItemPosition(int position) {
        // Inverse of the encoding in getItemViewType: with Data_Type_Max_Count 5000, view type
        // 5007 gives position 7. This holds only while positions stay below Data_Type_Max_Count.
        return position % Data_Type_Max_Count;
    }

    @Override
    public int getItemViewType(int position) {
        //这个地方，尽量少操作，因为会涉及重复调用，直接通过position判断即可
        if (lstType.indexOf(mDatas.get(position).getClass()) == -1) updateType();
        // Example: a bean whose class is at index 1 of lstType, at position 7, gets type 1 * 5000
        // + 7 = 5007. A class added to the list without setData is first registered by the
        // updateType call above.
        return lstType.indexOf(mDatas.get(position).getClass()) * Data_Type_Max_Count + position;
    }

    public void removeItem(int index) {
        mDatas.remove(index);
        notifyItemRemoved(index);
        // The full refresh rebinds every row, so the positions captured by click listeners and
        // encoded in view types follow the shorter list.
        notifyDataSetChanged();
    }

    static class VH extends RecyclerView.ViewHolder {
        AdapterItem mAdapterItem;
        ViewGroup parentView;

        public VH(ViewGroup parent, AdapterItem adapterItem) {
            // The layout comes from the AdapterItem and is inflated against parent without being
            // attached. bindViews receives the inflated view before setViews is called.
            super(LayoutInflater.from(parent.getContext()).inflate(adapterItem.getLayoutResId(), parent, false));
            mAdapterItem = adapterItem;
            mAdapterItem.bindViews(this.itemView);
            mAdapterItem.setViews();
            parentView = parent;
        }
    }

    @Override
    public Object getItemType(T bean) {
        return null;
    }
}

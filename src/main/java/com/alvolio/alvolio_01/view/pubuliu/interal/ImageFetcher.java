/*
 * Stores picture-wall fetch settings: the context and image size are fixed at construction, while
 * the placeholder resource and the early-exit flag can be changed later.
 */
package com.alvolio.alvolio_01.view.pubuliu.interal;

import android.content.Context;

/**
 * 图片墙的取图设置：图片尺寸、加载中占位图、是否尽早结束任务。
 * （这个页面的图片实际由 BitmapUtils 加载，这里只保存设置。）
 */
public class ImageFetcher {
    private final Context mContext;
    private final int mImageSize;
    /**
     * This is 0 until setLoadingImage is called.
     */
    private int mLoadingImage;
    private boolean mExitTasksEarly;

    public ImageFetcher(Context context, int imageSize) {
        mContext = context;
        mImageSize = imageSize;
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void setExitTasksEarly(boolean exitTasksEarly) {
        mExitTasksEarly = exitTasksEarly;
    }
}

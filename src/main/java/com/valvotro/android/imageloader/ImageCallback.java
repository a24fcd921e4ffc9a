package com.valvotro.android.imageloader;

import android.graphics.Bitmap;

/**
 * 图片加载器回掉接口，用于获取bitmap位图对象
 */
public interface ImageCallback {

    /**
     * GlideImageLoader calls these only when the callback passed in is non-null.
     */
    void onResourceReady(Bitmap bitmap);

    /**
     * Most callers only want the picture; a failed load is then dropped.
     */
    default void onLoadFailed(Exception e) {
    }
}

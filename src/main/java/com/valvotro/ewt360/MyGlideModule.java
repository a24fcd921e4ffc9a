/*
 * Tunes Glide's caches and decoding for the app. The default memory-cache and bitmap-pool sizes
 * are each raised by 20%. The disk cache goes in the internal cache dir, capped at 80 MB. Images
 * decode as RGB_565, and a dedicated view tag id is used. No components are registered.
 */
package com.valvotro.ewt360;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * glide 图片加载库
 */
public class MyGlideModule implements GlideModule {


    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();

        // The cast truncates, so a default of 10,000,001 bytes gives 12,000,001.2, which becomes
        // 12,000,001.
        int customMemoryCacheSize = (int) (1.2 * defaultMemoryCacheSize);
        int customBitmapPoolSize = (int) (1.2 * defaultBitmapPoolSize);

        /**memory cache size*/
        builder.setMemoryCache(new LruResourceCache(customMemoryCacheSize));
        /**bitmap pool size*/
        builder.setBitmapPool(new LruBitmapPool(customBitmapPoolSize));

        //自定义磁盘缓存大小
        int diskCacheSize = 1024 * 1024 * 80;
        // 1024 * 1024 * 80 = 83,886,080 bytes, kept in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));


        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and has no alpha channel.
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        // Glide keeps its request on the view under this id, leaving the view's default tag free
        // for other code.
        ViewTarget.setTagId(com.valvotro.ewt360.R.id.glide_tag);


    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // nothing to do
    }
}

/*
 * Sets Glide's global defaults when Glide loads this module. The memory cache and bitmap pool are
 * each 1.2 times the sizes Glide would compute for the device. The disk cache is 80 MiB in the
 * app's internal cache directory. Images decode as RGB_565 by default (2 bytes per pixel, no
 * alpha). Glide stores its request on views under R.id.glide_tag, which leaves a view's plain
 * setTag free for other code.
 */
package com.valvotro.commom;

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
import com.valvotro.lib.R;

public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The defaults depend on the device's memory and screen. The int cast below truncates, so
        // a 10,000,000-byte default becomes a 12,000,000-byte cache. The disk limit is 80 * 1024 *
        // 1024 = 83,886,080 bytes.
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
        int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
        //内存限制
        builder.setMemoryCache(new LruResourceCache((int) (1.2 * defaultMemoryCacheSize))).setBitmapPool(new LruBitmapPool((int) (1.2 * defaultBitmapPoolSize)));
        //磁盘缓存限制
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 80 * 1024 * 1024));
        //全局默认质量
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565);
        //glide默认tag
        ViewTarget.setTagId(R.id.glide_tag);
    }

    /**
     * Left empty, so Glide keeps its built-in loaders and decoders.
     */
    @Override
    public void registerComponents(Context context, Glide registry) {

    }
}

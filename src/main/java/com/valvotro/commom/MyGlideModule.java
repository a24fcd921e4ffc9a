package com.valvotro.commom;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.e.b.k;
import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.a.f;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.a_2;
import com.valvotro.lib.R;

public class MyGlideModule implements a_2 {
    @Override
    public void a(Context context, GlideBuilder builder) {
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        int defaultMemoryCacheSize = calculator.a();
        int defaultBitmapPoolSize = calculator.b();
        //内存限制
        builder.a(new com.bumptech.glide.load.engine.cache.f((int) (1.2 * defaultMemoryCacheSize))).a(new f((int) (1.2 * defaultBitmapPoolSize)));
        //磁盘缓存限制
        builder.a(new InternalCacheDiskCacheFactory(context, 80 * 1024 * 1024));
        //全局默认质量
        builder.a(com.bumptech.glide.load.a_2.PREFER_RGB_565);
        //glide默认tag
        k.a(R.id.glide_tag);
    }

    @Override
    public void a(Context context, g_2 registry) {

    }
}

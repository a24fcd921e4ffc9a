/*
 * Hands out one shared ImageLoader, a GlideImageLoader built lazily on the first getInstance call
 * and returned on every later call. The private constructor throws, so the class works only
 * through its static method.
 */
package com.valvotro.android.imageloader;

import com.valvotro.android.imageloader.internal.GlideImageLoader;

public final class ImageLoaderFactory {

    private static ImageLoader instance;

    private ImageLoaderFactory() {
        throw new IllegalStateException("ImageLoaderFactory 不能被实例化");
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderFactory.class) {
                // The check is repeated inside the lock so that two threads which both saw null
                // create only one loader.
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }
}

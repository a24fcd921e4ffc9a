/*
 * Implements ImageLoader on top of Glide. Each method first returns without doing anything when
 * the context is null, when its source argument is missing, or when the context is a destroyed
 * Activity. Only after that does it build a Glide request tied to that context. View methods put
 * the result straight into the ImageView. The bitmap methods instead deliver it through a
 * SimpleTarget to the caller's ImageCallback, and a null callback is allowed. Circle and
 * rounded-corner shapes come from GlideCircleTransform and GlideSquareTransform.
 */
package com.valvotro.android.imageloader.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoader;

import java.io.File;

public final class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(Context context, String index, ImageView imageView) {
        // TextUtils.isEmpty rejects both null and "". The methods that check only index == null
        // let an empty string go on to Glide.
        if (context == null || TextUtils.isEmpty(index) || ActivityUtils.isActivityDestroyed(context)) return;
        Glide.with(context).load(index).into(imageView);
    }

    @Override
    public void loadResource(Context context, int resourceId, ImageView imageView) {
        if (context == null || ActivityUtils.isActivityDestroyed(context)) return;
        // Only the context is checked here; the resource id is passed on unchecked.
        Glide.with(context).load(resourceId).into(imageView);
    }

    @Override
    public void loadWithPlaceholder(Context context, String index, @DrawableRes int placeholder, ImageView imageView) {
        if (context == null || index == null || ActivityUtils.isActivityDestroyed(context)) return;
        // The placeholder resource is shown in the view until the image arrives.
        Glide.with(context).load(index).placeholder(placeholder).into(imageView);
    }

	@Override
	public void loadFile(Context context, File file, @DrawableRes int placeholder, ImageView imageView) {
        if (context == null || file == null || ActivityUtils.isActivityDestroyed(context)) return;
		Glide.with(context).load(file).placeholder(placeholder).into(imageView);
	}

    @Override
    public void loadCircleWithPlaceholder(Context context, String index, @DrawableRes int placeholder, ImageView imageView) {
        if (context == null || index == null || ActivityUtils.isActivityDestroyed(context)) return;
        // dontAnimate removes the fade-in, so the image replaces the placeholder at once. No shape
        // transform is applied here.
        Glide.with(context).load(index)
                .placeholder(placeholder)
                .dontAnimate()
                .into(imageView);
    }

	@Override
	public void loadCircleFile(Context context, File file, @DrawableRes int placeholder, ImageView imageView) {
        if (context == null || file == null || ActivityUtils.isActivityDestroyed(context)) return;
		// This is the same request as loadCircleWithPlaceholder, but the source is a local File.
		Glide.with(context).load(file)
				.placeholder(placeholder)
                .dontAnimate()
				.into(imageView);
	}

    @Override
    public void loadCircle(Context context, String index, ImageView imageView) {
        if (context == null || TextUtils.isEmpty(index) || ActivityUtils.isActivityDestroyed(context)) return;
        // A new GlideCircleTransform is built per call. Its getId() returns just the class name, so
        // all of them give the same string.
        Glide.with(context).load(index).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(imageView);
    }

    @Override
    public void loadCircleWithError(Context context, String index, @DrawableRes int error, ImageView imageView) {
        if (context == null || index == null || ActivityUtils.isActivityDestroyed(context)) return;
        // The error drawable is shown in the view only when the load fails. While the request
        // runs, the view gets no placeholder.
        Glide.with(context).load(index).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).error(error).into(imageView);
    }

    @Override
    public void loadCircleCached(Context context, String index, @DrawableRes int resourceId, ImageView imageView) {
        if (context == null || index == null || ActivityUtils.isActivityDestroyed(context)) return;
        // This path combines three things: no animation, the circle transform, and a placeholder
        // shown while loading.
        Glide.with(context).load(index).dontAnimate().transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).placeholder(resourceId).into(imageView);
    }

    @Override
    public void loadSquare(Context context, String s, int dp, ImageView imageView) {
        if (context == null || TextUtils.isEmpty(s) || ActivityUtils.isActivityDestroyed(context)) return;
        // dp is turned into pixels inside GlideSquareTransform. Because the radius is part of that
        // transform's id, images with different radii are cached apart.
        Glide.with(context).load(s).transform(new BitmapTransformation[]{new GlideSquareTransform(context, dp)}).into(imageView);
    }

    @Override
    public void loadBitmap(Context context, String index, final ImageCallback callback) {
        if (context == null || TextUtils.isEmpty(index) || ActivityUtils.isActivityDestroyed(context))
            return;
        // asBitmap makes Glide decode to a Bitmap, so the callback gets a Bitmap even when the
        // source is an animated image.
        Glide.with(context).load(index).asBitmap().into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The callback is checked for null each time the target fires, so a caller that
                // passes null still starts the load and just gets no result.
                if (callback != null) {
                    callback.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    // This is forwarded to ImageCallback.onLoadFailed, whose default
                    // implementation ignores the failure.
                    callback.onLoadFailed(e);
                }
            }
        });
    }

    @Override
    public void loadCircleBitmap(Context context, String index, final ImageCallback callback) {
        if (context == null || TextUtils.isEmpty(index) || ActivityUtils.isActivityDestroyed(context)) return;
        // DiskCacheStrategy.NONE together with skipMemoryCache(true) means each call fetches and
        // transforms the image again, without reading or filling either cache.
        Glide.with(context).load(index).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
            }
        });
    }

    @Override
    public void loadBitmapSized(Context context, String url, int width, int height, final ImageCallback callback) {
        if (context == null || TextUtils.isEmpty(url) || ActivityUtils.isActivityDestroyed(context))
            return;
        // override asks Glide to decode to the given width and height in pixels, rather than the
        // source's own size.
        Glide.with(context).load(url).asBitmap().override(width, height).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (callback != null) {
                    callback.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (callback != null) {
                    callback.onLoadFailed(e);
                }
            }
        });
    }


	@Override
	public void resumeRequests(Context context) {
        // Pausing and resuming act on the requests Glide ties to this context.
        if (context != null && !ActivityUtils.isActivityDestroyed(context)) {
            Glide.with(context).resumeRequests();
        }
	}

	@Override
	public void pauseRequests(Context context) {
        if (context != null && !ActivityUtils.isActivityDestroyed(context)) {
            Glide.with(context).pauseRequests();
        }
	}

    @Override
    public void clearMemory(Context context) {
        if (context == null || ActivityUtils.isActivityDestroyed(context)) return;
        // Glide.get reaches the app-wide Glide instance, so this clears the shared memory cache,
        // not just the memory used by this context.
        Glide.get(context).clearMemory();
    }
}

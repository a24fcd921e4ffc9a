package com.valvotro.android.imageloader;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载
 */

public interface ImageLoader {


    /**
     * 加载资源图片
     *
     * @param context       os的上下文
     * @param resourceId    图片的资源ID@DrawableRes
     * @param imageView     image控件
     */
    void loadResource(Context context, @DrawableRes int resourceId, ImageView imageView);

    /**
     * 加载文件图片
     *
     * @param context       os的上下文
     * @param file          File文件
     * @param imageView     image控件
     */
    void loadFile(Context context, File file, @DrawableRes int placeholder, ImageView imageView);

    /**
     * 加载指定大小图片
     *
     * @param context       os的上下文
     * @param index         图片的URL地址
     * @param width         图片的宽度
     * @param height        图片的高度
     * @param callback      回调方法
     */
    void loadBitmapSized(Context context, String index, int width, int height, ImageCallback callback);

    /**
     * 加载图片
     *
     * @param context     os的上下文
     * @param index       图片的URL地址
     * @param imageView   image控件
     */
    void loadImage(Context context, String index, ImageView imageView);

    /**
     * 加载图片
     *
     * @param context     os的上下文
     * @param index       图片的URL地址
     * @param imageView   image控件
     * @param placeholder 图片的资源ID
     */
    void loadWithPlaceholder(Context context, String index, @DrawableRes int placeholder, ImageView imageView);


    /**
     * 获取bitmap位图
     *
     * @param context        os的上下文
     * @param index          图片的URL地址
     * @param callback       回调方法
     */
    void loadBitmap(Context context, String index, ImageCallback callback);

    /**
     * 获取圆形bitmap位图
     *
     * @param context        os的上下文
     * @param index          图片的URL地址
     * @param callback       回调方法
     */
    void loadCircleBitmap(Context context, String index, ImageCallback callback);

    /**
     * Paired with resumeRequests for the same context. In GlideImageLoader every method of this
     * interface returns at once when context is null or is an Activity already destroyed, and then
     * no ImageCallback method is called. The methods that take a URL differ on empty strings.
     * loadImage, loadCircle, loadSquare and the three bitmap loads reject "" as well as null. The
     * other methods reject only null.
     */
    void pauseRequests(Context context);

	/**
	 * Does nothing for a null context or a destroyed Activity. loadSquare takes radius in dp, and
	 * GlideSquareTransform converts it to pixels with the system density. loadCircleWithError's
	 * implementation names its id error.
	 */
	void resumeRequests(Context context);

    /**
     * 回收内存
     *
     * @param context os的上下文
     */
    void clearMemory(Context context);


    /**
     * 加载本地图片
     *
     * @param context   os的上下文
     * @param file      文件
     * @param imageView 图片控件
     */
    void loadCircleFile(Context context, File file, @DrawableRes int placeholder, ImageView imageView);

    /**
     * 加载圆形图片
     *
     * @param context     os的上下文
     * @param index       图片的URL地址
     * @param placeholder 图片的资源ID
     * @param imageView   image控件
     */
    void loadCircleWithError(Context context, String index, @DrawableRes int placeholder, ImageView imageView);

    /**
     * 加载圆形图片
     *
     * @param context   os的上下文
     * @param index     图片的URL地址
     * @param imageView image控件
     */
    void loadCircle(Context context, String index, ImageView imageView);

    /**
     * 加载图片
     *
     * @param context     os的上下文
     * @param index       图片的URL地址
     * @param placeholder 图片的资源ID
     * @param imageView   image控件
     */
    void loadCircleWithPlaceholder(Context context, String index, @DrawableRes int placeholder, ImageView imageView);


    /**
     * 加载圆形图片
     *
     * @param context     os的上下文
     * @param index       图片的URL地址
     * @param placeholder 图片的资源ID
     * @param imageView   image控件
     */
    void loadCircleCached(Context context, String index, @DrawableRes int placeholder, ImageView imageView);

    /**
     * 加载圆角图片
     *
     * @param context   os的上下文
     * @param index     图片的URL地址
     * @param imageView image控件
     */
    void loadSquare(Context context, String index, int radius, ImageView imageView);
}

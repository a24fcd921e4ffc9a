/*
 * Spawns small image views just above a frame and slides each one below its bottom edge with a
 * TranslateAnimation, removing it when the animation ends. One of the two setters must be called
 * first: it sets the image list and mImageType, which decides which list setFallAnimation draws a
 * random image from. The frame's size comes only from onSizeChanged, so startFalling does nothing
 * before the first layout. startFalling queues setFallAnimation calls 50 ms apart, and each call
 * picks its own random start point, end point and duration.
 */
package com.valvotro.ewt360.mainpage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvotro.commom.utils.DisplayUtils;

import java.util.List;
import java.util.Random;

public class FallDownAnimationView extends FrameLayout {

    private List<Integer> mResourceImages;

    private List<Bitmap> mBitmapImages;

    /**
     * 1 draws from mResourceImages and 2 from mBitmapImages; whichever setter ran last decides.
     */
    private int mImageType = 1;

    /**
     * Stays 0 until onSizeChanged runs, and a zero width makes startFalling and setFallAnimation
     * return without adding views.
     */
    private int mWidth;

    private int mHeight;

    private Context mContext;

    public FallDownAnimationView(Context context) {
        super(context);
        mContext = context;
    }

    public FallDownAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setBitmapImages(List<Bitmap> bitmapImages) {
        this.mBitmapImages = bitmapImages;
        mImageType = 2;
    }

    public void setResourceImages(List<Integer> resourceImages) {
        this.mResourceImages = resourceImages;
        mImageType = 1;
    }

    private ImageView createResourceImageView(int gResId) {

        ImageView imageView = new ImageView(mContext);
        // Every falling image is a fixed 40 dp square, and FIT_XY stretches the source to fill it.
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dipToPx(mContext, 40), DisplayUtils.dipToPx(mContext, 40));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(gResId);

        return imageView;
    }

    private ImageView createBitmapImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(mContext);
        LayoutParams layoutParams = new LayoutParams(DisplayUtils.dipToPx(mContext, 40), DisplayUtils.dipToPx(mContext, 40));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    public void startFalling(final long duration, int number) {
        // The width check stops the loop before the first post when the view has no size yet; for
        // number 5 the runs are posted at 0, 50, 100, 150 and 200 ms.
        for (int i = 0; i < number && mWidth > 0; i++) {
            // A Handler made this way binds to the calling thread's Looper, so startFalling has to
            // run on a thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    setFallAnimation(duration);
                }
            }, i * 50);
        }
    }

    private void setFallAnimation(final long duration) {
        if (mWidth <= 0) {
            return;
        }
        final Random random = new Random();
        final ImageView imageView;
        int count = random.nextInt(mImageType == 1 ? mResourceImages.size() : mBitmapImages.size());
        if (mImageType == 1) {
            imageView = createResourceImageView(mResourceImages.get(count));
        } else {
            imageView = createBitmapImageView(mBitmapImages.get(count));
        }
        addView(imageView);

        // The start x lies in [0, mWidth). The end x lies in [-120, mWidth) pixels; with a width
        // of 1080, nextInt(1200) - 120 gives -120 to 1079, so a piece can drift off the left edge.
        final int randomXFrom = random.nextInt(mWidth);
        int randomXTo = random.nextInt(mWidth + 120) - 120;
        // Starting 65 dp above the top and ending 65 dp below the bottom keeps the 40 dp image
        // fully out of sight at both ends.
        int randomYFrom = -DisplayUtils.dipToPx(mContext, 65);
        int randomYTo = mHeight + DisplayUtils.dipToPx(mContext, 65);

        TranslateAnimation translateAnimation = new TranslateAnimation(randomXFrom, randomXTo, randomYFrom, randomYTo);
        // Adding 0 to 2999 ms at random means pieces from the same batch land at different times.
        translateAnimation.setDuration(duration + random.nextInt(3000));
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the view after the current draw pass stops children from piling up with
                // every fall.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(imageView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        imageView.startAnimation(translateAnimation);
    }
}

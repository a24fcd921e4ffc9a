/*
 * Shows one page of an image pager: a single image from a URL, with taps sent to a listener from
 * the creator. newInstance puts the URL in the arguments, and onCreate reads it back. onAttach
 * keeps the host activity, which onCreateView passes to the image loader when it starts an async
 * bitmap load into the inflated view.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.view.activity.ImagePagerActivity;
import com.valvotro.ewt360.forum.widget.TouchImageView;

/**
 * 实现的主要目标：图片浏览器的Fragment
 */
public class ImageDetailFragment extends ForumBaseFragment {

    private String imageUrl;
    private Activity activity;
    /**
     * Kept only in a field, not in the arguments, so it is lost if the framework recreates the
     * fragment.
     */
    private View.OnClickListener clickListener;
    private TouchImageView imageView;

    public static ImageDetailFragment newInstance(String imageUrl, View.OnClickListener listener) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The URL is saved in the arguments bundle so onCreate can read it back.
        args.putString("url", imageUrl);
        f.setArguments(args);
        f.setClickListener(listener);
        return f;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when no arguments were set.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the TouchImageView itself, and it is returned as the fragment's
        // view.
        imageView = (TouchImageView) inflater.inflate(R.layout.forum_image_detail_fragment, container, false);

        // Uses the activity saved in onAttach, which runs before onCreateView. A failed load
        // leaves the view empty.
        ImageLoaderFactory.getInstance().loadBitmap(activity, imageUrl, new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e) {

            }
        });

        imageView.setOnClickListener(clickListener);
        return imageView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast to ImagePagerActivity throws ClassCastException if the host is any other
        // activity.
        this.activity = (ImagePagerActivity) activity;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

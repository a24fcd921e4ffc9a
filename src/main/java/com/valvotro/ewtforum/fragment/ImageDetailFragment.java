/*
 * Shows one image, downloaded by URL, in a zoomable TouchImageView page hosted by
 * ImagePagerActivity. newInstance stores the URL in the fragment arguments and keeps the click
 * listener on the instance. onCreate reads the URL back, and onCreateView inflates the view,
 * starts the Glide bitmap load and attaches the listener.
 */
package com.valvotro.ewtforum.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvotro.ewt360.R;
import com.valvotro.ewtforum.activity.ImagePagerActivity;
import com.valvotro.ewtforum.views.TouchImageView;

public class ImageDetailFragment extends BaseFragment {

    private TouchImageView imageView;

    private Activity hostActivity;

    private String imageUrl;

    public static ImageDetailFragment newInstance(String pathUrl, View.OnClickListener clickListener) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        args.putString("url", pathUrl);
        f.setArguments(args);
        f.setClickListener(clickListener);
        return f;
    }

    /**
     * Held only as a field and not in the arguments, so it must be set through newInstance or
     * setClickListener before onCreateView attaches it.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an ImagePagerActivity; any other activity makes this cast throw
        // ClassCastException.
        hostActivity = (ImagePagerActivity) activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null only when the fragment was built without arguments, since newInstance always sets
        // them.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = (TouchImageView) inflater.inflate(R.layout.image_detail_fragment, container, false);
        // Loaded as a Bitmap into a SimpleTarget, so onResourceReady sets the image by hand once
        // the download finishes, after this method has already returned the view.
        Glide.with(hostActivity).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
            }

        });
        imageView.setOnClickListener(clickListener);
        return imageView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}

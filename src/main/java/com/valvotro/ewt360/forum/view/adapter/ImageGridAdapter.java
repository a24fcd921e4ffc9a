/*
 * Grid of images supplied either as Imagedetail entries with known width and height or as plain
 * URL strings, depending on which constructor is used. getCount and getView read details when it
 * is set and fall back to urls otherwise. Sized entries get their ImageView resized to fit
 * maxWidth before the image loads. Each image's tag holds its position; a click collects the full
 * URL list and passes it with that position to the forum provider found through the router, which
 * opens an image pager.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.core.forum.IForumManager;
import com.valvotro.ewt360.core.forum.model.Imagedetail;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.forum.R;

import java.util.ArrayList;

/**
 * 图片展示Adapter
 */
public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {
    public Activity activity;
    private ArrayList<Imagedetail> details;//有图片长宽
    private ArrayList<String> urls;//图片Url
    /**
     * Widest size an image may take. Only the details constructor sets it; the URL constructor
     * leaves it at 0, and that path never reads it.
     */
    private int maxWidth;

    public ImageGridAdapter(Activity activity, ArrayList<Imagedetail> details, int maxWidth) {
        this.activity = activity;
        this.details = details;
        this.maxWidth = maxWidth;
    }

    public ImageGridAdapter(Activity activity, ArrayList<String> urls) {
        this.activity = activity;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (details != null) {
            count = details == null ? 0 : details.size();
        } else {
            if (urls != null) {
                count = urls.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 holder2;
        if (view != null) {
            holder2 = (ViewHolder2) view.getTag();
        } else {
            holder2 = new ViewHolder2();
            view = View.inflate(activity, R.layout.forum_noscrollgrid_item_gridview, null);
            holder2.image = (ImageView) view.findViewById(R.id.iv_image);
            view.setTag(holder2);
        }
        // onClick reads this position back from the tag. It is reset on each bind because recycled
        // views move between positions.
        holder2.image.setTag(position);
        holder2.image.setOnClickListener(this);
        if (details != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
            Imagedetail detail = details.get(position);
            // Wider images are scaled down and keep their aspect ratio: 800 by 600 with maxWidth
            // 400 gives a ratio of 0.75 and a 400 by 300 view. Images at or under maxWidth keep
            // their own size.
            if (detail.width > maxWidth) {
                // Float division keeps the fraction; with ints, 600 / 800 would give 0.
                Float ratio = Float.valueOf(detail.height) / Float.valueOf(detail.width);
                layoutParams.width = maxWidth;
                layoutParams.height = (int) (layoutParams.width * ratio);
            } else {
                layoutParams.width = detail.width;
                layoutParams.height = detail.height;
            }
            holder2.image.setLayoutParams(layoutParams);
            ImageLoaderFactory.getInstance().loadImage(activity, details.get(position).image, holder2.image);
        } else {
            ImageLoaderFactory.getInstance().loadImage(activity, urls.get(position), holder2.image);
        }
        return view;
    }

    static class ViewHolder2 {
        public ImageView image;
    }

    @Override
    public void onClick(View v) {
        // When urls is null, the URL list is rebuilt from details on each click. It keeps the
        // grid's order, so the tag position indexes into it.
        if (urls == null) {
            ArrayList<String> images = new ArrayList<>();
            for (Imagedetail detail : details) {
                images.add(detail.image);
            }
            openImagePager(v, Integer.parseInt(v.getTag().toString()), images);
        } else {
            openImagePager(v, Integer.parseInt(v.getTag().toString()), urls);
        }
    }

    /**
     * 打开图片
     */
    protected void openImagePager(View v, int position, ArrayList<String> urls) {
        ((IForumManager) Router.getInstance().build("/forum/defaultProvider").navigation()).openImagePagerActivity(activity, position, urls);
    }
}

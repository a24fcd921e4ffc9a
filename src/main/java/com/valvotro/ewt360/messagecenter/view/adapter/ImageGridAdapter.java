/*
 * Lays out and loads images for a grid: each cell's ImageView is sized from an Imagedetail's width
 * and height, capped at maxWidth, and then filled through the image loader. Data comes from
 * details when it is non-null and otherwise from imageUrls, and getCount and getView make that
 * same choice. Each image view carries its position as a tag, which onClick reads back to open the
 * forum image pager at that index with the full URL list.
 */
package com.valvotro.ewt360.messagecenter.view.adapter;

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
import com.valvotro.ewt360.msgcenter.R;

import java.util.ArrayList;

/**
 * 九宫图
 */
public class ImageGridAdapter extends BaseAdapter implements View.OnClickListener {
    public Activity activity;


    /**
     * Read by getCount and getView only when details is null; when it is non-null, onClick passes
     * it to the pager as the URL list.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<Imagedetail> details;
    /**
     * Upper bound in pixels for a cell's width: wider images are scaled down to it, and narrower
     * ones keep their own size.
     */
    private int maxWidth;

    public ImageGridAdapter(Activity activity, ArrayList<Imagedetail> details, int maxWidth) {
        super();
        this.activity = activity;
        this.details = details;
        this.maxWidth = maxWidth;

    }


    @Override
    public int getCount() {
        int count = 0;
        if (details != null) {
            count = details == null ? 0 : details.size();
        } else if (imageUrls != null) {
            count = imageUrls == null ? 0 : imageUrls.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Reads details directly, so it needs details to be non-null.
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageHolder holder;
        if (convertView != null) {
            // A recycled cell already holds its ImageHolder in its tag, so findViewById runs only
            // once per inflated view.
            holder = (ImageHolder) convertView.getTag();

        } else {
            holder = new ImageHolder();
            convertView = View.inflate(activity, R.layout.item_gridview, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        }
        // Re-tagged on every call because a recycled view may have shown another position; onClick
        // parses this tag back into the index.
        holder.image.setTag(position);
        holder.image.setOnClickListener(this);
        if (details != null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);
            Imagedetail imageDetail = details.get(position);
            // Example: a 1000x500 image with maxWidth 300 gives f = 0.5, so the cell is 300 wide
            // and 150 high; a 200x100 image keeps 200x100.
            if (imageDetail.width > maxWidth) {
                float f = Float.valueOf(imageDetail.height) / Float.valueOf(imageDetail.width);
                layoutParams.width = maxWidth;
                layoutParams.height = (int) (f * maxWidth);
            } else {
                layoutParams.width = imageDetail.width;
                layoutParams.height = imageDetail.height;
            }

            holder.image.setLayoutParams(layoutParams);

            ImageLoaderFactory.getInstance().loadImage(activity, details.get(position).image, holder.image);
        } else {
            ImageLoaderFactory.getInstance().loadImage(activity, imageUrls.get(position), holder.image);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        if(imageUrls == null){
            final ArrayList<String> urls = new ArrayList<>();
            for (Imagedetail detail : details) {
                urls.add(detail.image);
            }
            openImage(v,Integer.parseInt(v.getTag().toString()),urls);
        } else {
            openImage(v,Integer.parseInt(v.getTag().toString()),imageUrls);
        }
    }

    protected void openImage(View view,int index,ArrayList<String> urls){
        IForumManager iForumManager = (IForumManager)Router.getInstance().build("/forum/defaultProvider").navigation();
        iForumManager.openImagePagerActivity(activity, index, urls);
    }

    static class ImageHolder {
        public ImageView image;
    }

}

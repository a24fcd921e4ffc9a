/*
 * Shows a two-column grid of colleges, each with an image and a name, and opens the panoramic map
 * screen for the tapped college. The constructor works out itemWidth once. Each holder applies
 * that width to its image when it is created, then bind fills in the name and loads the image for
 * each row.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.model.MapsCollegeBean;
import com.valvotro.ewt360.career.view.activity.PanoramicMapShowActivity;

import java.util.ArrayList;

public class PanoramicMapListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MapsCollegeBean> colleges;
    private Context context;

    /**
     * Pixel width of one item, shared by all holders.
     */
    private int itemWidth;

    public PanoramicMapListAdapter(Context context, int parentWidth, ArrayList<MapsCollegeBean> colleges) {
        this.context = context;
        // 36 dp is taken off the parent width before halving. For example, a 1080 px parent at
        // density 3 loses 108 px, giving (1080 - 108) / 2 = 486 px. Integer division drops any odd
        // pixel.
        itemWidth = (parentWidth - DisplayUtils.dipToPx(context, 36.0F)) / 2;
        this.colleges = colleges;
    }


    public PanoramMapViewHolder createHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.career_panoramicmap_list_item, parent, false);
        return new PanoramMapViewHolder(view);
    }


    public void bindHolder(PanoramMapViewHolder holder, int i) {
        holder.bind(colleges.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return colleges == null ? 0 : colleges.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((PanoramMapViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public class PanoramMapViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.video_img)
        public ImageView videoImg;
        @BindView(R.id.videoname_tv)
        public TextView mSchoolNameTv;


        /**
         * Set by bind and read by onClick, so a tap always opens the college the row currently
         * shows.
         */
        MapsCollegeBean college;

        public PanoramMapViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Sized once per holder, since the width does not vary by row. Height is 0.51 of the
            // width, so 486 gives (int) 247.86 = 247 px.
            ViewGroup.LayoutParams params = videoImg.getLayoutParams();
            params.width = itemWidth;
            params.height = (int) (itemWidth * 0.51);

            videoImg.setLayoutParams(params);
            // The whole item is the tap target, not just the image.
            itemView.setOnClickListener(this);

        }


        public void bind(MapsCollegeBean college) {
            this.college = college;
            mSchoolNameTv.setText(college.collegename);
            ImageLoaderFactory.getInstance().loadImage(context, college.imageurl, videoImg);

        }

        @Override
        public void onClick(View v) {
            // Passes the city name when it has text and otherwise the province name. For example,
            // a null or empty cityname sends provincename as the first argument.
            if (TextUtils.isEmpty(college.cityname)) {
                PanoramicMapShowActivity.start(context, college.provincename, college.collegename);
            } else {
                PanoramicMapShowActivity.start(context, college.cityname, college.collegename);
            }
        }
    }
}

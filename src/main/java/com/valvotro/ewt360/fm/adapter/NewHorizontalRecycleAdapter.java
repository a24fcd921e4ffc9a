/*
 * Feeds a horizontal RecyclerView with radio stations, one inflated card per station. Each holder
 * saves its layout padding when it is created; binding gives the last position fixed side padding
 * and restores the saved padding everywhere else. Binding sets up the ShadowImageView and loads
 * the station image asynchronously through a per-holder callback. A tap on a card opens the player
 * for the bound station and records a click event with the card's position.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageCallback;
import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;
import com.valvotro.ewt360.fm.view.widget.ShadowImageView;
import com.valvotro.moses.Moses;

import java.util.ArrayList;
import java.util.HashMap;

public class NewHorizontalRecycleAdapter extends RecyclerView.Adapter<NewHorizontalRecycleAdapter.NewRecycleViewHolder> {

    private Context mContext;

    /**
     * Read on every bind and count, so it must be non-null; an empty list makes getItemCount 0,
     * and onBindViewHolder is then never called.
     */
    ArrayList<RadioStationBean> stations;

    public NewHorizontalRecycleAdapter(Context context, ArrayList<RadioStationBean> stations) {
        this.mContext = context;
        this.stations = stations;
    }

    @Override
    public NewRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewRecycleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fm_redesigned_radio_station_new_item, parent, false));
    }

    @Override
    public void onBindViewHolder(NewRecycleViewHolder holder, int position) {
        // the last item gets side padding
        if (position == stations.size() - 1) {
            // With 5 stations only position 4 takes this branch: 15dp left and right, converted to
            // pixels, and zero top and bottom.
            holder.setItemPadding(DisplayUtils.dipToPx(mContext, 15.0F));
        } else {
            // Holders are recycled, so a holder that last showed the final card would keep its
            // 15dp padding without this reset to the values saved at creation.
            holder.itemView.setPadding(holder.defaultPadding[0], holder.defaultPadding[1], holder.defaultPadding[2], holder.defaultPadding[3]);
        }
        holder.bindStation(stations.get(position));
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    class NewRecycleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioStationBean station;
        final int[] defaultPadding;

        @BindView(R.id.redesigned_fm_img_new_item)
        ShadowImageView contentImg;
        @BindView(R.id.redesigned_fm_tv_new_item_title)
        TextView titleTv;
        @BindView(R.id.redesigned_fm_tv_new_item_label)
        TextView LableTv;

        public NewRecycleViewHolder(View itemView) {
            super(itemView);
            // Padding is saved before anything changes it, so it holds the layout's own values
            // that the bind step restores.
            defaultPadding = new int[]{itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom()};
            ButterKnife.bind(this, itemView);
            // One listener per holder, set once; it reads the station field at tap time, so it
            // always acts on the most recently bound station.
            itemView.setOnClickListener(this);
        }

        public void setItemPadding(int padding) {
            itemView.setPadding(padding, 0, padding, 0);
        }

        public void bindStation(RadioStationBean station) {
            this.station = station;
            contentImg.setImgScaleType(ImageView.ScaleType.CENTER_CROP);
            contentImg.setRadius(6);
            contentImg.setInsetDivisors(10, 30);
            // The target size is 125 by 124 dp, converted to pixels for this device's density.
            contentImg.setImageSize(DisplayUtils.dipToPx(mContext, 125.0F), DisplayUtils.dipToPx(mContext, 124.0F));
            ImageLoaderFactory.getInstance().loadBitmap(mContext, station.newappdetailimg, imageCallback);
            titleTv.setText(station.title);
            LableTv.setText(station.programaname);
        }


        /**
         * Reads contentImg only when a result arrives, after ButterKnife.bind has filled it in the
         * constructor.
         */
        private ImageCallback imageCallback = new ImageCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                contentImg.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFailed(Exception e) {
                // On a failed load the card shows a bundled drawable instead of keeping the
                // previous bitmap.
                contentImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable.redesigned_fm_img_new_item_img));
            }
        };

        @Override
        public void onClick(View v) {
            // Opens the player with the station id as a string and its prepage and rid values; the
            // two false flags are passed as given.
            FMPlayActivity.start(mContext, String.valueOf(station.id), station.prepage, station.rid, false, false);
            // track the click together with the item position
            HashMap<String, Object> hashMap = new HashMap<>();
            // The layout position at tap time is recorded under the key "new_content".
            hashMap.put("new_content", getLayoutPosition());
            Moses.trackClick("4.0.1", hashMap);
        }
    }
}

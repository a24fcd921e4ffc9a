/*
 * Fills a grid of hot radio stations and opens the player for a tapped station. getView reuses or
 * creates a Holder for each cell, records the cell's position on it and binds the station. bind
 * configures the cover widget, requests the cover bitmap through a callback and fills the title,
 * label and listen-count text. A tap starts FMPlayActivity with the station's ids and logs a click
 * event that carries the cell position.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class HotGridViewAdapter extends BaseAdapter {
    private ArrayList<RadioStationBean> stations;
    private Context context;
    /**
     * Shared by all rows and overwritten on every getView call. onClick reports the holder's own position.
     */
    private int position;

    public HotGridViewAdapter(Context context, ArrayList<RadioStationBean> stations) {
        this.context = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        // A null station list gives zero cells.
        return stations == null ? 0 : stations.size();
    }

    public RadioStationBean getItemAt(int position) {
        return stations.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RadioStationBean radioStationBean = stations.get(position);
        this.position = position;
        Holder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_redesigned_radio_station_hot_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Set before bind, so a recycled holder reports the position it now shows, not the one it
        // was created for.
        holder.position = position;
        holder.bind(radioStationBean);
        return convertView;
    }

    class Holder implements View.OnClickListener {
        @BindView(R.id.redesigned_fm_img_hot_item)
        ShadowImageView contentImg;
        @BindView(R.id.redesigned_fm_tv_hot_item_title)
        TextView titleTv;
        @BindView(R.id.redesigned_fm_tv_hot_item_label)
        TextView lableTv;
        @BindView(R.id.redesigned_fm_tv_hot_item_listen_num)
        TextView listenNumTv;

        RadioStationBean station;
        int position;
        /**
         * One callback per holder, so a delivered bitmap is drawn into that holder's cover view.
         * On failure the cover falls back to a fixed drawable.
         */
        private ImageCallback imageCallback = new ImageCallback() {
            @Override
            public void onLoadFailed(Exception e) {
                contentImg.setImageDrawable(context.getResources().getDrawable(R.drawable.redesigned_fm_img_new_item_img));
            }

            @Override
            public void onResourceReady(Bitmap bitmap) {
                contentImg.setImageBitmap(bitmap);
            }
        };


        Holder(View view) {
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void bind(final RadioStationBean radioStationBean) {
            station = radioStationBean;
            // The cover widget is reconfigured on every bind: center-crop scaling, radius 6, inset
            // divisors 10 and 30, and a 160 by 160 dp size converted to pixels for this context's
            // display density.
            contentImg.setImgScaleType(ImageView.ScaleType.CENTER_CROP);
            contentImg.setRadius(6);
            contentImg.setInsetDivisors(10, 30);
            contentImg.setImageSize(DisplayUtils.dipToPx(context, 160.0F), DisplayUtils.dipToPx(context, 160.0F));
            // The bitmap comes back through imageCallback rather than as a return value, so the
            // cover is set from the callback's methods.
            ImageLoaderFactory.getInstance().loadBitmap(context, station.newappdetailimg, imageCallback);

            titleTv.setText(station.title);
            lableTv.setText(station.programaname);
            listenNumTv.setText(station.hitsstr);
        }

        @Override
        public void onClick(View v) {
            // The station id is passed as a string along with prepage and rid; both trailing flags
            // are false here.
            FMPlayActivity.start(context, String.valueOf(station.id), station.prepage, station.rid, false,false);
            HashMap<String, Object> map = new HashMap<>();
            map.put("hotest", position);
            // The "hotest" value is this row's position.
            Moses.trackClick("4.0.3", map);
        }

    }
}

/*
 * Lists radio stations in column rows for a ListView, caching a holder in each row's tag. Each
 * bind fills the image, title, anchor text and listen count, and picks between a listened label
 * and a new badge. Tapping a row opens the player for that station, marks its entry in the shared
 * stations list as played, and asks the list to redraw so the label updates at once.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;

import java.util.ArrayList;

public class ProgramListDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * A null list is reported as zero items, but getStation and getView index it directly, so they
     * must only be called for positions below getCount.
     */
    ArrayList<RadioStationBean> stations;

    @Override
    public Object getItem(int position) {
        return getStation(position);
    }

    public ProgramListDetailAdapter(Context context, ArrayList<RadioStationBean> stations) {
        this.mContext = context;
        this.stations = stations;
    }

    @Override
    public int getCount() {
        return stations == null ? 0 : stations.size();
    }

    public RadioStationBean getStation(int position) {
        return stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioStationBean station = stations.get(position);
        Holder holder;
        if (convertView == null) {
            // Inflates with the parent but without attaching, so the layout's parameters apply
            // while ListView keeps control of adding the row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_redesigned_column_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(position, station);
        return convertView;
    }

    class Holder {
        @BindView(R.id.redesigned_fm_item_column_rl)
        RelativeLayout mLayout;

        @BindView(R.id.img_item_column_bg)
        ImageView contentImg;
        @BindView(R.id.img_item_column_new)
        ImageView newImg;
        @BindView(R.id.tv_item_column_title)
        TextView titleTv;
        @BindView(R.id.tv_item_column_name_and_periods)
        TextView nameAndPeriodsTv;
        @BindView(R.id.tv_item_column_have_listened)
        TextView haveListenedTv;
        @BindView(R.id.tv_item_column_listen_num)
        TextView listenNumTv;

        RadioStationBean station;

        public Holder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void bind(final int position, final RadioStationBean station) {
            this.station = station;
            ImageLoaderFactory.getInstance().loadWithPlaceholder(mContext, station.newappdetailimg, R.drawable.redesigned_fm_img_new_item_img, contentImg);

            titleTv.setText(station.title);
            nameAndPeriodsTv.setText(station.anchorsort);
            listenNumTv.setText(station.hitsstr);
            // The listened label outranks the new badge: a station that is both played and new
            // shows only the label.
            if (station.isplayed) {
                haveListenedTv.setVisibility(View.VISIBLE);
                newImg.setVisibility(View.GONE);
            } else {
                haveListenedTv.setVisibility(View.GONE);
                if (station.isnew) {
                    newImg.setVisibility(View.VISIBLE);
                } else {
                    newImg.setVisibility(View.GONE);
                }
            }
            // A fresh listener replaces the old one on every bind, so a recycled row always opens
            // the station and position it was bound to last.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FMPlayActivity.start(mContext, String.valueOf(station.id), station.prepage, station.rid, false, false);
                    //播放过后设置为已播放
                    stations.get(position).isplayed = true;
                    // Redrawing rebinds the visible rows, which shows the listened label and hides
                    // the new badge on the tapped row.
                    ProgramListDetailAdapter.this.notifyDataSetChanged();
                }
            });
        }
    }
}

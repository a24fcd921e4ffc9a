/*
 * RecyclerView adapter for the stations of one column. onCreateViewHolder inflates an item whose
 * ColumnViewHolder binds its views, and onBindViewHolder passes the station at that position to
 * bind, which fills image, title, anchor text and hit count and picks the badge. Clicking a row
 * opens FMPlayActivity for that station and then marks it played, which sets isplayed on the
 * station and redraws the row. The stations list is the caller's own object, so the caller changes
 * it in place and then calls a notify method.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.ewt360.fm.view.activity.FMPlayActivity;
import com.valvotro.ewt360.fm.view.widget.AllRoundImageView;

import java.util.ArrayList;

public class ColumnRecycleAdapter extends RecyclerView.Adapter {

    /**
     * Same list object the caller passed in; the constructor stores the reference as is.
     */
    ArrayList<RadioStationBean> stations;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createColumnViewHolder is the only place holders are made.
        bindViewHolder((ColumnViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColumnViewHolder(parent, viewType);
    }

    public ColumnRecycleAdapter(Context context, ArrayList<RadioStationBean> stations) {
        this.context = context;
        this.stations = stations;
    }

    public ColumnViewHolder createColumnViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new ColumnViewHolder(LayoutInflater.from(context).inflate(R.layout.fm_redesigned_column_item, parent, false));
    }

    class ColumnViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_item_column_bg)
        AllRoundImageView contentImg;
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
        @BindView(R.id.redesigned_fm_item_column_rl)
        RelativeLayout mLayout;

        RadioStationBean station;

        public ColumnViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        /**
         * position is the index at this bind and is captured by the click listener below.
         */
        public void bind(final int position, final RadioStationBean station) {
            this.station = station;
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, station.newappdetailimg  , R.drawable.redesigned_fm_img_new_item_img, contentImg);
            titleTv.setText(station.title);
            nameAndPeriodsTv.setText(station.anchorsort);
            listenNumTv.setText(station.hitsstr);

            // Badge rule: a played station shows the listened label and never the new mark;
            // otherwise the new mark follows isnew, e.g. isplayed false and isnew true gives new
            // visible and listened hidden.
            if (station.isplayed) {
                haveListenedTv.setVisibility(View.VISIBLE);
                newImg.setVisibility(View.GONE);
            } else {
                if (station.isnew) {
                    newImg.setVisibility(View.VISIBLE);
                } else {
                    newImg.setVisibility(View.GONE);
                }
                haveListenedTv.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, so it always carries this bind's station and
            // position.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play screen is started before markPlayed runs, so the badge changes
                    // after navigation has begun.
                    FMPlayActivity.start(context, String.valueOf(station.id), station.prepage, station.rid, false, false);
                    markPlayed(position);
                }
            });
        }
    }


    public void bindViewHolder(ColumnViewHolder holder, int position) {
        holder.bind(position, stations.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items; bindViewHolder and markPlayed still index into the
        // list.
        return stations == null ? 0 : stations.size();
    }

    /**
     * Sets the flag on the station object itself, which is also held by the caller's list, so the
     * flag survives later rebinds of this row.
     */
    public void markPlayed(int position) {
        stations.get(position).isplayed = true;
        // refresh the row so it shows the listened badge
        notifyItemChanged(position);
    }
}

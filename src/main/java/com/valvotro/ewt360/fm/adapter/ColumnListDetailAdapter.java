/*
 * ListView adapter in which each row shows one column's header (image, title, period text) above a
 * nested vertical RecyclerView of that column's stations. getView inflates a row only when no view
 * is recycled, stores its Holder as the view tag and reuses it afterwards. Holder.bind copies the
 * column's stations into a list that the nested ColumnRecycleAdapter shares, so rebinding a
 * recycled row refills that list and refreshes the existing inner adapter. Tapping the header
 * opens the column detail screen for the bound column.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.ColumnBean;
import com.valvotro.ewt360.fm.model.RadioStationBean;
import com.valvotro.ewt360.fm.view.activity.ColumnDetailActivity;
import com.valvotro.ewt360.fm.view.widget.SpecicleImageView;

import java.util.ArrayList;

public class ColumnListDetailAdapter extends BaseAdapter {
    private ArrayList<ColumnBean> columns;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getColumn(position);
    }

    public ColumnListDetailAdapter(Context context, ArrayList<ColumnBean> columns) {
        this.context = context;
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getColumn and getView still expect a non-null list and
        // an index in range.
        return columns == null ? 0 : columns.size();
    }

    public ColumnBean getColumn(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot, not a particular column.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ColumnBean column = columns.get(position);
        Holder holder;
        // A recycled row already carries its Holder as a tag, so inflation and view lookup happen
        // only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_redesigned_column_detail_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.bind(column);
        return convertView;
    }

    class Holder {
        @BindView(R.id.redesigned_recyclerView_column_list_in_item)
        RecyclerView recyclerView;
        @BindView(R.id.redesigned_item_head_img)
        SpecicleImageView headImageView;
        @BindView(R.id.redesigned_item_head_title)
        TextView titleTv;
        @BindView(R.id.redesigned_item_head_periods)
        TextView periodsTv;
        ColumnRecycleAdapter adapter;
        /**
         * Holds the column from the latest bind so that onClick opens the column now shown, not
         * the one first bound to this row.
         */
        ColumnBean column;
        /**
         * Created once per holder; the inner adapter keeps this same list object, so it must be
         * refilled in place and never replaced.
         */
        private ArrayList<RadioStationBean> radioStations;

        Holder(View view) {
            radioStations = new ArrayList<>();
            ButterKnife.bind(this, view);
        }

        public void bind(ColumnBean column) {
            // Clearing first keeps a reused row from showing the previous column's stations; for
            // example, 3 old stations followed by a column with 2 leaves exactly 2.
            radioStations.clear();
            this.column = column;
            // addAll copies references, so the inner adapter works on the same station objects as
            // column.fmlist, and a played flag set there stays on the column.
            radioStations.addAll(column.fmlist);
            setupRecyclerView();
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, column.appimg, R.drawable.redesigned_item_head_img, headImageView);
            titleTv.setText(column.programaname);
            periodsTv.setText(column.fmnumstr);
        }

        @OnClick({R.id.redesigned_item_head})
        public void onClick(View view) {
            if (view.getId() == R.id.redesigned_item_head) {
                ColumnDetailActivity.start(context, column.programaid, column.ptype);
            }
        }

        private void setupRecyclerView() {
            // The first bind for this holder creates the inner adapter and layout manager; later
            // binds only notify.
            if(adapter==null){
                adapter = new ColumnRecycleAdapter(context, radioStations);
                recyclerView.setAdapter(adapter);
                LinearLayoutManager manager =     new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager) ;
                // Turning off nested scrolling stops the inner list from scrolling by itself
                // inside the outer list.
                recyclerView.setNestedScrollingEnabled(false);
            }else{
                // the adapter shares radioStations, so just refresh it
                adapter.notifyDataSetChanged();
            }

        }
    }
}

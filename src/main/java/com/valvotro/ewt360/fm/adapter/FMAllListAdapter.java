/*
 * Feeds a ListView-style widget one row per list entry, showing each entry's image, title and
 * anchor. getView reuses a recycled row through the ViewHolder kept in its tag, or inflates a new
 * row when none is given. A row click marks the row selected. While FMAllListFragment.sortShowing
 * is set, the click instead posts an EventBus event and clears the selection.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.model.FMAllListItemEntity;
import com.valvotro.ewt360.fm.view.fragment.FMAllListFragment;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class FMAllListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FMAllListItemEntity> items;

    public FMAllListAdapter(Context context, ArrayList<FMAllListItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Every row reports a null item and an id of 0, so callers must index items themselves.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final FMAllListItemEntity item = items.get(i);

        final ViewHolder holder;
        // A new view is inflated, and its holder stored as the tag, only when no recycled view is
        // passed in. Otherwise the holder saved in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fm_all_list_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        //加载图片
        if (TextUtils.isEmpty(item.AppDetailImg)){
            holder.imfmitem.setImageResource(R.mipmap.common_img_1);
        }else{
            ImageLoaderFactory.getInstance().loadImage(context, item.AppDetailImg, holder.imfmitem);
        }
        holder.tvfmname.setText(item.Title);
        holder.tvanchor.setText(item.Anchor);



        //点击
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.contentView.setSelected(true);

                // When sortShowing is true, the click posts 0 under the FM_REMOVE_SORT tag and
                // undoes the selection made just above.
                if (FMAllListFragment.sortShowing){
                    EventBus.getDefault().post(0,"FM_REMOVE_SORT");
                    holder.contentView.setSelected(false);
                }
            }
        });


        return view;
    }


    public static class ViewHolder{

        @BindView(R.id.ly_fm_all_list_item)
        View contentView;

        @BindView(R.id.im_fm_item)
        ImageView imfmitem;

        @BindView(R.id.tv_anchor)
        TextView tvanchor;

        @BindView(R.id.tv_fm_name)
        TextView tvfmname;

        public ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }
}

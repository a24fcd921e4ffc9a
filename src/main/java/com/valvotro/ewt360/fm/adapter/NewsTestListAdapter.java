/*
 * Shows a list of FmTestEntity items, with a view holder cached in each row's tag so recycled rows
 * are not searched again. The listType given to the constructor decides which text fills the
 * content line and whether the watch background is drawn.
 */
package com.valvotro.ewt360.fm.adapter;

import android.content.Context;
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
import com.valvotro.ewt360.fm.model.FmTestEntity;

import java.util.ArrayList;

public class NewsTestListAdapter extends BaseAdapter {

    /**
     * Read by getCount and getView, so it must be non-null; positions index it directly.
     */
    private ArrayList<FmTestEntity> items;
    private Context mContext;
    private int listType;

    public NewsTestListAdapter(Context context, ArrayList<FmTestEntity> items, int listType) {
        this.items = items;
        this.mContext = context;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new row is inflated only when ListView has no view to recycle; otherwise the
            // holder stored in the tag is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.test_nwslist_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(items.get(position));
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.tv_fm_title)
        TextView title;
        @BindView(R.id.tv_fm_content)
        TextView content;
        @BindView(R.id.tv_fm_num)
        TextView num;
        @BindView(R.id.yidu)
        ImageView yidu;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(FmTestEntity entity) {
            ImageLoaderFactory.getInstance().loadWithPlaceholder(mContext,
                    entity.ImagePath, R.mipmap.common_img_1, imageView);
            title.setText(entity.Title);
            content.setText(entity.GuidanceLanguage);
            // When listType is 2 the content line keeps GuidanceLanguage and gets the watch
            // background; for any other value it is overwritten with YinDaoYu and the background
            // is left as it was.
            if (listType == 2) {
                yidu.setBackgroundResource(R.drawable.watch);
            } else {
                content.setText(entity.YinDaoYu);
            }
            num.setText(entity.Hits);

        }
    }
}

/*
 * Feeds a ListView of live-course sessions. Each row is inflated once, given a ViewHolder whose
 * fields are bound by id, and recycled through the view's tag. getView takes the
 * LiveItemDetailsBean at the row's position and hands it to ViewHolder.bindData. That method
 * writes the texts and, from the bean's status, switches colours and backgrounds, and decides
 * which of the replay image and the voice animation is shown.
 */
package com.valvotro.ewt360.eroom.live.adapter;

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

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.LiveItemDetailsBean;
import com.valvotro.ewt360.eroom.widget.LiveVoiceView;

import java.util.ArrayList;

public class LiveBroadcaseListAdapter extends BaseAdapter {
    private Context context;
    // listview中所有的条目
    private ArrayList<LiveItemDetailsBean> items;

    /**
     * items may be null, and the adapter then reports no rows. The caller's list reference is
     * stored as given, so later changes to that same list show up after notifyDataSetChanged.
     */
    public LiveBroadcaseListAdapter(Context context, ArrayList<LiveItemDetailsBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items. The list fragment reads the bean from its own list by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, e.g. the third row has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LiveItemDetailsBean item = items.get(position);
        // Only a RelativeLayout convertView is reused, with its holder taken from the tag set
        // below. Any other recycled view is dropped and a new row is inflated.
        if (convertView != null && convertView instanceof RelativeLayout) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // With a null parent, the row root's layout_* attributes from the XML are not applied
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.eroom_live_broadcast_detail_item, null);
            holder = new ViewHolder(context, convertView, position);
            // The tag lets the reuse branch above recover the holder without looking the views up
            // again.
            convertView.setTag(holder);
        }
        // Binding runs on both paths, so a recycled row is fully rewritten for its new position.
        holder.bindData(context, item, position);
        return convertView;
    }

    class ViewHolder {

        Context context;
        /**
         * This holds the row index at creation only. bindData takes the current position as an
         * argument because the holder is reused for other rows.
         */
        int position;

        @BindView(R.id.line1)
        View line1;
        @BindView(R.id.line2)
        View line2;
        @BindView(R.id.line3)
        View line3;
        @BindView(R.id.qiu)
        View qiu;
        @BindView(R.id.rel_bg)
        RelativeLayout rel_bg;

        @BindView(R.id.num_textview)
        TextView num_textview;
        @BindView(R.id.zhibo_time_tv)
        TextView zhibo_time_tv;
        @BindView(R.id.name_textview)
        TextView name_textview;
        @BindView(R.id.teacher_name_textview)
        TextView teacher_name_textview;
        @BindView(R.id.lubo_img)
        ImageView lubo_img;
        @BindView(R.id.livevoiceview)
        LiveVoiceView livevoiceview;



        public ViewHolder(Context context, View view, int position) {
            this.context = context;
            this.position = position;
            // The @BindView fields stay null until this returns.
            ButterKnife.bind(this,view);
        }

        public void bindData(Context context, LiveItemDetailsBean bean, int position) {
            zhibo_time_tv.setText(bean.showtimetext);
            // Shows a 1-based number, so position 0 displays "1".
            num_textview.setText(position+1+"");
            name_textview.setText(bean.title);
            teacher_name_textview.setText(bean.teachername);
            // Each case sets every styled view, which matters because rows are recycled. A status
            // outside 0 to 3 matches no case and leaves the styling from the row's previous use.
            switch (bean.status) {
                case 0:
                    lubo_img.setVisibility(View.GONE);
                    livevoiceview.setVisibility(View.GONE);
                    zhibo_time_tv.setTextColor(context.getResources().getColor(R.color.color_3cae44));
                    qiu.setBackgroundResource(R.drawable.lvse_qiuxing);
                    line3.setBackgroundResource(R.color.color_3cae44);
                    rel_bg.setBackgroundResource(R.drawable.lvse_yuanjiao_bg);
                    break;
                // This is the only case that shows the voice bar and starts it with
                // setState(true), tinted to match the time text.
                case 1://正在直播
                    zhibo_time_tv.setTextColor(context.getResources().getColor(R.color.color_ff5400));
                    line3.setBackgroundResource(R.color.color_ff5400);
                    qiu.setBackgroundResource(R.drawable.red_qiuxing);
                    rel_bg.setBackgroundResource(R.drawable.red_yuanjiao_bg);
                    lubo_img.setVisibility(View.GONE);
                    livevoiceview.setVisibility(View.VISIBLE);
                    livevoiceview.setBarColor(context, R.color.color_ff5400);
                    livevoiceview.setState(true);
                    break;
                case 2:
                    lubo_img.setVisibility(View.GONE);
                    livevoiceview.setVisibility(View.GONE);
                    zhibo_time_tv.setTextColor(context.getResources().getColor(R.color.color_666666));
                    qiu.setBackgroundResource(R.drawable.hui_qiuxing);
                    line3.setBackgroundResource(R.color.color_cccccc);
                    rel_bg.setBackgroundResource(R.drawable.dialog_bg);

                    break;
                // Same styling as status 2, but with lubo_img shown.
                case 3://视频回放中
                    //提示录播中...
                    lubo_img.setVisibility(View.VISIBLE);
                    livevoiceview.setVisibility(View.GONE);
                    zhibo_time_tv.setTextColor(context.getResources().getColor(R.color.color_666666));
                    qiu.setBackgroundResource(R.drawable.hui_qiuxing);
                    line3.setBackgroundResource(R.color.color_cccccc);
                    rel_bg.setBackgroundResource(R.drawable.dialog_bg);
                    break;
            }
        }
    }
}

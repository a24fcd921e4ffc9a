/*
 * Adapts a list of LivingInfoEntity live sessions for an AdapterView, filling each row with an
 * image, a title, the date and time, the sign-up count, the price and a status label. Tapping a
 * row opens the live-detail route. getView inflates a row only when no recycled view is offered
 * and keeps its ViewHolder in the view's tag; bindView then writes the fields for the current
 * position. The constructor stores the caller's list as given, and replaceLives clears and refills
 * that same list before notifying observers.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.LivingInfoEntity;

import java.util.List;

public class SignnedLiveListAdapter extends BaseAdapter {
    Context context;
    List<LivingInfoEntity> liveList;
    int screenWidth ;
    /**
     * One span instance is shared by every price row; it draws the personalcenter_live_moneye2
     * icon in place of one character.
     */
    com.valvotro.commom.ui.widget.IconImageSpan priceSpan;

    public SignnedLiveListAdapter(Context context, List<LivingInfoEntity> liveList) {
        this.context = context;
        this.liveList = liveList;
        priceSpan = new com.valvotro.commom.ui.widget.IconImageSpan(this.context , R.drawable.personalcenter_live_moneye2);
        // Read once, at construction, and compared with 480 in bindView to decide whether the
        // sign-up count is shown.
        screenWidth = DisplayUtils.getScreenWidth(this.context);
    }

    public void replaceLives(List<LivingInfoEntity> newLives) {
        // Clearing happens first, so passing the adapter's own list as newLives leaves it empty,
        // because addAll then copies from an already cleared list.
        liveList.clear();
        liveList.addAll(newLives);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return liveList.size();
    }

    @Override
    public Object getItem(int position) {
        return getLiveInfo(position);
    }

    public LivingInfoEntity getLiveInfo(int position) {
        return liveList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        final ViewHolder holder;
        if (convertView == null) {
            itemView = View.inflate(context, R.layout.personalcenter_item_signned_live, null);
            holder = new ViewHolder(itemView);
            // Keeping the holder in the tag lets a recycled convertView skip the view lookups and
            // reuse the holder in the else branch.
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        }
        bindView(holder, position);
        return itemView;
    }

    private void bindView(ViewHolder holder, int position) {
        final LivingInfoEntity live = liveList.get(position);
        // A null entry leaves the row untouched, so a recycled view keeps the previous item's
        // content and click listener.
        if (live != null) {
            holder.itemSignnedTime.setText(live.showdatetext+" "+live.showtimetext);
            ImageLoaderFactory.getInstance().loadImage(context, ApiUrls.liveUrl()+live.imgurl, holder.itemSignnedImg);
            holder.itemSignnedTitle.setText(live.title);
            // screenWidth never changes after construction, so within one adapter either every row
            // hides the count or none does.
            if(screenWidth <= 480){
                holder.itemSignnedEntryNumber.setVisibility(View.GONE);
            }else {
                holder.itemSignnedEntryNumber.setText("已报名:"+live.showsignupnum);
            }


            // A price of 0 shows a text label instead of the icon and amount.
            if (live.presentprice == 0) {
                holder.itemSignnedPrice.setText("免费");
            } else {
                // 文字前面放金币图标，图标和文字之间留出间距，所以在前面填充两个空格
                SpannableString spannableString = new SpannableString("  " + live.presentprice);
                // 用图标替换一个空格，范围为下标（0--1）
                spannableString.setSpan(priceSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemSignnedPrice.setText(spannableString);
            }
            // Status values 0 to 3 select the waiting, live, no-replay and watch-replay labels and
            // backgrounds. Any other value leaves the label of the previous binding in place on a
            // recycled row.
            switch (live.status) {
                // 未开始状态
                case 0:
                    holder.itemSignnedState.setText("等待开播");
                    holder.itemSignnedState.setBackgroundResource(R.drawable.personalcenter_live_btn_state_wait);
                    break;
                case 1:
                    holder.itemSignnedState.setText("进入直播间");
                    holder.itemSignnedState.setBackgroundResource(R.drawable.personalcenter_live_btn_state_living);
                    break;
                case 2:
                    holder.itemSignnedState.setText("暂无回放");
                    holder.itemSignnedState.setBackgroundResource(R.drawable.personalcenter_live_btn_state_no_video);
                    break;
                case 3:
                    holder.itemSignnedState.setText("观看回放");
                    holder.itemSignnedState.setBackgroundResource(R.drawable.personalcenter_live_btn_state_living);
                    break;
            }
            // A new listener is set on each bind and captures this position's live, so a recycled
            // row opens the detail page for its current item's id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build("/live/open_detail").withInt("id",live.id).navigate();
                }
            });
        }
    }

    static class ViewHolder {
        @BindView(R.id.item_signned_img)
        ImageView itemSignnedImg;
        @BindView(R.id.item_signned_title)
        TextView itemSignnedTitle;
        @BindView(R.id.item_signned_time)
        TextView itemSignnedTime;
        @BindView(R.id.item_signned_price)
        TextView itemSignnedPrice;
        @BindView(R.id.item_signned_entry_number)
        TextView itemSignnedEntryNumber;
        @BindView(R.id.item_signned_state)
        TextView itemSignnedState;
        @BindView(R.id.item_signned_root)
        RelativeLayout itemSignnedRoot;

        View itemView;

        ViewHolder(View view) {
            itemView = view;
            ButterKnife.bind(this, view);
        }
    }
}

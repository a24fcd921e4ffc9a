/*
 * Feeds a ListView of live lessons using two row layouts. Position 0 gets the large first-row
 * layout when its status is 1, and every other row gets the normal layout. getView picks the
 * layout through getItemViewType, reuses a recycled view's holder from its tag, and then fills it
 * from the LivingInfoEntity at that position. For normal rows, the signed-up flag decides which of
 * two helpers sets the price and status button. Clicks go through a member-access check first,
 * then either open the player directly or route to the lesson detail page by id.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.LivingInfoEntity;
import com.valvotro.ewt360.eroom.view.activity.MstLiveVideoPlayerActivity;
import com.valvotro.ewt360.eroom.widget.PermissionTipDialog;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {
    /**
     * Used for inflating views, loading images, reading colours and showing the permission dialog.
     * The clicks also use it to start the player activity.
     */
    Context context;
    /**
     * Held by reference, not copied. A null list is tolerated only by getCount, which then reports
     * no rows, so no other method here is reached.
     */
    List<LivingInfoEntity> entities;

    public LiveListAdapter(ArrayList<LivingInfoEntity> list, Context context) {
        this.entities = list;
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a separate recycle pool for each type, and getItemViewType returns only 0
        // or 1. That keeps both values inside the 0 to 1 range this count allows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the very first row can be type 0, and only when its status is 1. For example, a
        // list whose first entity has status 3 shows every row, including row 0, in the normal
        // layout.
        if (position == 0 && entities.get(position).status == 1) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getCount() {
        return entities != null ? entities.size() : 0;
    }

    /**
     * Fails for a position outside the list or a null list. ListView calls it only for positions
     * below getCount.
     */
    public LivingInfoEntity getEntity(int position) {
        return entities.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Because of the per-type recycling, a non-null convertView always comes from the same
        // type, so the tag cast below matches the holder class that was stored when that view was
        // inflated.
        switch (getItemViewType(position)) {
            case 0:
                ViewHolder firstHolder;
                if (convertView == null) {
                    // Inflated with no parent, so the layout parameters of the root in the row
                    // layout are not applied from the ListView.
                    convertView = View.inflate(context, R.layout.eroom_item_live_list_first, null);
                    firstHolder = new ViewHolder(convertView);
                    // The holder is stored in the tag so that later rebinds of this recycled view
                    // skip both the inflate and the id lookups.
                    convertView.setTag(firstHolder);
                } else {
                    firstHolder = (ViewHolder) convertView.getTag();
                }
                bindFirstItem(firstHolder, position);
                break;
            case 1:
                ViewHolderNormal normalHolder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.eroom_item_live_list_normal, null);
                    normalHolder = new ViewHolderNormal(convertView);
                    convertView.setTag(normalHolder);
                } else {
                    normalHolder = (ViewHolderNormal) convertView.getTag();
                }
                bindNormalItem(normalHolder, position);
                break;
        }
        return convertView;
    }

    private void bindFirstItem(ViewHolder holder, int position) {
        final LivingInfoEntity entity = entities.get(position);
        // A null entity leaves the recycled row showing whatever it was last bound to.
        if (entity != null) {
            // The image address is the live base URL from ApiUrls followed by the entity's
            // relative imgurl.
            ImageLoaderFactory.getInstance().loadImage(context, ApiUrls.liveUrl() + entity.imgurl, holder.itemLiveFirstImg);

            // The entity rides on the play button's tag because one shared listener serves every
            // first row and reads the lesson from the clicked view.
            holder.itemLiveFirstPlay.setTag(entity);
            holder.itemLiveFirstPlay.setOnClickListener(playClickListener);
            holder.itemLiveFirstViewerNumber.setText(entity.showsignupnum);
            holder.itemLiveFirstLecturer.setText(entity.teachername);
        }
    }

    private void bindNormalItem(ViewHolderNormal holder, int position) {
        final LivingInfoEntity entity = entities.get(position);
        if (entity != null) {
            //序列隔一行灰底
            holder.itemLiveNormalTimeDate.setText(entity.showdatetext);
            holder.itemLiveNormalTimeHour.setText(entity.showtimetext);
            ImageLoaderFactory.getInstance().loadImage(context, ApiUrls.liveUrl() + entity.imgurl, holder.itemLiveNormalImg);
            holder.itemLiveNormalTitle.setText(entity.title);
            // The count is joined to a fixed signed-up prefix by string concatenation.
            holder.itemLiveNormalEntryNumber.setText("已报名:" + entity.showsignupnum);

            // A signed-up user sees grey pricing and watch or enter actions. Everyone else sees
            // orange pricing and sign-up or buy actions.
            if (entity.issignup) {
                applyLivingStatus(holder, entity);
            } else {
                applyPriceAndState(holder, entity);
            }
            // Rows alternate by absolute position: even positions are grey and odd ones are white.
            // Both branches set a colour because a recycled view keeps its old one. If row 0 is
            // the first-row layout, the first normal row sits at position 1 and is white.
            if (position % 2 == 0) {
                holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
            } else {
                holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffffff));
            }
            // A new listener replaces the old one on each bind. It captures this bind's entity, so
            // a recycled row never opens the lesson it showed before.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without live access for the eroom module, only a permission tip is shown and
                    // navigation is skipped.
                    if (!MemberAccess.hasAccess("eroom", "live")) {
                        PermissionTipDialog.showPermissionTip(context);
                        return;
                    }

                    //跳转到公开课详情页
                    Router.getInstance().build("/live/open_detail")
                            .withInt("id", entity.id)
                            .navigate();

                }
            });
        }
    }

    private void applyPriceAndState(ViewHolderNormal holder, LivingInfoEntity entity) {
        // The colour and the icon visibility are set on every call, since a recycled row may carry
        // the grey style or the hidden icon of a signed-up lesson.
        holder.itemLiveNormalPrice.setTextColor(context.getResources().getColor(R.color.color_ff5400));
        // A present price of 0 shows the free label at 15sp and hides the currency icon. Any other
        // value is printed by concatenation at 14sp with the live_moneye icon.
        if (entity.presentprice != 0) {
            holder.itemLiveNormalPrice.setText(entity.presentprice + "");
            holder.itemLiveNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.itemLiveNormalPriceImg.setBackgroundResource(R.drawable.live_moneye);
            holder.itemLiveNormalPriceImg.setVisibility(View.VISIBLE);
        } else {
            holder.itemLiveNormalPrice.setText("免费");
            holder.itemLiveNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.itemLiveNormalPriceImg.setVisibility(View.GONE);
        }
        // Statuses 0 and 1 share the sign-up label and style. Status 3 uses the same style with a
        // buy-replay label, while 2 and 4 use the greyed no-video style with their own labels.
        switch (entity.status) {
            case 0:
            case 1:
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_4);
                holder.itemLiveNormalState.setText("立即报名");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_to_entry);
                break;
            case 2:
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_5);
                holder.itemLiveNormalState.setText("暂无回放");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_no_video);
                break;
            case 3:
                //可回放
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_4);
                holder.itemLiveNormalState.setText("购买回放");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_to_entry);
                break;
            case 4:
                //报名截止
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_5);
                holder.itemLiveNormalState.setText("报名截止");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_no_video);
                break;
        }
    }

    /**
     * Used when the user has signed up. Same price rules as applyPriceAndState, but in grey with
     * the live_moneye2 icon. Status 4 shows the same closed-enrolment label as applyPriceAndState.
     */
    private void applyLivingStatus(ViewHolderNormal holder, LivingInfoEntity entity) {
        holder.itemLiveNormalPrice.setTextColor(context.getResources().getColor(R.color.color_999999));
        if (entity.presentprice != 0) {
            holder.itemLiveNormalPrice.setText(entity.presentprice + "");
            holder.itemLiveNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.itemLiveNormalPriceImg.setBackgroundResource(R.drawable.live_moneye2);
            holder.itemLiveNormalPriceImg.setVisibility(View.VISIBLE);
        } else {
            holder.itemLiveNormalPrice.setText("免费");
            holder.itemLiveNormalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.itemLiveNormalPriceImg.setVisibility(View.GONE);
        }
        // Unlike the unsigned case, statuses 0, 1 and 3 each get their own label and button style
        // here: 0 waits for the broadcast, 1 enters the live room, and 3 watches the replay.
        // Statuses 1 and 3 both use live_2 and the living button style.
        switch (entity.status) {
            case 0:
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_3);
                holder.itemLiveNormalState.setText("等待开播");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_wait);
                break;
            case 1:
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_2);
                holder.itemLiveNormalState.setText("进入直播间");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_living);
                break;
            case 2:
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_5);
                holder.itemLiveNormalState.setText("暂无回放");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_no_video);
                break;
            case 3:
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_2);
                holder.itemLiveNormalState.setText("观看回放");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_living);
                break;
            case 4:
                holder.itemLiveNormalPointImg.setImageResource(R.drawable.live_5);
                holder.itemLiveNormalState.setText("报名截止");
                holder.itemLiveNormalState.setBackgroundResource(R.drawable.live_btn_state_no_video);
                break;
        }
    }

    /**
     * Holds the views of the first-row layout. It is created once for each inflated view and kept
     * in that view's tag.
     */
    protected class ViewHolder {
        View rootView;
        @BindView(R.id.item_live_first_time_line)
        ImageView itemLiveFirstTimeLine;
        @BindView(R.id.item_live_first_img)
        ImageView itemLiveFirstImg;
        @BindView(R.id.item_live_first_play)
        ImageView itemLiveFirstPlay;
        @BindView(R.id.item_live_img_layout)
        RelativeLayout itemLiveImgLayout;
        @BindView(R.id.item_live_first_lecturer)
        TextView itemLiveFirstLecturer;
        @BindView(R.id.item_live_first_viewer_number)
        TextView itemLiveFirstViewerNumber;

        ViewHolder(View rootView) {
            this.rootView = rootView;
            // ButterKnife.bind fills the annotated fields through the matching _ViewBinding class
            // and throws if any id is missing from rootView.
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * Holds the views of the normal-row layout. rootView is kept so the adapter can set the stripe
     * colour and the row click on it.
     */
    protected class ViewHolderNormal {
        View rootView;
        @BindView(R.id.item_live_normal_point_img)
        ImageView itemLiveNormalPointImg;
        @BindView(R.id.item_live_normal_point_layout)
        LinearLayout itemLiveNormalPointLayout;
        @BindView(R.id.item_live_normal_time_layout)
        RelativeLayout itemLiveNormalTimeLayout;
        @BindView(R.id.item_live_normal_img)
        ImageView itemLiveNormalImg;
        @BindView(R.id.item_live_normal_title)
        TextView itemLiveNormalTitle;
        @BindView(R.id.item_live_normal_entry_number)
        TextView itemLiveNormalEntryNumber;
        @BindView(R.id.item_live_normal_state)
        TextView itemLiveNormalState;
        @BindView(R.id.item_live_normal_time_date)
        TextView itemLiveNormalTimeDate;
        @BindView(R.id.item_live_normal_time_hour)
        TextView itemLiveNormalTimeHour;
        @BindView(R.id.item_live_normal_price)
        TextView itemLiveNormalPrice;
        @BindView(R.id.item_live_normal_price_img)
        ImageView itemLiveNormalPriceImg;

        ViewHolderNormal(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }
    }

    /**
     * A single instance is shared by every first-row play button, and each button supplies its
     * lesson through its tag.
     */
    private View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (!MemberAccess.hasAccess("eroom", "live")) {
                PermissionTipDialog.showPermissionTip(context);
                return;
            }

            // Only the first-row play id is handled, so a click on any other view does nothing
            // after the access check.
            switch (v.getId()) {
                case R.id.item_live_first_play: {
                    // The tag is set in bindFirstItem before this listener is attached, so it is
                    // always a LivingInfoEntity here.
                    LivingInfoEntity entity = (LivingInfoEntity) v.getTag();
                    // A signed-up user goes straight to the player for this lesson id. Otherwise
                    // the detail page is opened by route with the same id.
                    if (entity.issignup) {
                        MstLiveVideoPlayerActivity.start(context, entity.id);
                    } else {
                        //跳转到公开课详情
                        Router.getInstance().build("/live/open_detail")
                                .withInt("id", entity.id)
                                .navigate();
                    }
                    break;
                }
            }
        }
    };
}

/*
 * Renders a list of push messages, choosing a row layout and holder class from each
 * EClassRoomItemEntity's type: classroom messages, notices or praise entries. getView inflates a
 * row only when no recycled view is given, stores the row's holder as the view tag, and then calls
 * the holder's bind to fill texts, images and visibility. Each holder keeps the entity it last
 * bound, so its click handler can pass that entity's targetPara to PushMessageHandler. Row
 * recycling depends on getItemViewType returning the same type that getView branches on.
 */
package com.valvotro.ewt360.messagecenter.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.ewt360.messagecenter.push.JsonUtils;
import com.valvotro.ewt360.messagecenter.push.PushMessageHandler;
import com.valvotro.ewt360.messagecenter.model.EClassRoomItemEntity;
import com.valvotro.ewt360.msgcenter.R;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * 推送消息-消息
 */
public class PushDetailListAdapter extends BaseAdapter {
    /**
     * Used for inflating the notice and praise rows, looking up colours, formatting times, loading
     * images and dispatching messages.
     */
    private Context context;
    /**
     * Held by reference and not copied; getCount calls size on it directly, so it must not be
     * null.
     */
    private ArrayList<EClassRoomItemEntity> items;

    /**
     * 构造函数
     */
    public PushDetailListAdapter(Context context, ArrayList<EClassRoomItemEntity> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Shared by getItem, getItemViewType and getView; a position outside items throws
     * IndexOutOfBoundsException.
     */
    public EClassRoomItemEntity getEntity(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity type doubles as the view type, so it must lie in 0 to 3 to match
        // getViewTypeCount. The list then hands each row a recycled view made for the same type,
        // which keeps the holder casts in getView valid.
        return getEntity(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types match entity types 0 to 3; types 0 and 2 both use Holder, yet they are
        // recycled in separate pools.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types outside 0 to 3 match no branch, and convertView is returned exactly as it was
        // passed in.
        EClassRoomItemEntity entity = getEntity(position);
        // 类型 0、2：课堂消息；1：通知；3：点赞
        if (entity.type == 0 || entity.type == 2) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.e_class_room_item, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            holder.bind(entity);
        } else if(entity.type==1){
            Holder2 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false);
                holder = new Holder2(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder2) convertView.getTag();
            }
            holder.bind(entity);
        }else if (entity.type==3){
            Holder3 holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_push_praise, parent, false);
                holder = new Holder3(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder3) convertView.getTag();
            }
            // Only the last row gets the long bottom line: with 5 items, position 4 passes true
            // and positions 0 to 3 pass false.
            if(position==(items.size()-1)){
                holder.bind(true,entity);
            }else {
                holder.bind(false,entity);
            }

        }
        return convertView;
    }

    /**
     * holder
     */
    class Holder {

        @BindView(R.id.sub_title)
        TextView sub_title;
        @BindView(R.id.e_class_detail)
        TextView e_class_detail;
        @BindView(R.id.e_class_pic)
        ImageView e_class_pic;
        @BindView(R.id.e_class_time)
        TextView e_class_time;

        /**
         * Set in bind and read by onclick; it is null until the first bind, and a click then does
         * nothing.
         */
        EClassRoomItemEntity entity;

        Holder(View view) {
            ButterKnife.bind(this,view);
        }

        public void bind(EClassRoomItemEntity entity) {
            this.entity = entity;
            sub_title.setText(entity.title);
            e_class_detail.setText(entity.content);
            // Channels 1 and 4 show the sender's avatar with the morentouxiang placeholder; any
            // other channel clears the image and shows the system_notice_in_push background
            // instead.
            if (entity.channel != 1 && entity.channel != 4) {
                e_class_pic.setImageDrawable(null);
                e_class_pic.setBackgroundResource(R.mipmap.system_notice_in_push);
            } else {
                ImageLoaderFactory.getInstance().loadWithPlaceholder(context, entity.senderAvarUrl,R.mipmap.morentouxiang,e_class_pic);
            }
            // createTime must be a decimal string within int range; otherwise parseInt throws
            // NumberFormatException while the row is being bound.
            e_class_time.setText(TimeUtils.formatRelativeTime(context,Integer.parseInt(entity.createTime)));
        }

        @OnClick(R.id.e_class)
        public void onclick(View view){
            if (view.getId()==R.id.e_class) {
                if (entity != null) {
                    PushMessageHandler.dispatchMessage(context, entity.targetPara, false, false);
                }
            }
        }
    }

    /**
     * 通知等item
     */
   class Holder2{

         @BindView(R.id.item_notice_time)
         TextView  noticeTime;
         @BindView(R.id.item_notice_pic)
         ImageView  imgPic;
         @BindView(R.id.item_notice_title)
         TextView  noticeTitle;
         @BindView(R.id.item_notice_introduction)
         TextView noticeIntroduction;
         @BindView(R.id.img_out_of_time)
         ImageView imgOutOfTime;
         @BindView(R.id.tv_notice)
         TextView tvNotice;
         @BindView(R.id.rl_notice)
         RelativeLayout rlNotice;
        EClassRoomItemEntity entity;
        Holder2(View view) {

            ButterKnife.bind(this, view);
        }

        public void bind(EClassRoomItemEntity item) {
            entity=item;
            noticeTime.setText(TimeUtils.formatRelativeTime(context, Integer.parseInt(item.createTime)));
            // An empty or null pictureUrl hides the picture with GONE so it takes no space, which
            // also hides a picture left over in a recycled row.
            if (!TextUtils.isEmpty(item.pictureUrl)) {
                imgPic.setVisibility(View.VISIBLE);
                ImageLoaderFactory.getInstance().loadImage(context, item.pictureUrl, imgPic);
            } else {
                imgPic.setVisibility(View.GONE);
            }

            noticeTitle.setText(item.title);
            noticeIntroduction.setText(item.content);
            // targetPara is parsed as JSON. The action row stays visible only when key t is
            // present and its string form parses to a non-zero int: t = 2 shows it, while t = 0 or
            // no t hides it.
            Map<String, Object> map = JsonUtils.parseToMap(item.targetPara);
            if (map.get("t") != null) {
                int t1 = Integer.parseInt(map.get("t").toString());
                if (t1 == 0) {
                    rlNotice.setVisibility(View.GONE);
                } else {
                    rlNotice.setVisibility(View.VISIBLE);
                }
            } else {
                rlNotice.setVisibility(View.GONE);
            }

            // Expired notices show the out-of-time badge and grey all three texts. Both branches
            // set every colour, so a recycled row never keeps the previous row's state.
            if (item.isExpired) {
                imgOutOfTime.setVisibility(View.VISIBLE);
                noticeTitle.setTextColor(context.getResources().getColor(R.color.color_999999));
                noticeIntroduction.setTextColor(context.getResources().getColor(R.color.color_999999));
                tvNotice.setTextColor(context.getResources().getColor(R.color.color_999999));
            } else {
                imgOutOfTime.setVisibility(View.GONE);
                noticeTitle.setTextColor(context.getResources().getColor(R.color.color_333333));
                noticeIntroduction.setTextColor(context.getResources().getColor(R.color.gray_2));
                tvNotice.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        }

       @OnClick(R.id.item_notice_click)
       public  void onclick(View v){
           if (v.getId()==R.id.item_notice_click) {
               if(entity!=null){
                   // Clicks on expired notices are ignored, so only live notices dispatch their
                   // target.
                   if(!entity.isExpired){
                       PushMessageHandler.dispatchMessage(context,entity.targetPara,false,false);
                   }
               }
           }
       }

    }

    /**
     * 处理点赞item
     */
    class Holder3{

        @BindView(R.id.img_head_in_praise)
        ImageView headImageView;
        @BindView(R.id.tv_detail_in_praise)
        TextView detailTextView;
        @BindView(R.id.tv_time_in_praise)
        TextView timeTextView;
        @BindView(R.id.tv_notice_in_praise)
        TextView noticeTextView;
        @BindView(R.id.bottom_half_view)
        View mHalfBottomlineView;
        @BindView(R.id.bottom_long_view)
        View mLongBottomlineView;

        /**
         * Last entity bound, which onclick uses to dispatch its targetPara.
         */
        EClassRoomItemEntity entity;
        Holder3(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * b is true only for the last row, as decided in getView; it shows the long bottom line
         * there and the half line on every other row.
         */
        public void bind(boolean b,EClassRoomItemEntity item) {
            entity=item;
            // Every praise row loads the sender avatar with the morentouxiang placeholder,
            // whatever its channel.
            ImageLoaderFactory.getInstance().loadWithPlaceholder(context, item.senderAvarUrl,R.mipmap.morentouxiang,headImageView);
            detailTextView.setText(item.title);
            timeTextView.setText(TimeUtils.formatRelativeTime(context,Integer.parseInt(item.createTime)));
            noticeTextView.setText(item.topic);

            if(b){

                mHalfBottomlineView.setVisibility(View.GONE);
                mLongBottomlineView.setVisibility(View.VISIBLE);
            }else {

                mHalfBottomlineView.setVisibility(View.VISIBLE);
                mLongBottomlineView.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.rl_in_praise)
        public void onclick(View view){
            if (view.getId() == R.id.rl_in_praise ) {
                if(entity!=null) {
                    //点赞评论
                    PushMessageHandler.dispatchMessage(context, entity.targetPara, false, false);
                }
            }

        }

    }




}

/*
 * Backs a chat-style list of advice messages, where each AdviceMsgEntity's message type picks one
 * of three row layouts. getView inflates a row only when it is given no recycled view, and it
 * caches the row's text views in an AdviceViewHolder stored as the view's tag. getItemViewType and
 * getViewTypeCount together tell the list which recycled views fit which rows, so a reused view
 * comes from the same layout its holder was built for.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.AdviceMsgEntity;

import java.util.List;

public class AdviceMsgAdapter extends BaseAdapter {
    private final static String TAG = AdviceMsgAdapter.class.getSimpleName();
    private Context context;
    private List<AdviceMsgEntity> messages;
    private LayoutInflater inflater;

    public AdviceMsgAdapter(Context context, List<AdviceMsgEntity> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return this.messages.size();
    }

    public Object getItem(int i) {
        return messages.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list, and message types above 2, fall back to type 0, the
        // right-hand layout. For example, a message of type 5 is drawn like type 0.
        int type = 0;
        if (position < this.messages.size()) {
            AdviceMsgEntity msg = this.messages.get(position);
            type = msg.getMsgType();
            if (type > 2) {
                type = 0;
            }
        }
        return type;
    }

    /**
     * Must match the types getItemViewType can return (0, 1 and 2), because the list keeps one
     * recycle pool per type.
     */
    public int getViewTypeCount() {
        return 3;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        AdviceMsgEntity msgEntity = this.messages.get(i);
        int msgType = getItemViewType(i);
        AdviceViewHolder adviceViewHolder;
        if (view == null) {
            if (msgType == 1) {
                //左边
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_advice_msg_text_left, viewGroup, false);
            } else if (msgType == 0) {
                //右边
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_advice_msg_text_right, viewGroup, false);
                //设置头像
                CircleImageView userHead = (CircleImageView) view.findViewById(R.id.iv_userhead);
                // The avatar is set only when the row is first inflated, so a recycled right-hand
                // row keeps the image it got then. The avatar id must be longer than one character
                // and present in CommonHelper.pageImageIds to replace the layout's default image.
                String avataId = AccountPrefs.getAvatarId(context);
                if (avataId.length() > 1) {
                    Integer id = CommonHelper.pageImageIds.get(avataId);
                    if (id != null) {
                        userHead.setImageResource(id);
                    }
                }
            } else if (msgType == 2) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_advice_msg_text_wait, viewGroup, false);
            }
            adviceViewHolder = new AdviceViewHolder();
            // Only the right-hand layout is searched for a send-time view. For types 1 and 2
            // timeView stays null, which is why the data step below also checks for type 0.
            if (msgType == 0) {
                adviceViewHolder.timeView = (TextView) view.findViewById(R.id.tv_sendtime);
            }
            adviceViewHolder.contentView = (TextView) view.findViewById(R.id.tv_chatcontent);
            adviceViewHolder.msgType = msgType;
            view.setTag(adviceViewHolder);
        } else {
            adviceViewHolder = (AdviceViewHolder) view.getTag();
        }
        //设置数据
        if (msgType == 0) {
            adviceViewHolder.timeView.setText(msgEntity.getDate());
        }
        adviceViewHolder.contentView.setText(msgEntity.getText());

        return view;
    }

    static class AdviceViewHolder {
        public TextView timeView;
        public TextView contentView;
        /**
         * Defaults to 1 but is overwritten with the row type when the holder is created. getView
         * reads the type from getItemViewType, not from this field.
         */
        public int msgType = 1;
    }
}

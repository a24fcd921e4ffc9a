/*
 * Fills a list or grid of gifts for a BaseAdapter-backed view, with one row per gift showing its
 * image, name and price in e币. Rows are recycled: the first use inflates the layout and stores a
 * Holder in the view's tag, and later uses reuse that Holder. Each Holder installs one click
 * listener when it is created. That listener forwards the clicked view and the Holder's current
 * gift to the shared GiftClickListener, so clicks stay correct after rebinding.
 */
package com.valvotro.ewt360.eroom.live.adapter;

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
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.live.view.GiftView;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;

import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    private List<UserAccountAndGiftType.GiftInfo> gifts;
    /**
     * Each row's click handler calls this listener directly.
     */
    private final GiftView.GiftClickListener listener;
    private int selectedIndex;

    public GiftAdapter(Context context, List<UserAccountAndGiftType.GiftInfo> gifts,
                       GiftView.GiftClickListener listener) {

        super();
        this.gifts = gifts;
        this.context = context;
        this.listener = listener;

    }

    /**
     * Replaces the whole list and asks the attached view to redraw.
     */
    public void setGifts(List<UserAccountAndGiftType.GiftInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The gifts list must be non-null, since size is called on it directly.
        return this.gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    public UserAccountAndGiftType.GiftInfo getGift(int position) {
        return this.gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setGifts calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Inflation happens only for a fresh row; recycled rows carry their Holder in the view
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.eroom_gift_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.bind(getGift(position));
        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * It is a non-static inner class so it can use the adapter's context and listener.
     */
    class Holder {
        @BindView(R.id.gift_item_img)
        ImageView mGiftImg;
        @BindView(R.id.gift_item_name)
        TextView  mGiftName;
        @BindView(R.id.gift_item_price)
        TextView  mGiftPrice;

        public Holder(View view) {
            ButterKnife.bind(this, view);
            // The listener is set once per inflated row, and it reads the gift field at click
            // time, which bind updates whenever the row is reused.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, gift);
                }
            });
        }

        private UserAccountAndGiftType.GiftInfo gift;


        public void bind(UserAccountAndGiftType.GiftInfo gift) {
            this.gift = gift;
            render();
        }

        private void render() {
            ImageLoaderFactory.getInstance().loadImage(context, gift.getImgUrl(), mGiftImg);
            mGiftName.setText(gift.getGiftMessage());
            // The reward number is concatenated as text, so for example a value of 10 displays as
            // 10e币.
            mGiftPrice.setText(gift.getRewardNum() + "e币");
        }

    }
}

/*
 * Binds member card models to list rows. getView inflates a row once and caches its child views in
 * a holder stored as the view tag. On each call it fills in the name, a whole-number price, a
 * CardType-specific background and icon, and an expiry line whose year comes from
 * CardYearCalculator.resolveYear with ".09.01" appended.
 */
package com.valvotro.ewt360.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.ewt360.member.CardYearCalculator;
import com.valvotro.ewt360.member.R;
import com.valvotro.ewt360.member.model.MemberCardModel;

import java.util.List;

/***
 * 会员卡列表适配器
 */
public class MemberCardAdapter extends BaseAdapter {

    private Context context;
    private List<MemberCardModel> cards;

    public MemberCardAdapter(Context context, List<MemberCardModel> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem or getView for a position.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberCardViewHolder holder;
        // A recycled view without a holder tag is treated like no view and replaced by a fresh
        // inflation; attachToRoot false leaves attaching the row to the list.
        if (convertView != null && convertView.getTag() != null) {
            holder = (MemberCardViewHolder) convertView.getTag();
        } else {
            holder = new MemberCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.member_center_list_item_view, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.mc_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.mc_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.mc_item_time);
            holder.price = (TextView) convertView.findViewById(R.id.mc_item_price);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.mc_list_item_bg);
            convertView.setTag(holder);
        }

        MemberCardModel card = cards.get(position);
        holder.name.setText(card.ItemName);
        // intValue drops any fractional part of the price.
        holder.price.setText(String.valueOf(card.Price.intValue()));

        // Only types 12 and 15 set a style; any other type leaves the background and icon that the
        // inflated or reused row already has.
        if (card.CardType == 12) {
            holder.background.setBackgroundResource(R.drawable.member_center_card_vip1);
            holder.icon.setImageResource(R.drawable.member_center_vip_icon);
        } else if (card.CardType == 15) {
            holder.background.setBackgroundResource(R.drawable.member_center_card_vip2);
            holder.icon.setImageResource(R.drawable.member_center_zhizun_icon);
        }

        // For example, CardYear 1 in March of year Y shows "有效期至：Y.09.01".
        holder.time.setText("有效期至：" + CardYearCalculator.resolveYear(card.CardYear) + ".09.01");
        return convertView;
    }

    class MemberCardViewHolder {
        RelativeLayout background;
        ImageView icon;
        TextView name;
        TextView time;
        TextView price;
    }
}

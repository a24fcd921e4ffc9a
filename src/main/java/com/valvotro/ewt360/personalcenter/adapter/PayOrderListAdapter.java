/*
 * Shows payment orders one row per item. Each row has an icon and price sign chosen by transaction
 * type, the order number, the creation time with the current year dropped, and the price with its
 * unit. getView keeps each row's holder in the view tag and reuses it, and bindView fills it from
 * getOrderItem.
 */
package com.valvotro.ewt360.personalcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.model.OrderForLivePay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PayOrderListAdapter extends BaseAdapter {

    /**
     * This is the caller's list object itself, and replaceItems changes it in place.
     */
    List<OrderForLivePay.Item> items;
    Context context;
    /**
     * The pattern starts with the year followed by 年, which bindView removes when it is the
     * current year.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    /**
     * The year is read once in the constructor, so an adapter kept past New Year still strips the
     * old year.
     */
    int currentYear;

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    public PayOrderListAdapter(Context context, List<OrderForLivePay.Item> items) {
        this.context = context;
        this.items = items;
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    public void replaceItems(List<OrderForLivePay.Item> items) {
        // Clearing and refilling keeps the same list object, so the list the caller first passed
        // in changes as well.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public OrderForLivePay.Item getOrderItem(int position) {
        // A position at or past the end returns null instead of throwing. bindView then leaves the
        // row unchanged.
        return items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.personalcenter_item_pay_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        OrderForLivePay.Item item = getOrderItem(position);
        String priceTypePrefix = "-";
        if (item != null) {
            // transType 0 shows the top-up icon with a plus sign. Type 1 and any other value keep
            // the minus sign and differ only in icon.
            if (item.transType == 0) {
                holder.itemPayOrderTypeImg.setImageResource(R.drawable.order_chong);
                priceTypePrefix = "+";
            } else if (item.transType == 1) {
                holder.itemPayOrderTypeImg.setImageResource(R.drawable.order_li);
            } else {
                holder.itemPayOrderTypeImg.setImageResource(R.drawable.order_ke);
            }
            holder.itemPayOrderName.setText(item.transProduct);
            // An empty or null order number shows a fixed placeholder after the label.
            holder.itemPayOrderNo.setText("订单编号:" + (TextUtils.isEmpty(item.orderNo) ? "无" : item.orderNo));
            // createDateTime is in seconds, so it is multiplied by 1000L to get milliseconds as a
            // long. For an order from this year, the leading year and 年 are removed, leaving only
            // month, day and time.
            holder.itemPayOrderTime.setText(dateFormat.format(new Date(item.createDateTime * 1000L)).replace(currentYear + "年", ""));
            holder.itemPayOrderPrice.setText(priceTypePrefix + item.price);
            holder.itemPayOrderMoneyType.setText(item.uom);
        }
    }

    static class ViewHolder {
        @BindView(com.valvotro.ewt360.R.id.item_pay_order_type_img)
        ImageView itemPayOrderTypeImg;
        @BindView(com.valvotro.ewt360.R.id.item_pay_order_name)
        TextView itemPayOrderName;
        @BindView(R.id.item_pay_order_no)
        TextView itemPayOrderNo;
        @BindView(R.id.item_pay_order_time)
        TextView itemPayOrderTime;
        @BindView(com.valvotro.ewt360.R.id.item_pay_order_price)
        TextView itemPayOrderPrice;
        @BindView(R.id.item_pay_order_money_type)
        TextView itemPayOrderMoneyType;

        /**
         * Binding in the constructor fills all six fields as soon as getView creates the holder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

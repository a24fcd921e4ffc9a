/*
 * Shows recharge options in a RecyclerView, with one row per item that displays a virtual-currency
 * amount and its price. Rows are inflated from one layout, and each holder is filled by bind from
 * the item at its position. When a row's container gains focus, the adapter's listener, if one is
 * set, receives that item's price with a 元 suffix, its virtual amount and its pay type. Items are
 * only ever appended.
 */
package com.valvotro.ewt360.eroom.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.EBalanceRechargeBussiness;

import java.util.ArrayList;
import java.util.List;

public class EBalanceRechargeRecyclerViewAdapter extends RecyclerView.Adapter<EBalanceRechargeRecyclerViewAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts as an empty list and is never reassigned here, so the null check in getItemCount
     * cannot trigger from this class alone.
     */
    private List<EBalanceRechargeBussiness> items;
    private OnRechargeFocusListener listener;

    public EBalanceRechargeRecyclerViewAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public EBalanceRechargeRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.eroom_recyclerview_item_ebalance_recharge, parent, false);
        EBalanceRechargeRecyclerViewAdapter.MyViewHolder viewHolder = new EBalanceRechargeRecyclerViewAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position must be within items; the holder reads the item again whenever focus
        // changes.
        holder.bind(this.items.get(position));

    }


    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * May be set before or after rows are bound, because the focus callback reads this field only
     * when focus arrives.
     */
    public void setListener(OnRechargeFocusListener listener) {
        this.listener = listener;
    }

    /**
     * Appends to the end in order; no change notification is sent from here.
     */
    public void addItems(List<EBalanceRechargeBussiness> rechargeBussiness) {
        this.items.addAll(rechargeBussiness);
    }


    /**
     * It is a non-static inner class so the focus callback can reach the adapter's current
     * listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        EBalanceRechargeBussiness bussiness;
        @BindView(R.id.gridview_ebalance_item)
        RelativeLayout item;
        @BindView(R.id.gridview_ebalance_e_money)
        TextView eMoney;
        @BindView(R.id.gridview_ebalance_rmb)
        TextView rmb;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


        public void bind(EBalanceRechargeBussiness bussiness) {
            this.bussiness = bussiness;
            this.eMoney.setText(this.bussiness.getShowVirtual());
            rmb.setText(this.bussiness.getShowRMB());

            // The listener is replaced on every bind. It reads the holder's item field when focus
            // arrives, so a recycled row reports the item it currently shows.
            item.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // Only gaining focus triggers a report; losing focus, or having no listener,
                    // does nothing.
                    if (hasFocus && listener != null) {
                        String RMB = MyViewHolder.this.bussiness.getRmb() + "元";
                        listener.onRecharge(RMB, MyViewHolder.this.bussiness.getVirtural(), MyViewHolder.this.bussiness.getPayType());
                    }
                }
            });

        }
    }

    public interface OnRechargeFocusListener {
        void onRecharge(String RMB, String virtural, int payType);
    }


}

/*
 * Gift page: showGifts fills a grid from the gift list and then shows the account balance, and a
 * tap on the recharge text opens the recharge screen. The grid adapter is created on the first
 * non-empty gift list and reused after that, and the balance is cached so getBalance can return it
 * without reading the label.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.live.activity.EBalanceRechargeActivity;
import com.valvotro.ewt360.eroom.live.adapter.GiftAdapter;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;
import com.orhanobut.logger.Logger;

public class GiftView extends RelativeLayout {
    @BindView(R2.id.view_gift_grid_view)
    GridView mGiftGv;
    @BindView(R2.id.gift_e_balance)
    TextView mEBalance;
    @BindView(R2.id.gift_recharge)
    TextView mRecharge;

    /**
     * Null until showGifts receives a non-empty list; setBalance checks for this.
     */
    private GiftAdapter adapter;
    /**
     * Last balance shown; 0 until setBalance or showGifts sets it.
     */
    private int balance;

    public GiftView(Context context) {
        super(context);
        initView(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.eroom_view_gift, this);
        ButterKnife.bind(this, view);
    }

    public void showGifts(UserAccountAndGiftType gift, GiftClickListener onClickListener) {
        if (gift == null) {
            Logger.w("UserAccountAndGiftType == null");
            return;
        }
        // An empty or missing gift list returns early, so neither the grid nor the balance is
        // updated.
        if (gift.getGifts() == null || gift.getGifts().size() == 0) {
            Logger.w("gift.getGifts()==null || gift.getGifts().size()==0");
            return;
        }
        // The listener is only used when the adapter is first created; later calls replace the
        // gifts but keep the first listener.
        if (adapter == null) {
            adapter = new GiftAdapter(getContext(), gift.getGifts(), onClickListener);
            mGiftGv.setAdapter(adapter);
        } else {
            adapter.setGifts(gift.getGifts());
        }

        // The balance is taken from the same response, so the label and the list are updated
        // together.
        setBalance(gift.getAccount().getBalance());
    }

    @OnClick(R2.id.gift_recharge)
    public void onClick(View view) {
        // Opens the recharge screen from this view's context.
        EBalanceRechargeActivity.start(getContext());
    }

    /**
     * Before a showGifts call has received a non-empty gift list only the balance text is set.
     */
    public void setBalance(int balance) {
        this.balance = balance;
        // For example, a balance of 120 is shown as "120e币".
        mEBalance.setText(this.balance + "e币");
        if (adapter != null) {
            adapter.setSelectedIndex(balance);
        }
    }

    public int getBalance() {
        return balance;
    }

    public interface GiftClickListener {
        void onClick(View view, UserAccountAndGiftType.GiftInfo giftInfo);
    }
}

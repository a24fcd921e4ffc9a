/*
 * Panel with two swipeable pages, a gift page and a guard ranking page, tied to a fixed-mode tab
 * strip. Both pages are created once in initView and kept in fields, so the gift, balance and
 * guard-list calls simply forward to them. show, hide and isShowing only change or read this
 * view's own visibility.
 */
package com.valvotro.ewt360.eroom.live.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.utils.TabLayoutUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.live.adapter.GiftAndGuardAdapter;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;

import java.util.ArrayList;
import java.util.List;

public class GiftAndGuardView extends RelativeLayout {
    @BindView(R2.id.gift_guard_tab_layout)
    TabLayout mTableLayout;
    @BindView(R2.id.gift_guard_view_pager)
    ViewPager mViewPager;

    GiftAndGuardAdapter pagerAdapter;
    GiftView giftView;
    GuardView guardView;

    public GiftAndGuardView(Context context) {
        super(context);
        initView(context);
    }

    public GiftAndGuardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.eroom_view_gift_guard, this);
        ButterKnife.bind(this, view);

        giftView = new GiftView(context);
        guardView = new GuardView(context);
        List<View> views = new ArrayList<View>();
        views.add(giftView);
        views.add(guardView);
        // Each page is tagged with its label text ("send gifts", "guard ranking") before both are
        // handed to the adapter.
        giftView.setTag("送礼物");
        guardView.setTag("守护榜");

        pagerAdapter = new GiftAndGuardAdapter(views, context);
        mViewPager.setAdapter(pagerAdapter);

        mTableLayout.setTabMode(TabLayout.MODE_FIXED);
        // Posted, so the margin change runs on a later main-thread pass, after setupWithViewPager
        // below has created the tabs.
        mTableLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtils.setTabIndicatorMargins(mTableLayout, 15, 10);
            }
        });
        mTableLayout.setupWithViewPager(mViewPager);
    }

    public boolean isShowing() {
        // Only VISIBLE counts; both INVISIBLE and GONE report false.
        return getVisibility() == VISIBLE;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showGifts(UserAccountAndGiftType gift, GiftView.GiftClickListener onClickListener) {
        giftView.showGifts(gift, onClickListener);
    }

    public void setGuardList(List<ImRewardRankListBean.GuardUser> guards) {
        guardView.setGuardList(guards);
    }

    /**
     * Forwards to giftView; see GiftView.setBalance for what it sets before the gifts arrive.
     */
    public void setBalance(int balance) {
        giftView.setBalance(balance);
    }

    /**
     * Returns the value last passed to GiftView.setBalance, or 0 if it was never called.
     */
    public int getBalance() {
        return giftView.getBalance();
    }
}

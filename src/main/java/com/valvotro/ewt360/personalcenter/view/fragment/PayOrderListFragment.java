/*
 * Shows a paged list of live-payment orders under a header that shows the account's live tickets
 * and balance. Pull-to-refresh, auto-load at the list's end and the error page's retry all end in
 * the presenter's loadLiveStatus with a page number. Its result comes back to showTeacherInfo, or
 * to showError on failure. currentPage and orderItems are shared state: reloadData clears the
 * items and restarts at page 1, onLoadNext advances the page, and showError steps it back when a
 * later page fails. Every successful page is appended to orderItems, and the whole list is handed
 * to the adapter again.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.personalcenter.adapter.PayOrderListAdapter;
import com.valvotro.ewt360.personalcenter.contract.ProfileContract;
import com.valvotro.ewt360.personalcenter.model.LiveUserAccountEntity;
import com.valvotro.ewt360.personalcenter.model.OrderForLivePay;
import com.valvotro.ewt360.personalcenter.presenter.LivePayPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;
import java.util.List;

@AliasName("person_center_pay_order_list_page")
public class PayOrderListFragment extends BasePresenterFragment<LivePayPresenter> implements
                                                                                  SwipeRefreshLayout.OnRefreshListener,
                                                                                  AutoLoadListView.LoadNextListener, ProfileContract.ProfileView {

    @BindView(R.id.pl_single_person_all_live)
    ProgressLayout mProgressLayout;
    @BindView(R.id.fragment_signned_live_srlayout)
    SwipeRefreshLayout mSrlayout;
    @BindView(R.id.fragment_signned_live_listview)
    AutoLoadListView mListview;

    /**
     * The page last requested; it starts at 1 on every reload and is stepped back by one when a
     * later page fails.
     */
    int currentPage;

    /**
     * The items of all pages loaded since the last reload; the adapter gets this whole list after
     * each page.
     */
    private List<OrderForLivePay.Item> orderItems = new ArrayList<>();
    PayOrderListAdapter adapter;
    HeaderViewHolder headerViewHolder;

    @Override
    protected void initPresenter() {
        mPresenter = new LivePayPresenter();
    }

    @Override
    protected int getLayoutId() {

        return com.valvotro.ewt360.personalcenter.R.layout.personalcenter_fragment_signned_live_list;
    }

    @Override
    protected void initEventAndData() {
        initViews();
        reloadData();
    }
    private void initViews() {
        adapter = new PayOrderListAdapter(getActivity(), new ArrayList<OrderForLivePay.Item>());
        mListview.setAdapter(adapter);
        mListview.setOnLoadNextListener(this);
        mListview.setNoMoreStr("没有更多了");
        // Built with no account, so the header starts hidden until showTeacherInfo gets account
        // data worth showing.
        headerViewHolder = new HeaderViewHolder(getActivity(), null);
        mListview.addHeaderView(headerViewHolder.rootView);
        mSrlayout.setOnRefreshListener(this);

    }
    /**
     * Inflates its own header layout, binds its views to itself, and shows or hides the whole
     * header from an account entity.
     */
    class HeaderViewHolder {
        @BindView(R.id.header_pay_order_balance_value)
        TextView headerPayOrderBalanceValue;
        @BindView(R.id.header_pay_order_balance_key)
        TextView headerPayOrderBalanceKey;
        @BindView(R.id.header_pay_order_ticket)
        TextView headerPayOrderTicket;
        @BindView(R.id.e_img)
        ImageView eImg;
        @BindView(R.id.header_pay_order_balance_layout)
        View headerPayOrderBalanceLayout;

        View rootView;

        Context context;

        public HeaderViewHolder(Context context, LiveUserAccountEntity pentity) {
            rootView = View.inflate(context, com.valvotro.ewt360.personalcenter.R.layout
                .personalcenter_header_pay_order_list, null);
            this.context = context;
            ButterKnife.bind(this, rootView);
            bindAccount(pentity);
        }

        /**
         * A null entity hides the whole header; otherwise the ticket and balance rows are each
         * made visible only when their values are positive, and this method does not hide them
         * again.
         */
        private void bindAccount(LiveUserAccountEntity entity) {
            if (entity == null) {
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
                if (entity.LiveTicket > 0) {
                    headerPayOrderTicket.setVisibility(View.VISIBLE);
                    headerPayOrderTicket.setText("直播券:" + entity.LiveTicket + "张");
                }
                // The shown balance is the sum of the two amounts, e.g. Balance 30 and
                // PresentedECurrency 10 show "40".
                if ((entity.Balance + entity.PresentedECurrency) > 0) {
                    headerPayOrderBalanceLayout.setVisibility(View.VISIBLE);
                    headerPayOrderBalanceValue
                            .setText("" + (entity.Balance + entity.PresentedECurrency));
                }
            }
        }
    }
    /**
     * Clears the old items before asking for page 1, so a refresh does not append to the previous
     * list.
     */
    private void reloadData() {
        orderItems.clear();
        currentPage = 1;
        mPresenter.loadLiveStatus(currentPage);
    }


    @Override public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    @Override public void showError(int code, String message) {
        // The views are null once unbound, so a late error after the view is gone is ignored.
        if (mListview == null) {
            return;
        }
        // A failed later page keeps the loaded list and steps the page back, e.g. page 3 fails,
        // currentPage returns to 2, and the next onLoadNext asks for page 3 again; a failed first
        // page shows the error page instead.
        if (currentPage > 1) {
            currentPage--;
            mListview.setState(LoadingFooter.FooterState.Idle);
            mProgressLayout.showContent();
        } else {
            showNoData();
        }
        if (mSrlayout.isRefreshing()) {
            mSrlayout.setRefreshing(false);
        }
    }


    @Override
    public void showTeacherInfo(LivePayPresenter.LivePayResult result) {

        if (mListview != null) {
            // The header is rebound only when account info exists and has a ticket count or a
            // summed balance that is not zero, e.g. Balance 5 and PresentedECurrency -5 sum to 0
            // and leave the header as it was.
            if(result.accountInfo != null && (result.accountInfo.LiveTicket != 0 || (result.accountInfo.Balance + result.accountInfo.PresentedECurrency != 0))) {
                headerViewHolder.bindAccount(result.accountInfo);
            }
            orderItems.addAll(result.orderInfo.getOrderList());
            adapter.replaceItems(orderItems);
            // A page shorter than 20 items is taken as the last one: 20 items leave the footer
            // idle so another page can load, 7 items mark the end.
            if (result.orderInfo.getOrderList().size() < 20) {
                mListview.setState(LoadingFooter.FooterState.TheEnd);
            } else {
                mListview.setState(LoadingFooter.FooterState.Idle);
            }
            if (mSrlayout.isRefreshing()) {
                mSrlayout.setRefreshing(false);
            }
            mProgressLayout.showContent();
        }

    }

    @Override
    public void showNoData() {
        // The error page's retry stops any running refresh spinner and restarts from page 1.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSrlayout != null && mSrlayout.isRefreshing()) {
                    mSrlayout.setRefreshing(false);
                }
                reloadData();
            }
        });
    }

    /**
     * The page is advanced before the request, and showError steps it back if that request fails.
     */
    @Override public void onLoadNext() {
        currentPage++;
        mPresenter.loadLiveStatus(currentPage);
    }

    @Override public void onRefresh() {
        reloadData();
    }
}

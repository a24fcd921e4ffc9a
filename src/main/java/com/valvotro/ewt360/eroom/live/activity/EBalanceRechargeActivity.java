/*
 * A screen for topping up a balance. It loads the current balance and the recharge options, shows
 * them in a three-column grid, and starts a payment request when the pay button is tapped.
 * Choosing an option updates the price label and passes the amount and product id to the
 * presenter. The presenter then reports back through the View2 callbacks, which either move to the
 * success or failure screen and close this one, or re-enable the pay button.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.RechargeContract;
import com.valvotro.ewt360.eroom.live.adapter.EBalanceRechargeRecyclerViewAdapter;
import com.valvotro.ewt360.eroom.model.EBalanceRechargeBussiness;
import com.valvotro.ewt360.eroom.presenter.BalanceRechargePresenter;
import com.valvotro.ewt360.eroom.widget.GridSpacingItemDecoration;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

/**
 * 充值界面
 */
@AliasName("eroom_ebalance_recharge_page")
public class EBalanceRechargeActivity extends BasePresenterActivity<BalanceRechargePresenter> implements RechargeContract.View2 {

    @BindView(R.id.title)
    TextView mTVTitle;
    @BindView(R.id.back)
    TextView mTVTitleBack;
    @BindView(R.id.recharget_e_balance_money)
    TextView mTVLeftEMoney;
    @BindView(R.id.recharge_e_balance_e_money)
    RecyclerView mRVEMoney;
    @BindView(R.id.recharge_e_balance_detail_money)
    TextView mTVRMB;
    @BindView(R.id.recharge_e_balance_btn_pay)
    Button mBtnPay;


    EBalanceRechargeRecyclerViewAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, EBalanceRechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_ebalance_recharge;
    }

    @Override
    protected void initPresenter() {
        // The presenter receives this activity as its view, and all of the show* callbacks below
        // are its return path.
        mPresenter = new BalanceRechargePresenter(this);
    }

    @Override
    protected void initEventAndData() {
        initViews();
        // The views and adapter have to exist before the balance is requested, because
        // showRechargeRecords writes into both.
        mPresenter.loadBalance();
    }

    private void initViews() {
        mTVTitle.setText("");
        mTVTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until showRechargeEmpty re-enables it, or until the
                // screen closes through showRechargeUrl or showRechargeStart.
                mBtnPay.setEnabled(false);
                mPresenter.loadAlipayInfo();
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The grid has three columns. The decoration arguments set the spacing between cells.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRVEMoney.setLayoutManager(layoutManager);
        mRVEMoney.addItemDecoration(new GridSpacingItemDecoration(5, 5, 2, 2, 3));

        adapter = new EBalanceRechargeRecyclerViewAdapter(mContext);
        // Each option the user picks changes the displayed price and the order parameters
        // together, so the pay request uses the option last picked.
        adapter.setListener(new EBalanceRechargeRecyclerViewAdapter.OnRechargeFocusListener() {
            @Override
            public void onRecharge(String rmb, String productId, int money) {
                mTVRMB.setText(rmb);
                mPresenter.setOrderParams(money, productId);
            }
        });
        mRVEMoney.setAdapter(adapter);
    }


    @Override
    public void showLoading(String content) {

    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    public void showRechargeRecords(String balance, List<EBalanceRechargeBussiness> records) {
        mTVLeftEMoney.setText(balance);
        // The price label starts with the first record's rmb value, so something is shown before
        // the user picks an option. An empty or null list leaves the label unchanged.
        if (records != null && records.size() > 0) {
            String rmb = records.get(0).getRmb() + "";
            mTVRMB.setText(rmb);
        }
        adapter.addItems(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showRechargeUrl(String url) {
        // The string the presenter returns is passed on as the success screen's only extra, and
        // this screen closes so that Back does not return to it.
        EBalanceRechargeSuccessActivity.start(mContext, url);
        finish();
    }

    @Override
    public void showRechargeStart() {
        // Opens the failure screen and closes this one.
        EBalanceRechargeFailureActivity.start(mContext);
        finish();
    }

    @Override
    public void showRechargeEmpty() {
        // runOnUiThread lets this callback run from any thread. If it is already on the main
        // thread, the block runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnPay.setEnabled(true);
            }
        });
    }

}

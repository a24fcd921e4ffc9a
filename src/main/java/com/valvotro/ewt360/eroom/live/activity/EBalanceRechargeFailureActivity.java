/*
 * A screen with no presenter, shown after a failed recharge. The title is blanked, and both the
 * title-bar back view and the page's own back view close the screen through the same click
 * handler.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.InfoView;
import com.valvotro.moses.annotation.AliasName;

/**
 * 充值失败
 */

@AliasName("eroom_ebalance_recharge_failure_page")
public class EBalanceRechargeFailureActivity extends BasePresenterActivity<Object> implements View.OnClickListener, InfoView {

    @BindView(R.id.title)
    TextView mTVTitle;
    @BindView(R.id.back)
    TextView mTVTitleBack;
    @BindView(R.id.ebalance_recharge_failure_tv_back)
    TextView mTVBack;

    public static void start(Context context) {
        Intent intent = new Intent(context, EBalanceRechargeFailureActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void showError(int code, String message) {

    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_ebalance_recharge_failure;
    }

    /**
     * The presenter type is Object and nothing is created here, so this screen makes no presenter
     * calls.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initEventAndData() {
        initTitle();
        // The activity itself is the listener for both views, so whichever one is tapped, onClick
        // runs.
        mTVTitleBack.setOnClickListener(this);
        mTVBack.setOnClickListener(this);
    }

    private void initTitle() {
        mTVTitle.setText("");
    }

    /**
     * onClick does not check which view was tapped, so any view that is registered simply closes
     * the screen.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}

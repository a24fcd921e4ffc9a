/*
 * Shows the details of an order whose payment did not complete and lets the user leave the page. A
 * caller opens it through start, which puts the order into the launching Intent. onCreate sets the
 * layout, binds views through ButterKnife, reads that order back and fills the views in bindData.
 * The order must be present: bindData reads it without a null check. The bottom button shows a
 * toast and closes the page, and onDestroy releases the view bindings.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;
import com.valvotro.moses.annotation.AliasName;

@AliasName("eroom_pay_failed_page")
public class PayFailedActivity extends BaseActivity {

    /**
     * Puts the order under the "order" key, which onCreate reads back with getParcelableExtra.
     */
    public static void start(Context context, PayLiveOrderInfoEntity liveOrderInfo) {
        Intent intent = new Intent(context, PayFailedActivity.class);
        intent.putExtra("order", liveOrderInfo);
        context.startActivity(intent);
    }

    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.activity_live_pay_failed_img)
    ImageView mOrderImg;
    @BindView(R.id.activity_live_pay_failed_name)
    TextView mOrderName;
    @BindView(R.id.activity_live_pay_failed_time)
    TextView mOrderTime;
    @BindView(R.id.activity_live_pay_failed_order_no)
    TextView mOrderNo;
    @BindView(R.id.activity_live_pay_failed_order_create_time)
    TextView mOrderCreateTime;
    @BindView(R.id.activity_live_pay_failed_order_state)
    TextView mOrderState;
    @BindView(R.id.activity_live_pay_failed_eb_value)
    TextView mEbValue;
    @BindView(com.valvotro.ewt360.eroom.R.id.activity_live_pay_failed_back)
    TextView mBack;
    Unbinder unbinder;

    PayLiveOrderInfoEntity liveOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_activity_live_pay_failed);
        // Views must be bound before bindData runs, because bindData writes to the bound fields.
        unbinder = ButterKnife.bind(this);
        liveOrderInfo = getIntent().getParcelableExtra("order");
        bindData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs once per bind; the generated binding throws IllegalStateException if unbind is
        // called a second time.
        unbinder.unbind();
    }

    private void bindData() {
        title.setText("订单详情");
        // The title-bar back control is hidden, so the bound bottom button is the on-screen way
        // out of this page.
        back.setVisibility(View.GONE);
        ImageLoaderFactory.getInstance().loadImage(this, ApiUrls.liveUrl() + liveOrderInfo.getOrder().getImgurl(), mOrderImg);
        mOrderName.setText(liveOrderInfo.getOrder().getOrdername());
        mOrderTime.setText(liveOrderInfo.getOrder().getLiveplaytime());
        // Appending an empty string turns the price into text, so setText gets a CharSequence
        // instead of a number.
        mEbValue.setText(liveOrderInfo.getOrder().getPrice() + "");
        mOrderNo.setText("订单号：" + liveOrderInfo.getOrder().getOrderno());
        // The 1000L factor makes the product a long, so a creation time such as 1,500,000,000
        // gives 1,500,000,000,000 rather than overflowing int.
        mOrderCreateTime.setText("下单时间：" + TimeUtils.formatDateTime(liveOrderInfo.getOrder().getOrdercreatetime() * 1000L));
        // The state line is the same fixed text for every order and does not read any order field.
        mOrderState.setText("订单状态：已关闭");

    }

    @OnClick(com.valvotro.ewt360.eroom.R.id.activity_live_pay_failed_back)
    public void onclick(View view) {
        // Only the one bound id is routed here, but the id is still checked before the toast and
        // finish.
        if (view.getId() == com.valvotro.ewt360.eroom.R.id.activity_live_pay_failed_back) {
            ToastUtils.showToast(this, "订单已经取消");
            finish();
        }
    }
}

/*
 * Shows the outcome of a membership payment opened through start, where the PAY_RESULT flag picks
 * the success or failure icon, tip and buttons. If the device is offline at launch, an error view
 * appears instead, and its retry asks the presenter to load user info for the order. A user-info
 * reply then switches to success; a later error shows failure if online, or the error view again
 * if still offline. paySuccess tracks the page shown and feeds pay_result in extres.
 */
package com.valvotro.ewt360.member.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.member.R;
import com.valvotro.ewt360.member.R2;
import com.valvotro.ewt360.member.contract.UserInfoContract;
import com.valvotro.ewt360.member.model.UserInfoEntity;
import com.valvotro.ewt360.member.presenter.MemberOrderPresenter;
import com.valvotro.moses.annotation.AliasName;

import org.json.JSONException;
import org.json.JSONObject;

@AliasName(value = "member_pay_result_page")
public class MemberPayResultActivity extends BasePresenterActivity<UserInfoContract.Presenter>
        implements UserInfoContract.View {

    @BindView(R2.id.title)
    TextView tvTitle;
    @BindView(R2.id.mc_pay_result_progress_layout)
    ProgressLayout progressLayout;
    @BindView(R2.id.mc_pay_result_img)
    ImageView ivResult;
    @BindView(R2.id.mc_pay_result_tip)
    TextView tvResultTip;
    @BindView(R2.id.mc_pay_result_btn1)
    TextView tvBtn1;
    @BindView(R2.id.mc_pay_result_btn2)
    TextView tvBtn2;
    @BindView(R2.id.mc_pay_failed_tip)
    LinearLayout llTip;

    /**
     * Starts from the intent extra and is overwritten whenever a presenter reply changes the page.
     */
    private boolean paySuccess;
    private int rpoId;//产品id
    private String orderNo;

    /**
     * 打开支付结果页
     *
     * @param success true为成功，false为失败
     * @param rpoId   产品id
     * @param orderNo 订单号
     */
    public static void start(Context from, boolean success, int rpoId, String orderNo) {
        Intent intent = new Intent(from, MemberPayResultActivity.class);
        intent.putExtra("PAY_RESULT", success);
        intent.putExtra("RPO_ID", rpoId);
        intent.putExtra("PAY_ORDER_NO", orderNo);
        from.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.member_center_activity_pay_result;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MemberOrderPresenter();
    }

    @Override
    protected void initEventAndData() {
        tvTitle.setText("支付结果");
        // Missing extras fall back to false, -1 and null respectively.
        paySuccess = getIntent().getBooleanExtra("PAY_RESULT", false);
        rpoId = getIntent().getIntExtra("RPO_ID", -1);
        orderNo = getIntent().getStringExtra("PAY_ORDER_NO");

        // When online, the passed flag is shown directly; when offline, nothing is shown until a
        // retry reaches the presenter.
        if (!CommonHelper.isOnline(this)) {
            progressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading("");
                    mPresenter.loadUserInfo(orderNo);
                }
            });
        } else {
            showResult(paySuccess);
        }
    }

    /**
     * Success hides the second button and the failure tip; failure shows both and relabels the
     * first button.
     */
    private void showResult(boolean success) {
        if (success) {
            ivResult.setImageResource(R.drawable.member_pay_success);
            tvResultTip.setText(getString(R.string.member_center_pay_success));
            tvBtn1.setText(getString(R.string.member_center_pay_finish));
            tvBtn2.setVisibility(View.GONE);
            llTip.setVisibility(View.GONE);
        } else {
            ivResult.setImageResource(R.drawable.member_pay_failed);
            tvResultTip.setText(getString(R.string.member_center_pay_failed));
            tvBtn1.setText(getString(R.string.member_center_pay_again));
            tvBtn2.setVisibility(View.VISIBLE);
            llTip.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R2.id.mc_pay_result_btn1, R2.id.mc_pay_result_btn2})
    public void onClick(View v) {
        int id = v.getId();
        // The first button only finishes, whether it reads finish or pay again; the second is
        // visible only on failure and routes to custom service.
        if (id == R.id.mc_pay_result_btn1) {
            finish();
        } else if (id == R.id.mc_pay_result_btn2) {
            Router.getInstance().build("/personalcenter/custom_service").navigation();
        }
    }

    @Override
    public void showUserInfo(UserInfoEntity entity) {
        // A user-info reply overrides the launch flag and turns the page into success.
        progressLayout.showContent();
        showResult(true);
        paySuccess = true;
    }

    @Override
    public void showLoading(String msg) {
        progressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // Still offline, so the error view comes back with the same retry; once online, the error
        // counts as a failed payment.
        if (!CommonHelper.isOnline(this)) {
            progressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading("");
                    mPresenter.loadUserInfo(orderNo);
                }
            });
        } else {
            progressLayout.showContent();
            showResult(false);
            paySuccess = false;
        }
    }

    @Override
    public JSONObject extres() {
        // product__id is the RPO_ID extra, -1 if absent; pay_result is 1 or 0 from paySuccess, so
        // it reflects any change made after launch.
        JSONObject jsonObject = new JSONObject();
        int userType = AccountPrefs.getAccountSource(this) == 1 ? 1 : 2;
        int result = paySuccess ? 1 : 0;
        try {
            jsonObject.put("product__id", rpoId);
            jsonObject.put("user_type", userType);
            jsonObject.put("pay_result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

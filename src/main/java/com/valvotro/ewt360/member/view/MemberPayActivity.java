/*
 * Confirms a membership card purchase: it shows the card passed in by start, loads the allowed
 * payment methods, and lets the user pick Ali pay (payType 1) or WeChat (payType 2), plus a
 * province for accounts whose source is not 1. It then asks the presenter to create the payment
 * and hands the returned MemberPayModel to PayLauncher. Ali pay answers through the PayCallback
 * methods and WeChat through the MEMBER_WECHAT_PAY event bus tag. Before a success page opens,
 * user info for the order is queried again; both success and failure open MemberPayResultActivity
 * and finish this screen. payType, provinceCode and userTypeFlag together decide whether the
 * confirm button is enabled.
 */
package com.valvotro.ewt360.member.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.payhelper.MemberPayModel;
import com.valvotro.commom.payhelper.PayCallback;
import com.valvotro.commom.payhelper.PayLauncher;
import com.valvotro.commom.ui.widget.CustomToast;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.AppInfoUtils;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.member.CardYearCalculator;
import com.valvotro.ewt360.member.R;
import com.valvotro.ewt360.member.R2;
import com.valvotro.ewt360.member.contract.PaymentContract;
import com.valvotro.ewt360.member.model.MemberCardModel;
import com.valvotro.ewt360.member.model.UserInfoEntity;
import com.valvotro.ewt360.member.presenter.MemberPayPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 购买页面
 */
@AliasName(value = "member_pay_page")
public class MemberPayActivity extends BasePresenterActivity<PaymentContract.Presenter>
        implements PayCallback, PaymentContract.View {

    @BindView(R2.id.title)
    TextView tvTitle;
    @BindView(R2.id.mc_pay_progress_layout)
    ProgressLayout progressLayout;
    @BindView(R2.id.mc_list_item_bg)
    RelativeLayout rlBg;
    @BindView(R2.id.mc_item_icon)
    ImageView ivIcon;
    @BindView(R2.id.mc_item_name)
    TextView tvName;
    @BindView(R2.id.mc_item_time)
    TextView tvTime;
    @BindView(R2.id.mc_item_price)
    TextView tvPrice;
    @BindView(R2.id.mc_item_iv_1)
    ImageView ivRight;
    @BindView(R2.id.mc_pay_rl_province)
    RelativeLayout rlProvince;
    @BindView(R2.id.mc_pay_tv_province)
    TextView tvProvince;
    @BindView(R2.id.mc_pay_rl_wechat)
    RelativeLayout rlWeChat;
    @BindView(R2.id.mc_pay_iv_wechat)
    ImageView ivWeChat;
    @BindView(R2.id.mc_pay_rl_ali)
    RelativeLayout rlAli;
    @BindView(R2.id.mc_pay_iv_ali)
    ImageView ivAli;
    @BindView(R2.id.mc_pay_ll_confirm)
    LinearLayout llPayConfirm;
    @BindView(R2.id.mc_pay_tv_confirm)
    TextView tvConfirmPrice;

    private MemberCardModel memberCard;
    private String orderNo;

    /**
     * Packs the card as a Serializable extra under "member_card_info" and the order number under
     * "order_no", the same keys initEventAndData reads back.
     */
    public static void start(Context from, MemberCardModel card, String orderNo) {
        Intent intent = new Intent(from, MemberPayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("member_card_info", card);
        bundle.putString("order_no", orderNo);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.member_center_activity_card_pay;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MemberPayPresenter();
    }

    /**
     * -1 means no method is chosen yet, which keeps the confirm button disabled; onClick sets 1 or
     * 2, and showPaymentResult switches on it.
     */
    private int payType = -1;//微信(2)或者支付宝(1)
    /**
     * Stays empty until a PROVINCE event brings a non-empty name; refreshConfirmButton treats
     * empty as not selected.
     */
    private String provinceCode = "";//选择的省份编号
    /**
     * True when the account source is 1; such accounts need only a payment method to enable
     * confirm.
     */
    private boolean userTypeFlag = false;

    @Override
    protected void initEventAndData() {
        tvTitle.setText("确认支付");
        ivRight.setVisibility(View.INVISIBLE);
        // Starts disabled, and only refreshConfirmButton enables it once the required choices
        // exist.
        llPayConfirm.setEnabled(false);

        userTypeFlag = AccountPrefs.getAccountSource(this) == 1;
        if (!userTypeFlag) {
            //账户来源不为1时需要选择省份
            rlProvince.setVisibility(View.VISIBLE);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderNo = bundle.getString("order_no", "");
            memberCard = (MemberCardModel) bundle.getSerializable("member_card_info");
            showCardInfo(memberCard);
        }
        // The content stays in the loading state until the presenter answers with showPriceOptions
        // or showError(int, String); the error retry repeats this same request.
        showLoading("");
        mPresenter.requestPayment(1, AppInfoUtils.getVersionName(this));
    }

    /**
     * 展示会员卡信息
     */
    private void showCardInfo(MemberCardModel card) {
        tvName.setText(card.ItemName);
        // Both price labels show only the integer value of Price.
        tvPrice.setText(String.valueOf(card.Price.intValue()));
        tvConfirmPrice.setText(String.valueOf(card.Price.intValue()));
        // Only card types 12 and 15 set their own background and icon; any other type leaves them
        // as the layout has them.
        if (card.CardType == 12) {
            rlBg.setBackgroundResource(R.drawable.member_center_card_vip1);
            ivIcon.setImageResource(R.drawable.member_center_vip_icon);
        } else if (card.CardType == 15) {
            rlBg.setBackgroundResource(R.drawable.member_center_card_vip2);
            ivIcon.setImageResource(R.drawable.member_center_zhizun_icon);
        }
        // The year comes from CardYearCalculator.resolveYear and the month and day are fixed, so a
        // resolved year Y shows as "有效期至：Y.09.01".
        tvTime.setText("有效期至：" + CardYearCalculator.resolveYear(card.CardYear) + ".09.01");
    }

    @OnClick({R2.id.mc_pay_rl_ali, R2.id.mc_pay_rl_wechat, R2.id.mc_pay_rl_province, R2.id.mc_pay_ll_confirm})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mc_pay_rl_ali) {
            ivAli.setSelected(true);
            ivWeChat.setSelected(false);
            payType = 1;
            refreshConfirmButton();
        } else if (id == R.id.mc_pay_rl_wechat) {
            ivWeChat.setSelected(true);
            ivAli.setSelected(false);
            payType = 2;
            refreshConfirmButton();
        } else if (id == R.id.mc_pay_rl_province) {
            Router.getInstance().build("/user/province_select").navigation();
        } else if (id == R.id.mc_pay_ll_confirm) {
            showLoadingDialog("");
            mPresenter.submitPayment(provinceCode, payType, orderNo);
        }
    }

    /**
     * Example: an account whose source is not 1 picks WeChat (payType 2) with no province, so
     * provinceCode is empty and the button stays gray; once a PROVINCE event sets the code, the
     * button turns enabled.
     */
    private void refreshConfirmButton() {
        if (userTypeFlag) {
            if (payType == -1) {
                disableConfirmButton();
            } else {
                enableConfirmButton();
            }
        } else {
            if (payType == -1 || TextUtils.isEmpty(provinceCode)) {
                disableConfirmButton();
            } else {
                enableConfirmButton();
            }
        }
    }

    /**
     * 启用确认按钮
     */
    private void enableConfirmButton() {
        llPayConfirm.setEnabled(true);
        llPayConfirm.setBackgroundResource(R.drawable.member_center_shape_btn_bg);
    }

    /**
     * 颜色设置为灰色
     */
    private void disableConfirmButton() {
        llPayConfirm.setEnabled(false);
        llPayConfirm.setBackgroundResource(R.drawable.member_center_shape_btn_gray_bg);
    }

    /**
     * Ignores msg and only switches the progress layout to loading.
     */
    @Override
    public void showLoading(String msg) {
        progressLayout.showLoading();
    }

    @Override
    public void showError(int errorCode, String msg) {
        // The retry shows loading again and repeats the startup requestPayment call.
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoading("");
                mPresenter.requestPayment(1, AppInfoUtils.getVersionName(MemberPayActivity.this));
            }
        });
    }

    /**
     * Receives the province name posted under the PROVINCE tag. An empty name keeps the previous
     * text and code, but the button is still re-evaluated.
     */
    @Subscriber(tag = "PROVINCE")
    public void onSelectProvince(String provinceName) {
        if (!TextUtils.isEmpty(provinceName)) {
            tvProvince.setText(provinceName);
            //更新省份编号
            provinceCode = CommonHelper.getProvinceId(getResources(), provinceName);
        }
        refreshConfirmButton();
    }

    /**
     * Hides any payment row whose code is absent; for example, a list of [2] hides the Ali row and
     * leaves only WeChat. Rows are hidden here but never shown again.
     */
    @Override
    public void showPriceOptions(List<Integer> payTypeList) {
        progressLayout.showContent();
        if (!payTypeList.contains(1)) {
            rlAli.setVisibility(View.GONE);
        }
        if (!payTypeList.contains(2)) {
            rlWeChat.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPaymentResult(MemberPayModel model) {
        // Closes the dialog opened by the confirm click, then launches the payment matching
        // payType with this activity as callback.
        dismissLoadingDialog();
        PayLauncher launcher = new PayLauncher(this);
        launcher.setCallback(this);
        switch (payType) {
            case 1:
                //支付宝
                launcher.pay(PayLauncher.PayType.Ali_Pay, model);
                break;
            case 2:
                //微信付款
                launcher.pay(PayLauncher.PayType.WeChat_Pay, model);
                // Set after launching so that onResume can offer the retry tip if the user comes
                // back before a MEMBER_WECHAT_PAY event clears it.
                wechatPayPending = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // The page content stays as it is, so the user can pick again and resubmit.
        dismissLoadingDialog();
        CustomToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserInfo(UserInfoEntity entity) {
        // Opens the success page with the card ID and order number, and posts an empty payload
        // under MEMBER_PAY_SUCCESS for other subscribers before finishing.
        dismissLoadingDialog();
        MemberPayResultActivity.start(this, true, memberCard.ID, orderNo);
        EventBus.getDefault().post("", "MEMBER_PAY_SUCCESS");
        finish();
    }

    @Override
    public void showMessage(String msg) {
        // Any message reply is treated as a failed payment and opens the failure page.
        dismissLoadingDialog();
        MemberPayResultActivity.start(this, false, memberCard.ID, orderNo);
        finish();
    }

    /**
     * 支付成功回调
     */
    @Override
    public void onPaySuccess() {
        // The payment result alone does not open the success page; user info for the order number
        // is queried first.
        showLoadingDialog("");
        mPresenter.queryUserInfo(orderNo);
    }

    @Override
    public void onPayFailure(String code, String message) {
        // code and message are not used; only the failure page is opened.
        MemberPayResultActivity.start(this, false, memberCard.ID, orderNo);
        finish();
    }

    @Override
    public void onPayCancel() {

    }

    /**
     * True only between launching WeChat pay and either its result event or the next onResume.
     */
    private boolean wechatPayPending;

    @Subscriber(tag = "MEMBER_WECHAT_PAY")
    public void weChatPayResult(int result) {
        wechatPayPending = false;
        switch (result) {
            case 0:
                showLoadingDialog("");
                mPresenter.queryUserInfo(orderNo);
                break;
            case -1:
                MemberPayResultActivity.start(this, false, memberCard.ID, orderNo);
                finish();
                break;
            case -2:
                showWeChatRetryTip();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before showing the tip so that the tip appears only once per launch.
        if (wechatPayPending) {
            wechatPayPending = false;
            showWeChatRetryTip();
        }
    }

    /**
     * The left button only closes the dialog; the right one shows loading and re-queries user info
     * for this order. Listeners are set before show() because PayTipDialog attaches them in
     * onCreate.
     */
    private void showWeChatRetryTip() {
        final PayTipDialog dialog = new PayTipDialog(this);
        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog("");
                mPresenter.queryUserInfo(orderNo);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public JSONObject extres() {
        // Holds the card ID under "product__id" and user_type 1 when the account source is 1,
        // otherwise 2; a JSONException is only printed, and the partly filled object is returned.
        JSONObject jsonObject = new JSONObject();
        int userType = AccountPrefs.getAccountSource(this) == 1 ? 1 : 2;
        try {
            jsonObject.put("product__id", memberCard.ID);
            jsonObject.put("user_type", userType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}

/*
 * Shows a live-session order, lets the user choose how to pay, and starts the payment. On start it
 * reads the pay type, the order id and the phone-dialog flag from the intent, shows a progress
 * dialog and asks the presenter for the order. showOrderInfo then builds the PayHandler and fills
 * the screen. Tapping a pay row calls selectPayMethod, which keeps payMethodCode in step with
 * selectedPayMethod. Submit may first ask for or send a phone number, and pay() then dispatches on
 * that code to the handler, whose callback posts EventBus events, opens the success or failure
 * screen and finishes this activity.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.android.imageloader.ImageLoaderFactory;
import com.valvotro.android.pay.internal.AliPayHelp;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.ui.dialog.CustomDialog;
import com.valvotro.commom.ui.dialog.DialogFactory;
import com.valvotro.commom.ui.widget.IconSpan;
import com.valvotro.commom.utils.PhoneUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.LiveOrderContract;
import com.valvotro.ewt360.eroom.live.activity.SignUpSuccessActivity;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;
import com.valvotro.ewt360.eroom.presenter.PayLiveOrderPresenter;
import com.valvotro.ewt360.eroom.tools.pay.PayHandler;
import com.valvotro.ewt360.eroom.tools.pay.PayHandlerFactory;
import com.valvotro.ewt360.eroom.widget.PhoneNumberReminderDialog;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.EventBus;

@AliasName("eroom_pay_page")
public class PayActivity extends BasePresenterActivity<PayLiveOrderPresenter>
        implements LiveOrderContract.View2 {

    /**
     * The views are filled in by PayActivity_ViewBinding. They are null until binding runs and are
     * cleared again in its unbind.
     */
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title)
    TextView titleTV;

    @BindView(R.id.activity_live_pay_img)
    ImageView mOrderImg;
    @BindView(R.id.activity_live_pay_name)
    TextView mOrderName;
    @BindView(R.id.activity_live_pay_time)
    TextView mOrderTime;
    @BindView(R.id.activity_live_pay_eb_value)
    TextView mEbValue;

    @BindView(R.id.activity_live_pay_order_no)
    TextView mOrderNo;
    @BindView(R.id.activity_live_pay_order_create_time)
    TextView mOrderCreateTime;
    @BindView(R.id.activity_live_pay_order_state)
    TextView mOrderState;
    @BindView(R.id.activity_live_pay_layout_order)
    LinearLayout mLayoutOrder;

    @BindView(R.id.activity_live_pay_order_money_key)
    TextView mOrderMoneyKey;
    @BindView(R.id.activity_live_pay_order_money_value)
    TextView mOrderMoneyValue;

    @BindView(R.id.activity_live_pay_ali_check)
    ImageView mAliCheck;
    @BindView(R.id.activity_live_pay_ali_layout)
    RelativeLayout mAliLayout;
    @BindView(R.id.activity_live_pay_wechat_check)
    ImageView mWeChatCheck;
    @BindView(R.id.activity_live_pay_wechat_layout)
    RelativeLayout mWeChatLayout;
    @BindView(R.id.activity_live_pay_voucher_Balance)
    TextView mVoucherBalance;
    @BindView(R.id.activity_live_pay_voucher_check)
    ImageView mVoucherCheck;
    @BindView(R.id.activity_live_pay_voucher_layout)
    RelativeLayout mVoucherLayout;
    @BindView(R.id.activity_live_pay_eb_Balance)
    TextView mEbBalance;
    @BindView(R.id.activity_live_pay_eb_check)
    ImageView mEbCheck;
    @BindView(R.id.activity_live_pay_eb_layout)
    RelativeLayout mEbLayout;

    @BindView(R.id.activity_live_pay_submit)
    TextView mSubmit;
    @BindView(R.id.clear_edittext)
    EditText mClearEditText;
    @BindView(R.id.phone_line)
    LinearLayout mPhoneLine;

    /**
     * Built in showOrderInfo from the loaded order. pay() calls into it, so a payment can only
     * start once the order has arrived.
     */
    PayHandler orderCreator;
    String orderId;
    /**
     * Copied from selectedPayMethod in selectPayMethod. pay() switches on it: 1 EB, 2 VOUCHER, 3
     * ALIPAY, 5 WECHAT.
     */
    int payMethodCode;
    /**
     * Read from the intent with a default of 0. It is compared with PayHandlerFactory.TYPE_PAY_ONE
     * to pick events and the voucher count, and it is passed to the presenter and the handler
     * factory.
     */
    private int payType;
    PayMethod selectedPayMethod;

    AliPayHelp aliPayHelper;
    /**
     * The one progress dialog that showPayLoading creates and hideLoading dismisses.
     */
    private Dialog loadingDialog;

    /**
     * Read from the intent with a default of true. Together with the order's issendsms flag it
     * decides whether the phone row is shown and checked on submit. It is also forwarded to
     * SignUpSuccessActivity.
     */
    private boolean openPhoneDialog;

    PhoneNumberReminderDialog phoneReminderDialog;

    /**
     * Puts the three values under the keys that initEventAndData reads back: "payType", "id" and
     * "openPhoneDialog".
     */
    public static void start(Context context, int payType, String id, boolean openPhoneDialog) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("id", id);
        intent.putExtra("openPhoneDialog", openPhoneDialog);
        context.startActivity(intent);
    }

    @Override
    public void showLoading(String message) {

    }

    /**
     * The progress dialog opens before the presenter call, so hideLoading in showOrderInfo has a
     * dialog to dismiss.
     */
    private void requestOrder() {
        showPayLoading("获取订单中...");
        mPresenter.loadPayLiveOrder(orderId, payType);
    }

    @Override
    public void showError(int code, String msg) {
        // Code 503 gets a dialog that neither back nor an outside tap can cancel. Its only button
        // posts the "org.live.entry.repeat" event and closes this screen. Every other code goes to
        // a toast.
        if (code == 503) {
            CustomDialog customDialog = new CustomDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage(msg)
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EventBus.getDefault().post("", "org.live.entry.repeat");
                            dialog.dismiss();
                            finish();
                        }

                    })
                    .create();
            customDialog.setCancelable(false);
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.show();
        } else {
            showErrorAndDismiss(code, msg);
        }
    }

    @Override
    public void showOrderInfo(final PayLiveOrderInfoEntity payLiveOrderInfo) {
        // The handler is built for this order and payType. Its callback runs once the chosen
        // payment has finished.
        orderCreator = PayHandlerFactory.createPayHandler(payType, this,
                payLiveOrderInfo.getOrder(), new PayHandler.PayCallback() {
                    @Override
                    public void onSuccess(LiveOrderEntity orderEntity) {
                        // A single purchase (TYPE_PAY_ONE) posts one success tag. Other pay types
                        // post a repeat event and then a series success event carrying the order.
                        if (payType == PayHandlerFactory.TYPE_PAY_ONE) {
                            EventBus.getDefault().post(orderEntity, "org.live.entry.success");
                        } else {
                            EventBus.getDefault().post("", "org.live.entry.repeat");
                            EventBus.getDefault().post(orderEntity, "org.live.xilie.success");

                        }
                        hideLoading();
                        SignUpSuccessActivity
                                .start(PayActivity.this, orderEntity, openPhoneDialog);

                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideLoading();
                        PayFailedActivity.start(PayActivity.this, orderInfo);
                        finish();
                    }
                });

        // orderInfo must be set before fillOrderInfo, which reads every shown value from it.
        orderInfo = payLiveOrderInfo;
        fillOrderInfo();

        hideLoading();
    }

    /**
     * For EB and VOUCHER the local balance is checked before the progress dialog appears. Alipay
     * and WeChat go straight to the handler with no dialog. Example: price 50, ecurrency 30 and
     * presentedecurrency 15 give 45 < 50, so only the e-coin shortage toast shows.
     */
    public void pay() {
        switch (payMethodCode) {
            case 1:
                if (orderInfo.getOrder().getPrice()
                        > orderInfo.getAccount().getEcurrency() + orderInfo.getAccount().getPresentedecurrency()) {
                    ToastUtils.showToast(this, "e币余额不足");
                    break;
                }
                showPayLoading("支付中...");
                orderCreator.confirmOrder(orderId);
                break;
            case 2:
                // At least one voucher is required here, whatever ticketnum the order lists.
                if (orderInfo.getAccount().getLiveticket() < 1) {
                    ToastUtils.showToast(this, "直播券不足");
                    break;
                }
                showPayLoading("支付中...");
                orderCreator.checkOrderStatus(orderId);
                break;
            case 3:
                orderCreator.startOrderPay(orderId);
                break;
            case 5:
                orderCreator.startWeChatPay(orderId);
                break;
            default:
                break;
        }
    }

    /**
     * Toasts the message and drops the progress dialog. The screen stays open for another try.
     */
    public void showErrorAndDismiss(int code, String msg) {
        ToastUtils.showToastWithDuration(this, msg, Toast.LENGTH_SHORT);
        hideLoading();
    }

    /**
     * The codes match the cases in pay(). selectPayMethod copies getCode() into payMethodCode.
     */
    enum PayMethod {
        WECHAT(5),
        ALIPAY(3),
        VOUCHER(2),
        EB(1);
        int code;

        PayMethod(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * A true flag continues into pay() with the current method. A false flag only shows the
     * message.
     */
    @Override
    public void showOrderError(boolean isSuccess, String msg) {
        if (isSuccess) {
            Logger.i("startPay");
            pay();
        } else {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_activity_live_pay;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PayLiveOrderPresenter();
    }

    @Override
    protected void initEventAndData() {

        // Registered here and unregistered in onDestroy, so the registration spans the activity's
        // life.
        EventBus.getDefault().register(this);
        aliPayHelper = new AliPayHelp(this);
        orderId = getIntent().getStringExtra("id");
        openPhoneDialog = getIntent().getBooleanExtra("openPhoneDialog", true);
        payType = getIntent().getIntExtra("payType", 0);
        titleTV.setText("订单详情");

        // Alipay is the default only until fillOrderInfo picks a method from the loaded order.
        mAliCheck.setSelected(true);
        selectedPayMethod = PayMethod.ALIPAY;
        requestOrder();

    }

    /**
     * A new dialog is created only when none is showing. A call made while one is up keeps the
     * first message, and the single reference stays the one hideLoading dismisses.
     */
    private void showPayLoading(String message) {
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogFactory.createProgressDialog(this, message);
            loadingDialog.show();
        }
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Null until showOrderInfo runs. onclick ignores every tap, back included, while it is null.
     */
    PayLiveOrderInfoEntity orderInfo;

    private void fillOrderInfo() {

        // The image URL is the order's image path appended to ApiUrls.liveUrl().
        ImageLoaderFactory.getInstance().loadImage(this,
                ApiUrls.liveUrl() + orderInfo.getOrder().getImgurl(), mOrderImg);

        // The phone row appears only when the order sends SMS and the caller allowed the phone
        // dialog. The watcher is attached before the stored number is written, so that setText
        // also passes through it.
        if (orderInfo.getOrder().issendsms && openPhoneDialog) {
            mPhoneLine.setVisibility(View.VISIBLE);
            addPhoneFormatter(mClearEditText);
            if (!TextUtils.isEmpty(orderInfo.getAccount().mobile)) {
                mClearEditText.setText(PhoneUtils.formatPhone(orderInfo.getAccount().mobile));
            }
        } else {
            mPhoneLine.setVisibility(View.GONE);
        }

        mOrderName.setText(orderInfo.getOrder().getOrdername());
        mOrderTime.setText(orderInfo.getOrder().getLiveplaytime());
        // A price of 0 shows the free label. Otherwise the IconSpan covers the first of two
        // leading spaces; for price 30 the text is "  30" with the e-coin icon over index 0.
        if (orderInfo.getOrder().getPrice() == 0) {
            mEbValue.setText("免费");
        } else {
            IconSpan eIcon = new IconSpan(this, R.drawable.payment_moneye);
            SpannableString ss = new SpannableString("  "
                    + orderInfo.getOrder().getPrice());
            ss.setSpan(eIcon, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mEbValue.setText(ss);
        }


        mOrderNo.setText("订单号：" + orderInfo.getOrder().getOrderno());
        mOrderCreateTime.setText(
                "下单时间：" + TimeUtils.formatDateTime(orderInfo.getOrder().getOrdercreatetime() * 1000L));
        mOrderState.setText("订单状态：" + orderInfo.getOrder().getStatustext());

        mOrderMoneyValue.setText(orderInfo.getOrder().getPayamount() + "元");

        mVoucherBalance.setText("剩余 " + orderInfo.getAccount().getLiveticket() + "张");
        // The balance is ecurrency plus presentedecurrency, the same sum that pay() checks against
        // the price.
        mEbBalance.setText(
                "剩余 " + (orderInfo.getAccount().getEcurrency() +
                        orderInfo.getAccount().getPresentedecurrency())
                        + "e币");

        if (orderInfo.getAccount().getLiveticket() > 0) {
            mVoucherLayout.setVisibility(View.VISIBLE);
        } else {
            mVoucherLayout.setVisibility(View.GONE);
        }
        // Default choice: a free order takes EB and disables the other rows; otherwise voucher
        // when any ticket is left; otherwise EB only if ecurrency alone is strictly above the
        // price, else Alipay. Example: price 20, no tickets and ecurrency 20 give Alipay, and
        // presentedecurrency is not counted here.
        if (orderInfo.getOrder().getPrice() == 0) {
            selectPayMethod(mEbCheck);
            // The EB row is disabled but keeps its background, while the other three rows are
            // greyed.
            mEbLayout.setEnabled(false);
            mVoucherLayout.setEnabled(false);
            mVoucherLayout.setBackgroundResource(R.color.color_e3e3e3);
            mAliLayout.setEnabled(false);
            mAliLayout.setBackgroundResource(R.color.color_e3e3e3);
            mWeChatLayout.setEnabled(false);
            mWeChatLayout.setBackgroundResource(R.color.color_e3e3e3);
        } else if (orderInfo.getAccount().getLiveticket() > 0) {
            selectPayMethod(mVoucherCheck);
        } else {
            if (orderInfo.getAccount().getEcurrency() > orderInfo.getOrder().getPrice()) {
                selectPayMethod(mEbCheck);
            } else {
                selectPayMethod(mAliCheck);
            }
        }
    }

    /**
     * Clears all four check marks and then sets one, so exactly one is selected. Any check other
     * than voucher, EB or WeChat falls to Alipay. It also rewrites the amount label and its value
     * for the chosen method.
     */
    private void selectPayMethod(ImageView check) {
        mAliCheck.setSelected(false);
        mWeChatCheck.setSelected(false);
        mVoucherCheck.setSelected(false);
        mEbCheck.setSelected(false);
        check.setSelected(true);

        if (check == mVoucherCheck) {
            selectedPayMethod = PayMethod.VOUCHER;
            mOrderMoneyKey.setText("需支付抵用券:");
            // A single purchase needs one voucher. Other pay types show the order's ticketnum.
            if (payType == PayHandlerFactory.TYPE_PAY_ONE) {
                mOrderMoneyValue.setText("1张");
            } else {
                mOrderMoneyValue.setText(orderInfo.getOrder().ticketnum + "张");
            }
        } else if (check == mEbCheck) {
            selectedPayMethod = PayMethod.EB;
            mOrderMoneyKey.setText("需支付e币:");
            mOrderMoneyValue.setText(orderInfo.getOrder().getPrice() + "e币");
        } else if (check == mWeChatCheck) {
            selectedPayMethod = PayMethod.WECHAT;
            mOrderMoneyKey.setText("需支付金额:");
            mOrderMoneyValue.setText(orderInfo.getOrder().getPayamount() + "元");
        } else {
            selectedPayMethod = PayMethod.ALIPAY;
            mOrderMoneyKey.setText("需支付金额:");
            mOrderMoneyValue.setText(orderInfo.getOrder().getPayamount() + "元");
        }
        // This keeps payMethodCode in step with selectedPayMethod; pay() reads only the code.
        payMethodCode = selectedPayMethod.getCode();
    }

    @OnClick({R.id.back,
            R.id.activity_live_pay_ali_layout,
            R.id.activity_live_pay_wechat_layout,
            R.id.activity_live_pay_voucher_layout,
            R.id.activity_live_pay_eb_layout,
            R.id.activity_live_pay_submit})
    public void onclick(View v) {
        // Taps that arrive before the order loads do nothing.
        if (orderInfo != null) {
            int id = v.getId();
            if (id == R.id.back) {
                finish();
            } else if (id == R.id.activity_live_pay_ali_layout) {
                selectPayMethod(mAliCheck);
            } else if (id == R.id.activity_live_pay_wechat_layout) {
                selectPayMethod(mWeChatCheck);
            } else if (id == R.id.activity_live_pay_voucher_layout) {
                selectPayMethod(mVoucherCheck);
            } else if (id == R.id.activity_live_pay_eb_layout) {
                selectPayMethod(mEbCheck);
            } else if (id == R.id.activity_live_pay_submit) {
                if (orderInfo != null) {
                    // Empty number: show the reminder unless this user turned it off. Changed
                    // number: validate it and send it through the presenter without paying here.
                    // Unchanged number: pay at once.
                    if (orderInfo.getOrder().issendsms && openPhoneDialog) {
                        // Spaces are removed because the formatter inserts them, so the digits can
                        // be compared with the account's stored mobile.
                        final String phoneNumber = mClearEditText.getText().toString().replace(" ", "");

                        if (phoneNumber.length() == 0) {
                            // The per-user key "PHONENUMREMIND" plus the user id defaults to "1",
                            // which means remind. Ticking the dialog's box stores "0" and skips
                            // the dialog from then on.
                            if (SpUtils.getShare(this,
                                    ("PHONENUMREMIND" + AccountPrefs.getUserId(MstApplication.getInstance())),
                                    "1").equals("1")) {
                                phoneReminderDialog = new PhoneNumberReminderDialog(
                                        PayActivity.this,
                                        new PhoneNumberReminderDialog.ReminderCallback() {
                                            @Override
                                            public void onLeftClick() {
                                                phoneReminderDialog.dismiss();
                                            }

                                            @Override
                                            public void onRightClick(boolean isChecked) {
                                                phoneReminderDialog.dismiss();
                                                if (isChecked) {
                                                    SpUtils.putShare(PayActivity.this,
                                                            ("PHONENUMREMIND" + AccountPrefs.getUserId(MstApplication.getInstance())),
                                                            "0");
                                                }
                                                // The right button pays whether or not the box was
                                                // ticked. The left button only closes the dialog.
                                                pay();
                                            }
                                        });
                                phoneReminderDialog.show();
                            } else {
                                pay();
                            }
                        } else {
                            if (!phoneNumber.equals(orderInfo.getAccount().mobile)) {
                                if (isValidPhone(phoneNumber)) {

                                    mPresenter.submitPhoneNumber(phoneNumber);
                                } else {
                                    ToastUtils.showToast(PayActivity.this, "请输入正确的手机号");
                                }
                            } else {
                                pay();
                            }
                        }
                    } else {
                        pay();
                    }
                }
            }
        }
    }

    /**
     * Valid means 11 characters after removing spaces, starting with '1'. Example: "138 1234 5678"
     * passes, while "23812345678" and "1381234567" fail. The other characters are not checked.
     */
    private boolean isValidPhone(String phoneNumber) {
        String phoneNumberKey = phoneNumber.replace(" ", "").trim();
        if (phoneNumberKey.length() != 11) {
            return false;
        }
        return phoneNumberKey.substring(0, 1).equals("1");
    }

    /**
     * Formats the field as 3-4-4 groups by putting spaces at positions 3 and 8, and keeps the
     * cursor after the digit just typed.
     */
    public void addPhoneFormatter(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private StringBuffer mTempStringBuffer = new StringBuffer();
            int lastLength = 0;
            int currentLength = 0;
            boolean formatState = false;
            int cursorPosition = 0;
            private char[] mTempCharArray;
            int spaceStartCount = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // The old length and the count of spaces before the edit are kept so
                // afterTextChanged can shift the cursor. The buffer is emptied for the new text.
                lastLength = charSequence.length();
                if (mTempStringBuffer.length() > 0) {
                    mTempStringBuffer.delete(0, mTempStringBuffer.length());
                }
                spaceStartCount = 0;
                for (int index = 0; index < charSequence.length(); index++) {
                    if (charSequence.charAt(index) == ' ') {
                        spaceStartCount++;
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                currentLength = charSequence.length();
                mTempStringBuffer.append(charSequence.toString());
                // Formatting runs only when the length changed, is over 3 and the flag was clear.
                // The setText in afterTextChanged re-enters here while the flag is true, which
                // clears it, so the nested afterTextChanged does nothing and there is no
                // recursion.
                if (currentLength != lastLength && currentLength > 3 && !formatState) {
                    formatState = true;
                } else {
                    formatState = false;
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {
                if (formatState) {
                    cursorPosition = editText.getSelectionEnd(); //获取光标所在位置
                    //去除空格
                    int index = 0;
                    // index does not advance after a delete, because the next character has moved
                    // into the same slot.
                    while (index < mTempStringBuffer.length()) {
                        if (mTempStringBuffer.charAt(index) == ' ') {
                            mTempStringBuffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    //插入空格
                    int spaceCount = 0;
                    index = 0;
                    for (; index < mTempStringBuffer.length(); index++) {
                        // The check runs on the growing buffer, so after the first space, index 8
                        // falls after four more digits. Example: "13812345678" becomes "138 1234
                        // 5678", 13 characters.
                        if (index == 3 || index == 8) {
                            mTempStringBuffer.insert(index, ' ');
                            spaceCount++;
                        }
                    }

                    // The cursor moves right by the number of newly added spaces. Example: typing
                    // the fourth digit of "1381" goes from 0 spaces to 1, so the cursor moves from
                    // 4 to 5.
                    if (spaceCount > spaceStartCount) {
                        cursorPosition += (spaceCount - spaceStartCount);
                    }
                    mTempCharArray = new char[mTempStringBuffer.length()];
                    mTempStringBuffer.getChars(0, mTempStringBuffer.length(), mTempCharArray, 0);
                    String str = mTempStringBuffer.toString();
                    // Clamped because setSelection needs a position inside the new text.
                    if (cursorPosition > str.length()) {
                        cursorPosition = str.length();
                    } else if (cursorPosition < 0) {
                        cursorPosition = 0;
                    }
                    editText.setText(str);
                    Editable etable = editText.getText();
                    Selection.setSelection(etable, cursorPosition);
                    formatState = false;
                }
            }
        });
    }


}

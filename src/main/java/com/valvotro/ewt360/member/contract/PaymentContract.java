/*
 * Payment view and presenter pair. The presenter requests payment from currentOption and an item
 * price, submits payment with an order id, pay type and price string, and looks up a user by id;
 * the view takes messages, errors, integer price options, a payment model and user info.
 */
package com.valvotro.ewt360.member.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.commom.payhelper.MemberPayModel;
import com.valvotro.ewt360.member.model.UserInfoEntity;

import java.util.List;

/***
 * 支付相关协议
 */
public interface PaymentContract {

    interface View extends BaseView {
        void showMessage(String message);

        void showError(String error);

        void showPriceOptions(List<Integer> options);

        void showPaymentResult(MemberPayModel paymentInfo);

        void showUserInfo(UserInfoEntity userInfo);
    }

    interface Presenter extends BasePresenter<View> {
        /**
         * 请求支付信息
         */
        void requestPayment(int currentOption, String itemPrice);

        /**
         * 提交支付
         */
        void submitPayment(String orderId, int payType, String orderPrice);

        /**
         * 查询用户信息
         */
        void queryUserInfo(String userId);
    }
}

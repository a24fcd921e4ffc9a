/*
 * Card detail view and presenter pair: the presenter loads detail by item id and submits an order
 * from a card id, yearChose and a price string; the view displays the detail, toast text and
 * order-created text.
 */
package com.valvotro.ewt360.member.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.member.model.MemberCardDetailModel;

/***
 * 卡详情
 */
public interface MemberDetailContract {

    interface View extends BaseView {
        void showToast(String text);

        void showCardDetail(MemberCardDetailModel model);

        void onOrderCreated(String text);
    }

    interface Presenter extends BasePresenter<View> {
        void loadCardDetail(int itemId);

        /***
         * 订单提交
         */
        void submitOrder(int cardId, int yearChose, String price);
    }

}

/*
 * Card list view and presenter pair: loadCards takes no arguments, and the view receives the whole
 * card list at once through showCards.
 */
package com.valvotro.ewt360.member.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.member.model.MemberCardModel;

import java.util.List;

/***
 * 会员卡列表协议
 */
public interface MemberListContract {

    interface View extends BaseView {
        void showCards(List<MemberCardModel> cards);
    }

    interface Presenter extends BasePresenter<View> {
        void loadCards();
    }
}

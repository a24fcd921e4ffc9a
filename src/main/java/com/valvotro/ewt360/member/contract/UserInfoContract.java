/*
 * User info view and presenter pair: loadUserInfo takes a user id, and showUserInfo receives a
 * UserInfoEntity.
 */
package com.valvotro.ewt360.member.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.member.model.UserInfoEntity;

/***
 * 用户基本信息
 */
public interface UserInfoContract {

    interface View extends BaseView {
        void showUserInfo(UserInfoEntity userInfo);
    }

    interface Presenter extends BasePresenter<View> {
        void loadUserInfo(String userId);
    }
}

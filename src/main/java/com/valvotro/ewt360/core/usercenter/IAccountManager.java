/*
 * Contract for the account service that other modules get as an ARouter provider. It exposes the
 * logged-in user's fields, starts the login and registration flows, and pushes profile updates.
 * Results come back through the callback and observer interfaces in this package.
 */
package com.valvotro.ewt360.core.usercenter;

import android.app.Activity;
import android.content.Context;

import com.valvotro.ewt360.core.usercenter.model.AccountInfo;

public interface IAccountManager extends com.alibaba.android.arouter.facade.template.IProvider {
    AccountInfo getAccountInfo();

    boolean isLogin();

    String getUserId();

    String getTel();

    String getName();

    String getToken();

    String getQQ();

    String getHistoricaltype();

    String getProvinceId();

    int getAccountSource();

    String getAccount();

    String getAvataId();

    /**
     * 相当于目前的账号权限id
     */
    int getCardType();

    /**
     * 获取迷你课权限
     **/
    int getMiniCardType();

    boolean isGaosan();

    String getWL();

    void setWL(Context context,String w);

    String getExpireDate();

    /**
     * 返回会员中心
     */
    void openRegister(Context context, RegisterCallback callback);


    void updateQQ(String qq,UpdateCallback callback);


    void updateHeadImg(String headImg,UpdateCallback callback);


    void updateName(String name, UpdateCallback callback);

    /**
     * The result arrives through QuitCallback: onQuit on success, or onQuitError with a code and
     * message.
     */
    void updatePerfectInfo(Activity activity, String name, String grade, String tel, String qq, QuitCallback callback);

    void startLogin(Context context, RegisterCallback callback);


    /**
     * 从网络拉用户信息
     */
    void getUserInfo(Activity context,UserInfoCallback callback);


    void getGrade(Activity context,OperationCallback callback);


    void quit();


    // 用户id改变回到提供一般id给其它模块，比如入库提供注册id
    void registerUserIdObservable(UserIdObserver observable);

    void removeUserIdObservable(UserIdObserver observable);


    /**
     * Quit observers are registered under a tag, and removal takes only that tag, not the observer
     * instance.
     */
    void registerQuitObserver(String tag, QuitObserver callback);
    void removeQuitObserver(String tag);

}

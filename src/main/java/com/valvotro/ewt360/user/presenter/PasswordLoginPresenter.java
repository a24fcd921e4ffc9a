/*
 * Handles password login: it encrypts the account name and password with AesEncryptor and sends
 * both encrypted values in one form request through the shared PassportApi. On success it saves
 * the member's credentials and calls onLoginSuccess, and an API error message goes to showError.
 */
package com.valvotro.ewt360.user.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.AesEncryptor;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.ewt360.user.AccountStorage;
import com.valvotro.ewt360.user.contract.PasswordLoginContract;
import com.valvotro.ewt360.user.api.PassportApi;
import com.valvotro.ewt360.user.api.PassportClient;
import com.valvotro.ewt360.user.model.LoginBean;

public class PasswordLoginPresenter extends RxPresenter<PasswordLoginContract.PasswordLoginViewContract> implements PasswordLoginContract.PasswordLoginPresenterContract{

    PassportApi api = PassportClient.getInstance().getApi();
    @Override
    public void login(String accountName,String pwdEncoded) {
        String name = AesEncryptor.encryptAes(accountName,"");
        String pwd = AesEncryptor.encryptAes(pwdEncoded,"");
        addSubscribe(api.modifyPassword(name,pwd)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        onLoginResult((LoginBean) o);
                    }

                    public void onLoginResult(LoginBean bean){
                        // A response without a member still counts as success, but nothing is
                        // stored, so later requests keep sending the previously saved token.
                        if (bean!=null&&bean.member!=null){
                            saveLoginInfo(bean);
                        }
                        mView.onLoginSuccess();
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showError(message);
                    }
                }));
    }

    /**
     * Stores id, token and account fields for later requests; kept identical to the copies in the
     * other two presenters.
     */
    private void saveLoginInfo(LoginBean bean){
        AccountStorage.saveUserId(MstApplication.getInstance(), String.valueOf(bean.member.userId));
        AccountPrefs.setCardType(MstApplication.getInstance(),  bean.member.accessType);
        AccountPrefs.setToken(MstApplication.getInstance(),  bean.member.token);
        AccountPrefs.setHistoricalType(MstApplication.getInstance(), String.valueOf(bean.member.historicalType));
        AccountPrefs.setAccount(MstApplication.getInstance(), String.valueOf(bean.member.cardType));
        AccountPrefs.setProvinceId(MstApplication.getInstance(), String.valueOf(bean.member.provinceCode));
    }
}

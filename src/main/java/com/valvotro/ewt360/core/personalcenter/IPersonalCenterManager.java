/*
 * Sign-in and credit operations offered as an ARouter IProvider, so other modules fetch an
 * implementation by route path; sign returns an RxJava Disposable the caller can dispose to
 * cancel.
 */
package com.valvotro.ewt360.core.personalcenter;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPersonalCenterManager extends IProvider {
    /**
     * 是否已经签到
     */
    boolean hasSign();

    void setSignRecord(boolean hasSign);

    /**
     * 签到接口
     */
    io.reactivex.disposables.Disposable sign(SignCallback signCallback);

    /**
     * 加积分接口
     */
    void addCredit(int type, int source, String platform, CreditCallback creditCallback);

    /**
     * 减积分接口
     */
    void subCredit(int type, int source, String platform, ActionCallback actionCallback);
}

/*
 * An empty presenter bound to the bare view and presenter contracts, adding nothing beyond what
 * RxPresenter provides.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.questionbank.contract.BarePresenterContract;
import com.valvotro.ewt360.questionbank.contract.BareViewContract;

public class BaseQuestionBankPresenter extends RxPresenter<BareViewContract> implements BarePresenterContract {

}

/*
 * Presenter with no logic of its own: it binds a PlainViewContract view through RxPresenter and
 * adds no requests or state.
 */
package com.valvotro.ewt360.questionbank.presenter;

import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.questionbank.contract.PlainPresenterContract;
import com.valvotro.ewt360.questionbank.contract.PlainViewContract;

public class QuestionBankPresenter extends RxPresenter<PlainViewContract> implements PlainPresenterContract {

    public QuestionBankPresenter() {
    }
}

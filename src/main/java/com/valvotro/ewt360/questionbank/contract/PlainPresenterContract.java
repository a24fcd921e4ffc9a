package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;

/**
 * BasePresenter with no methods added.
 */
public interface PlainPresenterContract extends BasePresenter<PlainViewContract> {

}

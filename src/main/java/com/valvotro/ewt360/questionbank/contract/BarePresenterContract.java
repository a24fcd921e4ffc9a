package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;

/**
 * BasePresenter with no methods, for screens that make no presenter calls.
 */
public interface BarePresenterContract extends BasePresenter<BareViewContract> {

}

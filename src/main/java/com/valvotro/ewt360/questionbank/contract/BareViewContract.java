/*
 * Empty view type that BarePresenterContract binds as its view.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BaseView;

public interface BareViewContract extends BaseView {

}

/*
 * Binds a PlainView to RxPresenter to implement PlainPresenter, adding no members of its own.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.eroom.contract.PlainPresenter;
import com.valvotro.ewt360.eroom.contract.PlainView;

public class ClassroomPresenter extends RxPresenter<PlainView> implements PlainPresenter {
}

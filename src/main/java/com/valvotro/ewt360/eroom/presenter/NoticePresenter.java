/*
 * Ties a SettingsView to RxPresenter to implement SettingsPresenter; the class body is empty.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.commom.base.RxPresenter;
import com.valvotro.ewt360.eroom.contract.SettingsPresenter;
import com.valvotro.ewt360.eroom.contract.SettingsView;

public class NoticePresenter extends RxPresenter<SettingsView> implements SettingsPresenter {
}

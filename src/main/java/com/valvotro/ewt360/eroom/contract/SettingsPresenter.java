/*
 * Presenter bound to SettingsView that declares nothing beyond BasePresenter.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;

public interface SettingsPresenter extends BasePresenter<SettingsView> {
}

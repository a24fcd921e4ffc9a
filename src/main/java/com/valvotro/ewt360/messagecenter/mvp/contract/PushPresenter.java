package com.valvotro.ewt360.messagecenter.mvp.contract;

import com.valvotro.commom.base.BasePresenter;

/**
 * Marker presenter for push screens; it adds nothing to BasePresenter.
 */
public interface PushPresenter extends BasePresenter {
}

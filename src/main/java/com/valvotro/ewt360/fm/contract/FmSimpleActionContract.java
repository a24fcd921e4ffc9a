/*
 * Contract for one simple action: the presenter follows by an int id, and the view gets a toast or
 * an error code and message.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface FmSimpleActionContract {
    interface FmSimpleActionView extends BaseView {
        void showLoadError(int code, String msg);

        void showToast(String message);
    }

    interface FmSimpleActionPresenter extends BasePresenter<FmSimpleActionView> {
        void follow(int aId);
    }
}

/*
 * Declares an audit status view showing pending, rejected, code-error and warning states plus a
 * countdown, and a presenter that loads the status or submits it by user id or by token and code.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;

public interface AuditStatusContract {

    interface AuditStatusView extends BaseView {

        void startCountdown();

        void hideLoading();

        void showPending();

        void showCodeError(String message);

        void showRejected(String reason);

        void showWarning(String warning);
    }

    interface AuditStatusPresenter extends BasePresenter<AuditStatusView> {

        void loadAuditStatus();

        void submitStatus(int uid, int tag, String token);

        void submitStatusByCode(String token, int code);
    }
}

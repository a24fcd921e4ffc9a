/*
 * Pairs an audit view with its presenter: the presenter submits an audit by token, by user id, or
 * from a SubmitAuditParam, and the view shows submit loading, pass or fail, and submit success or
 * error.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.SubmitAuditParam;

public interface AuditContract {

    interface AuditView extends BaseView {

        void showSubmitLoading();

        void hideSubmitLoading();

        void showAuditPassed();

        void showAuditFailed(String msg);

        void showSubmitError(String msg);

        void showSubmitSuccess(String msg);
    }

    interface AuditPresenter extends BasePresenter<AuditView> {

        void submitAuditByCode(String token, int code, String practice);

        void submitAuditById(int userId, int code, String practice);

        void submitAudit(SubmitAuditParam params);
    }
}

/*
 * Defines the subject index view: a loading state, a text message, a SubjectIndex, banner and
 * success-case lists, and a refresh flag. A presenter is typed to that view.
 */
package com.valvotro.ewt360.career.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.career.model.Banner;
import com.valvotro.ewt360.career.model.SubjectIndex;
import com.valvotro.ewt360.career.model.SuccessCaseBean;

import java.util.ArrayList;

public interface SubjectIndexContract {

    interface View2 extends BaseView {

        void showIndexLoading();

        void showIndexMessage(String message);

        void showSubjectIndex(SubjectIndex subjectIndex);

        void showBanners(ArrayList<Banner> banners);

        void showSuccessCases(ArrayList<SuccessCaseBean> successCaseBeans);

        /**
         * Takes a boolean, so one callback covers both refresh states.
         */
        void showRefreshState(boolean refreshState);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}

/*
 * Declares the view for a personal data screen that shows classes, homework, advice entries, a
 * progress indicator and an empty state, each filled or toggled by its own call.
 */
package com.valvotro.ewt360.personalcenter.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.personalcenter.model.HomeworkBean;
import com.valvotro.ewt360.personalcenter.model.MyClassBean;
import com.valvotro.ewt360.personalcenter.model.PersonalAdviceBean;

import java.util.ArrayList;
import java.util.List;

public interface MyDataContract {
    interface MyDataView extends BaseView {
        void showClasses(ArrayList<MyClassBean> data);

        void showHomework(HomeworkBean bean);

        void showAdvice(List<PersonalAdviceBean> data);

        /**
         * Both this and showEmpty take a flag, so the caller turns each state on and off again
         * explicitly.
         */
        void showProgress(boolean show);

        void showEmpty(boolean show);
    }

    /**
     * Bound to MyDataView, with no methods of its own.
     */
    interface MyDataPresenter extends BasePresenter<MyDataView> {
    }
}

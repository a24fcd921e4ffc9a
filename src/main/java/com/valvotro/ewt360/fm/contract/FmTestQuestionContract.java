/*
 * Contract for a test question: the presenter loads a question by edition id and submits an answer
 * as an id and a String, and the view receives FmTestQuestionBean, toasts, and errors with a type
 * and message.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FmTestQuestionBean;

public interface FmTestQuestionContract {
    interface FmTestQuestionView extends BaseView {

        void showQuestion(FmTestQuestionBean questionBean);

        void showToast(String msg);

        void showLoadError(int errType, String msg);
    }

    interface FmTestQuestionPresenter extends BasePresenter<FmTestQuestionView> {
        void loadTestQuestion(int editionId);
        void submitTestAnswer(int answerId, String answer);
    }
}

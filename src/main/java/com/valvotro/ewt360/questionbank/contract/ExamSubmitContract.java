/*
 * Submits finished exam answers and shows the report. The presenter takes the paper id, the answer
 * map keyed by integer, the seconds spent and the duration. The view toggles a loading dialog
 * around showing the returned ExamReportInfo.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.Answer;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;

import java.util.HashMap;

/**
 * desp : 考试提交 Contract
 */

public interface ExamSubmitContract {
    interface View2 extends BaseView {

        //展示试卷信息
        void showReport(ExamReportInfo examReportInfo);

        //显示 loading
        void showLoadingDialog(String msg);

        //隐藏 loading
        void dismissLoadingDialog();
    }

    interface Presenter extends BasePresenter<View2> {
        //提交答案
        void submitAnswers(String paperId,HashMap<Integer, Answer> answers,
                           long spendSeconds,int duration);
    }
}

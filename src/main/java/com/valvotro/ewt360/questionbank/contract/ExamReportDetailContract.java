/*
 * Links the answer detail view and presenter: loadReport takes an exam id and an integer course
 * id, and the view shows the resulting ExamReportInfo.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.ExamReportInfo;

/**
 * desp : 答题详情页 Contract
 */

public interface ExamReportDetailContract {

    interface View2 extends BaseView {
        //展示答题详情页信息
        void showReportDetail(ExamReportInfo examInfo);

    }

    interface Presenter extends BasePresenter<View2> {

        //加载数据
        void loadReport(String examId, int courseId);
    }
}

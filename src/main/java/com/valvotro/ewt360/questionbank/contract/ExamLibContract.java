/*
 * Pairs the question bank home view with its presenter: loadExamLib takes no arguments, and its
 * result reaches the view as a single ExamLibMainInfo.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.ExamLibMainInfo;

/**
 * desp : 题库首页 Contract
 */

public interface ExamLibContract {
    interface View2 extends BaseView {

        //展示试卷信息
        void showExamLibMain(ExamLibMainInfo examLibMainInfo);
    }

    interface Presenter extends BasePresenter<View2> {
        //加载
        void loadExamLib();
    }
}

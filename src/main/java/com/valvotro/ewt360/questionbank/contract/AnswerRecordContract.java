/*
 * Defines the answer record screen's MVP pair: the presenter loads records in a given sort order
 * and hands them to the view as one list through showAnswerRecords.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.AnswerRecordInfo;

import java.util.List;

/**
 * desp : 答题记录 Contract
 */

public interface AnswerRecordContract {
    interface View2 extends BaseView {

        //展示答题记录信息
        void showAnswerRecords(List<AnswerRecordInfo> answerRecordInfoList);
    }

    interface Presenter extends BasePresenter<View2> {

        //加载数据
        void loadAnswerRecords(int sortType);

    }
}

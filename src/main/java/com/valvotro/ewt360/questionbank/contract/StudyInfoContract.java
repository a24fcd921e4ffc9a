package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.core.questionbank.model.StudyInfo;
import com.valvotro.ewt360.questionbank.model.StudyRecord;

import java.util.List;

/**
 * desp : 学习详情 Contract
 */

public interface StudyInfoContract {

    interface View2 extends BaseView {

        //展示学习信息
        void showStudyInfo(StudyInfo studyInfo);

        //展示学习记录
        void showStudyRecords(List<StudyRecord> studyRecordList);
    }

    /**
     * The view gets summary info and the record list through separate calls.
     */
    interface Presenter extends BasePresenter<View2> {
        //加载学习信息
        void loadStudyInfo();

        //加载学习记录
        void loadLessonRecord(int pageIndex);
    }
}

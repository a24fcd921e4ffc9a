/*
 * Declares the study knowledge view, which shows a list of StudyKnowledge items; its presenter
 * adds nothing to BasePresenter, so no load call is part of this contract.
 */
package com.valvotro.ewt360.questionbank.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.StudyKnowledge;

import java.util.List;

/**
 * desp : 学习：知识点 Contract
 */

public interface StudyKnowledgeContract {

    interface View2 extends BaseView {

        //展示学习知识点信息
        void showStudyKnowledge(List<StudyKnowledge> studyKnowledgeList);
    }

    interface Presenter extends BasePresenter<View2> {
    }
}

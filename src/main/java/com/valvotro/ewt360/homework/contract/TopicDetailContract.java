package com.valvotro.ewt360.homework.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.CounterHolder;

import java.util.List;

/**
 * 「题目详情」Contract
 */
public interface TopicDetailContract {

    /**
     * 「题目详情」View
     */
    interface TopicDetailView extends BaseView {

        /**
         * 显示用时
         */
        void showSpendTime(String spendTime);

        /**
         * 显示题目
         */
        void showTopic(AnswerCardTopicBean topicBean);

        /**
         * 显示答案
         */
        void showAnswer(String answers);
    }

    /**
     * 「题目详情」Presenter
     */
    interface TopicDetailPresenter extends BasePresenter<TopicDetailView> {

        /**
         * 保存选项
         */
        void saveAnswer(String checkedMap, long pid);

        /**
         * 加载题目
         */
        void loadTopic(long quesId);

        /**
         * 移除题目
         */
        void removeTopic(long quesId);

        /**
         * 获得选项
         */
        List<CounterHolder> getOptions(AnswerCardTopicBean answerCardTopicBean);

    }

}

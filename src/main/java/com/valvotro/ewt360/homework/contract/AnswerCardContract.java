package com.valvotro.ewt360.homework.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.TopicBean;

import java.io.File;
import java.util.List;

/**
 * 「答题卡」Contract
 */
public interface AnswerCardContract {

    /**
     * 「答题卡」View
     */
    interface AnswerCardView extends BaseView {

        /**
         * 显示加载
         */
        void showProgress();

        /**
         * 隐藏加载
         */
        void hideProgress();

        /**
         * 显示答题卡 PDF
         */
        void showPdf(String filePath);

        /**
         * 显示提示
         */
        void showMessage(String message);

        /**
         * 显示答题卡信息
         */
        void showAnswerCard(AnswerCardTopicBean answerCardTopicBean);

        /**
         * 显示作业题目
         */
        void showTopics(List<TopicBean> topicBeans, boolean isGapStyle);

        /**
         * 获得存储图片的文件
         */
        File getImageFile();

        /**
         * 获得图片的保存路径
         * @param fileName 图片名
         */
        String getSavedPath(String fileName);

        /**
         * 显示保存结果
         */
        void showSaveResult(String savePath, String errorMsg);
    }

    /**
     * 「答题卡」Presenter
     */
    interface AnswerCardPresenter extends BasePresenter<AnswerCardView> {

        /**
         * 加载答题卡信息
         */
        void loadAnswerCard(String tag);

        /**
         * 刷新选择区域
         */
        void selectTopic(String extraInfo, int fromSource);

        /**
         * 更新答题卡图片
         */
        void updateAnswerImage(long quesId, String url);

        /**
         * 提交作业
         */
        void submitAnswer(int type, int interval, int pids, boolean isSubmit);

        /**
         * 切换编辑模式
         */
        void toggleEditMode(boolean isEdit);

        /**
         * 是否编辑
         */
        boolean isEditable();

    }

}

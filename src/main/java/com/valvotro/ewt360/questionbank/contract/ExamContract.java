package com.valvotro.ewt360.questionbank.contract;

import android.content.Intent;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.questionbank.model.Answer;
import com.valvotro.ewt360.questionbank.model.ErrorReportItem;
import com.valvotro.ewt360.questionbank.model.ExamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * desp : 考试 Contract
 */

public interface ExamContract {
    /**
     * View for the exam screen, driven by Presenter below.
     */
    interface View2 extends BaseView {

        //刷新题目
        void showQuestions();

        //删除失败
        void showDeleteFailed();

        //展示试卷信息
        void showExamInfo(ExamInfo examInfo);

        //设置是否置灰
        void setSubmitEnabled(boolean submitEnabled);

        //显示 loading
        void showLoadingDialog(String msg);

        //隐藏 loading
        void dismissLoadingDialog();

        //显示纠错狂
        void showErrorReports(ArrayList<ErrorReportItem> reports);
    }

    /**
     * Holds one exam's state: ids set by setExamParams or parseExamIntent, answers, timing and the
     * current question. getAnswers2 returns the same map type that
     * ExamSubmitContract.Presenter.submitAnswers takes. courseId is a String here but an int in
     * ExamReportDetailContract.
     */
    interface Presenter extends BasePresenter<View2> {
        //获取答案
        HashMap<Integer, Answer> getAnswers2();

        //加载
        void loadExam();

        //提交
        void submitExam();

        //保存答案
        void saveAnswer(int questionPosition, int questionId, String answers);

        //选择题目(由答题卡点击题目序号引起)
        void selectQuestion(int position);

        //设置 courseId / examId / paperId
        void setExamParams(String courseId, String examId, String paperId);

        // Intent 参数转换
        void parseExamIntent(Intent intent);

        //标记错误
        void markQuestion(int questionPosition);

        //获取考试 ID
        String getExamId();

        //获取试卷 ID
        String getPaperId();

        //获取试卷名称
        String getPaperName();

        //获取考试类型
        int getExamType();

        //获取时长限制
        int getDuration();

        //获取剩余时间
        int getRemainingTime();

        //获取所有题目 ID
        List<String> getQuestionIds();

        //获取题目数量
        int getQuestionCount();

        //获取当前题目 顺序
        int getCurrentIndex();
    }
}

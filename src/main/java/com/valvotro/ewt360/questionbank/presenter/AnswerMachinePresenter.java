/*
 * Drives one answer session and keeps it in shared fields. parseExamIntent reads the launch
 * parameters, and loadExam fetches the question list and stores the server's paper data.
 * saveAnswer records the chosen answer for each question position, and submitExam shows the
 * error-report categories that setExamParams then submits for a single question. For showType 3
 * the question id list is filled page by page, and markQuestion deletes a question on the server
 * and removes it from that list. The requests read fields set by parseExamIntent, and saveAnswer
 * reads examInfo, which only a successful loadExam sets.
 */
package com.valvotro.ewt360.questionbank.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.network.NetworkBehavior;
import com.valvotro.ewt360.questionbank.api.QuestionBankClient;
import com.valvotro.ewt360.questionbank.contract.ExamContract;
import com.valvotro.ewt360.questionbank.model.Answer;
import com.valvotro.ewt360.questionbank.model.ErrorReportItem;
import com.valvotro.ewt360.questionbank.model.ExamInfo;
import com.valvotro.ewt360.questionbank.model.WrongQuestionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnswerMachinePresenter extends RxPresenter<ExamContract.View2> implements ExamContract.Presenter {
    Context context;
    int showType;
    private int platform;
    int pagerType;
    int level;
    int kemuId;
    int knowledgePointId;
    private String lessonId;
    private String knowledgeTitle;
    private List<String> questionIds;
    private int totalCount;
    private String paperId;

    /**
     * Answers keyed by question position. Each position holds one Answer, which is reused and
     * overwritten when the same position is answered again.
     */
    HashMap<Integer, Answer> answers;

    /**
     * Taken from the intent's "selectIndex" extra, or -1 when that extra is absent.
     */
    int selectIndex;

    ExamInfo examInfo;

    /**
     * Lets selectQuestion keep only one page request in flight. It is cleared on success and on an
     * API error.
     */
    private boolean isLoadingMore;

    /**
     * Error-report categories cached after the first successful fetch, so submitExam asks the
     * server again only while this is still null.
     */
    ArrayList<ErrorReportItem> errorReportItems;

    public AnswerMachinePresenter(Context context) {
        this.context = context;
        answers = new HashMap<>();
    }

    @Override
    public void parseExamIntent(Intent intent) {
        // A null intent leaves every field at its default: zeros, null strings and a null question
        // list.
        if (intent != null) {
            // Missing extras fall back to these defaults, for example showType 1, and -1 for both
            // selectIndex and totalCount.
            showType = intent.getIntExtra("showType", 1);
            platform = intent.getIntExtra("platform", 0);
            pagerType = intent.getIntExtra("pagertype", 0);
            level = intent.getIntExtra("levelTv", 0);
            kemuId = intent.getIntExtra("kemuid", 0);
            knowledgePointId = intent.getIntExtra("knowledgePointId", 0);
            knowledgeTitle = intent.getStringExtra("knowledgeTitle");

            paperId = intent.getStringExtra("paperId");

            questionIds = intent.getStringArrayListExtra("questionIds");
            selectIndex = intent.getIntExtra("selectIndex", -1);
            totalCount = intent.getIntExtra("totalCount", -1);

            lessonId = intent.getStringExtra("lessonId");

            if (showType == 3) {//reserve empty slots; ids are filled in pages by selectQuestion
                questionIds = new ArrayList<>();
                // With totalCount 45 the list gets 45 null slots. When the extra is missing,
                // totalCount is -1 and the list stays empty.
                while (questionIds.size() < totalCount) {
                    questionIds.add(null);
                }
            }
        }

    }

    @Override
    public void loadExam() {
        mView.showLoadingDialog("正在为你生成个性化的试题");
        // The sign covers level, subject id, knowledge point id and paper type, converted to
        // strings in that order. The same values go into the request below.
        String sign = SignUtils.signParams(level + "", kemuId + "", knowledgePointId + "", pagerType + "");
        // Stays the empty string for any platform other than 0, 1 and 4.
        String paperIdOrLessonId = "";
        //platforms 0 and 1 send the paper id, platform 4 the lesson id
        switch (platform) {
            case 0:
                paperIdOrLessonId = paperId;
                break;
            case 1:
                paperIdOrLessonId = paperId;
                break;
            case 4:
                paperIdOrLessonId = lessonId;
                break;
        }
        // onNext receives the unwrapped payload and casts it to ExamInfo.
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchQuestionList(pagerType, kemuId, knowledgePointId, level, platform, paperIdOrLessonId, sign).compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse()).subscribeWith(new ErrorObserver() {
            @Override
            public void onNext(Object o) {
                ExamInfo examInfo = (ExamInfo) o;


                handleExamInfo(examInfo);
            }

            @Override
            public void onApiError(int code, String msg) {
                mView.dismissLoadingDialog();
                mView.showError(code, msg);

            }

            // Stores the server data before calling the view, so the presenter's getters already
            // return the new ids and paper id when the view's showExamInfo runs.
            public void handleExamInfo(ExamInfo examInfo) {
                mView.dismissLoadingDialog();
                showExamInfo(examInfo);
                mView.showExamInfo(examInfo);
            }
        }));
    }

    /**
     * Question ids, paper id and knowledge point id from the server replace what the intent
     * supplied. The title replaces it only when the intent gave none (see setKnowledgeTitle).
     */
    private void showExamInfo(ExamInfo examInfo) {
        this.examInfo = examInfo;
        setQuestionIds(this.examInfo.getQuestionIds());
        setPaperId(this.examInfo.getPaperId());
        setKnowledgePointId(this.examInfo.getknowledgePointId());
        setKnowledgeTitle(this.examInfo.getKnowledgeTitle());
    }

    @Override
    public void saveAnswer(int platfrom, final int itemPosition, String answer) {

        // On the first answer at a position, this creates the Answer with the question id found at
        // that same position in examInfo. Later answers at that position only change the answer
        // text.
        Answer answers = this.answers.get(itemPosition);
        if (answers == null) {
            answers = new Answer();
            answers.setQuestionId(examInfo.getQuestionIds().get(itemPosition));
            answers.setAnswers(answer);
            this.answers.put(itemPosition, answers);
        } else {
            answers.setAnswers(answer);
        }
    }

    @Override
    public HashMap<Integer, Answer> getAnswers2() {
        return answers;
    }

    @Override
    public void setExamParams(String questionId, String sequence, String flag) {
        // The sign covers platform, sequence, flag and the question id concatenated with the paper
        // id. For example, question "q1" and paper "p9" give "q1p9".
        String sign = SignUtils.signParams(platform + "", sequence, flag, questionId + paperId);
        // Besides the report, it sends device data: the IP address, the model, the fixed value
        // "6", the network type as a string and the OS version.
        addSubscribe(QuestionBankClient.getInstance().getApi().submitQuestionError(platform, sequence, flag, questionId, paperId, sign, DeviceInfo.getIpAddress2(context), DeviceInfo.getModel(), "6", NetworkBehavior.getState().getType() + "", DeviceInfo.getOsVersion())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        String msg = (String) o;
                        handleSubmitResult(msg);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // An API error disables the view's submit control, and a successful result
                        // enables it again.
                        mView.setSubmitEnabled(false);
                    }

                    public void handleSubmitResult(String msg) {
                        mView.setSubmitEnabled(true);
                    }

                }));
    }

    @Override
    public void submitExam() {
        // Reuses the cached list once a fetch has succeeded. A failed fetch leaves the cache null,
        // so the next call requests again.
        if (errorReportItems != null) {
            mView.showErrorReports(errorReportItems);
        } else {
            requestErrorReport(platform);
        }
    }

    private void requestErrorReport(int examType) {
        // Only the platform value, passed in as examType, is signed.
        String sign = SignUtils.signParams(examType + "");
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchErrorList(examType, sign).compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        ArrayList<ErrorReportItem> items = (ArrayList<ErrorReportItem>) o;
                        handleErrorReports(items);
                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        // The server's code and message are replaced by code 100 and a fixed
                        // message.
                        mView.showError(100, "反馈通道正在升级，请稍后再试~");

                    }


                    public void handleErrorReports(ArrayList<ErrorReportItem> items) {
                        errorReportItems = items;
                        mView.showErrorReports(errorReportItems);
                    }
                }));
    }

    @Override
    public void selectQuestion(final int currentIndex) {
        // A second call made while a page is loading is dropped, not queued.
        if (isLoadingMore)
            return;
        isLoadingMore = true;
        // currentIndex + 1 and a page size of 20 go into both the sign and the request.
        String sign = SignUtils.signParams(currentIndex + 1 + "", kemuId + "", "20");
        addSubscribe(QuestionBankClient.getInstance().getApi().fetchWrongQuestionIds(kemuId, currentIndex + 1, 20, sign).compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver() {
                    @Override
                    public void onNext(Object o) {
                        WrongQuestionInfo info = (WrongQuestionInfo) o;
                        handleQuestionIds(info);

                    }

                    @Override
                    public void onApiError(int code, String msg) {
                        isLoadingMore = false;


                    }

                    public void handleQuestionIds(WrongQuestionInfo info) {
                        // An empty or missing id list leaves the slots unchanged and skips the
                        // view refresh, but isLoadingMore is still cleared below.
                        if (info.getQuestionIds() != null && info.getQuestionIds().size() > 0) {
                            for (int i = 0; i < info.getQuestionIds().size(); i++) {
                                // The server's startIndex is 1-based. For example, startIndex 21
                                // with 20 ids writes into slots 20 to 39, overwriting the null
                                // placeholders.
                                questionIds.set(info.getStartIndex() - 1 + i, info.getQuestionIds().get(i));
                            }

                            mView.showQuestions();
                        }
                        isLoadingMore = false;

                    }

                }));
    }

    @Override
    public int getCurrentIndex() {
        return knowledgePointId;
    }

    public void setKnowledgePointId(int knowledgePointId) {
        this.knowledgePointId = knowledgePointId;
    }

    @Override
    public int getQuestionCount() {
        return level;
    }

    @Override
    public int getRemainingTime() {
        return showType;
    }

    @Override
    public List<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    @Override
    public String getExamId() {
        return paperId;

    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    @Override
    public int getExamType() {
        return platform;
    }

    @Override
    public String getPaperName() {
        return knowledgeTitle;
    }

    public void setKnowledgeTitle(String knowledgeTitle) {
        // Only fills an empty title, where null or "" count as empty. As a result, a title passed
        // in the intent wins over the one from the server.
        if (TextUtils.isEmpty(this.knowledgeTitle))
            this.knowledgeTitle = knowledgeTitle;
    }

    @Override
    public int getDuration() {
        return selectIndex;
    }

    @Override
    public void markQuestion(final int index) {
        // For an index outside the list, or when there is no list, nothing happens and no dialog
        // is shown.
        if (questionIds != null && index >= 0 && index < questionIds.size()) {
            mView.showLoadingDialog("");
            String questionId = questionIds.get(index);
            String sign = SignUtils.signParams(questionId);
            addSubscribe(QuestionBankClient.getInstance().getApi().deleteWrongQuestion(questionId, sign).compose(RxTransformers.applySchedulers()).compose(RxTransformers.unwrapResponse()).subscribeWith(new ErrorObserver() {
                @Override
                public void onNext(Object o) {
                    String errMsg = (String) o;
                    handleDeleteResult(errMsg);
                }

                @Override
                public void onApiError(int code, String msg) {
                    // On failure the question list is left unchanged.
                    mView.showDeleteFailed();
                    mView.dismissLoadingDialog();
                }

                public void handleDeleteResult(String errMsg) {
                    // Removes by the index captured when the call was made, so the list shrinks by
                    // one and every later position shifts down by one.
                    questionIds.remove(index);
                    mView.showQuestions();
                    mView.dismissLoadingDialog();

                }
            }));
        }

    }

    @Override
    public String getPaperId() {
        return lessonId;
    }

}

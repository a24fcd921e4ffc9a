/*
 * Prepares data for an answer report screen. getOptions flattens the objective sections of a card
 * into one CounterHolder per question, with the correct value as count and the question number as
 * duration, which is the shape HomeworkReportAdapter displays. loadTopic and removeTopic format a
 * millisecond timestamp and a seconds total into display strings. saveAnswer submits a payload
 * holding only the homework id and passes the returned card to the view.
 */
package com.valvotro.ewt360.homework.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.homework.contract.TopicDetailContract;
import com.valvotro.ewt360.homework.http.HomeworkHttpClient;
import com.valvotro.ewt360.homework.http.HomeworkService;
import com.valvotro.ewt360.homework.http.request.SubmitAnswerRequest;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.AnswerResultBean;
import com.valvotro.ewt360.homework.model.CounterHolder;
import com.valvotro.ewt360.homework.model.SingleTopicBean;
import com.valvotro.ewt360.homework.model.TopicBean;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 答案解析presenter
 */
public class AnswerReportPresenterImpl extends RxPresenter<TopicDetailContract.TopicDetailView> implements TopicDetailContract.TopicDetailPresenter {

    private HomeworkService httpService;

    public AnswerReportPresenterImpl() {
        this.httpService = HomeworkHttpClient.getInstance().getService();
    }

    @Override
    public List<CounterHolder> getOptions(AnswerCardTopicBean topic) {
        final List<CounterHolder> options = new ArrayList<>();
        List<TopicBean> syllabuses = topic.syllabuses;
        // A card with a null or empty syllabuses list gives an empty list and not null.
        if (syllabuses == null || syllabuses.isEmpty()) return options;
        Observable<SingleTopicBean> obs = Observable.fromIterable(syllabuses)
                .filter(new Predicate<TopicBean>() {
                    @Override
                    public boolean test(TopicBean topicBean) {
                        return topicBean.isObjective();
                    }
                }).flatMap(new Function<TopicBean, Observable<SingleTopicBean>>() {
                    @Override
                    public Observable<SingleTopicBean> apply(TopicBean topicBean) {
                        return Observable.fromIterable(topicBean.details);
                    }
                });
        // The Observable has no scheduler, so subscribe runs synchronously and options is filled
        // before the return below.
        obs.subscribe(new Consumer<SingleTopicBean>() {
            @Override
            public void accept(SingleTopicBean topicBean) {
                CounterHolder counter = new CounterHolder();
                counter.setCount(topicBean.correct);
                counter.setDuration(topicBean.no);
                options.add(counter);
            }
        });
        return options;
    }

    @Override
    public void loadTopic(final long timeSpent) {
        // Formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = new Date(timeSpent);
        String answerTime = format.format(date);
        mView.showAnswer(answerTime);
    }

    @Override
    public void removeTopic(final long timeSpent) {
        StringBuilder time = new StringBuilder();
        // Takes whole seconds. For example, 3725 gives hour 1, then minute (3725 - 3600) / 60 = 2,
        // then second 5, which reads "1 小时 2 分 5 秒". Totals under an hour leave out the hour part,
        // so 125 gives "2 分 5 秒".
        if (timeSpent >= 3600) {
            int hour = (int)(timeSpent / 3600);
            // The 3600L and 60L literals make the products long, so they cannot overflow int
            // before the subtraction.
            int minute = (int)((timeSpent - hour * 3600L) / 60);
            int second = (int)((timeSpent - hour * 3600L - minute * 60L) / 1);
            time.append(hour).append(" 小时 ").append(minute).append(" 分 ").append(second).append(" 秒");
        } else {
            int minute = (int)((timeSpent) / 60);
            int second = (int)((timeSpent - minute * 60L) / 1);
            time.append(minute).append(" 分 ").append(second).append(" 秒");
        }
        mView.showSpendTime(time.toString());
    }

    @Override
    public void saveAnswer(String token, long homeworkId) {
        SubmitAnswerRequest request = new SubmitAnswerRequest();
        request.token = token;
        request.now = System.currentTimeMillis();
        request.sign = SignUtils.signParams(String.valueOf(request.now), token);
        request.payload = new AnswerResultBean();
        // Only homeworkId is set, so paperId, timeSpend and answers keep their defaults in the
        // request.
        request.payload.homeworkId = homeworkId;

        addSubscribe(httpService.submitSbrPaperAnswer(request)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<AnswerCardTopicBean>() {
                    @Override
                    public void onNext(AnswerCardTopicBean answerCardTopicBean) {
                        onTopicLoaded(answerCardTopicBean);
                    }

                    @Override
                    public void onApiError(int code, String message) {

                    }

                    public void onTopicLoaded(AnswerCardTopicBean topic) {
                        if (topic == null) return;
                        mView.showTopic(topic);
                    }
                }));
    }
}

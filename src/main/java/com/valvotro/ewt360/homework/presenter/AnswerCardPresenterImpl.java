/*
 * Drives an answer card screen through three flows. loadAnswerCard shows a PDF, either from a path
 * the view already saved or by downloading it, writing it to the view's folder and reporting the
 * new path. updateAnswerImage fetches the question card and records homeworkId and paperId.
 * submitAnswer then builds up the chosen options in memory, and selectTopic sends them together
 * with those two ids, so the card must be loaded before submitting. The submitted flag is set
 * after a successful submit and can be read or overridden through isEditable and toggleEditMode.
 */
package com.valvotro.ewt360.homework.presenter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.homework.contract.AnswerCardContract;
import com.valvotro.ewt360.homework.http.HomeworkHttpClient;
import com.valvotro.ewt360.homework.http.HomeworkService;
import com.valvotro.ewt360.homework.http.request.PayloadBean;
import com.valvotro.ewt360.homework.http.request.QuestionCardRequest;
import com.valvotro.ewt360.homework.http.request.SubmitAnswerRequest;
import com.valvotro.ewt360.homework.model.AnswerBean;
import com.valvotro.ewt360.homework.model.AnswerCardTopicBean;
import com.valvotro.ewt360.homework.model.AnswerResultBean;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

import org.simple.eventbus.EventBus;

public class AnswerCardPresenterImpl extends RxPresenter<AnswerCardContract.AnswerCardView> implements AnswerCardContract.AnswerCardPresenter {
    private HomeworkService httpService;
    /**
     * Holds one entry per (syllabus serial, topic id) pair, each with its chosen option ids. Only
     * submitAnswer fills it.
     */
    private List<AnswerBean> answers;
    /**
     * Set by updateAnswerImage and read when the submit payload is built.
     */
    private long homeworkId;
    /**
     * Taken from the loaded question card. It stays 0 until a card arrives.
     */
    private long paperId;
    private boolean submitted = false;

    public AnswerCardPresenterImpl() {
        httpService = HomeworkHttpClient.getInstance().getService();
        answers = new ArrayList<>();
    }

    @Override
    public void loadAnswerCard(final String url) {
        // An empty or null url does nothing, and no loading indicator is shown.
        if (TextUtils.isEmpty(url)) return;

        mView.showLoading("");
        // A non-empty saved path means the PDF was downloaded before, so it is shown without
        // another request.
        String fileName = mView.getSavedPath(url);
        if (!TextUtils.isEmpty(fileName)) {
            mView.showPdf(fileName);
            return;
        }

        // A plain OkHttp client is built for this one download, separate from the client behind
        // httpService.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Request request = new Request.Builder().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mView.hideProgress();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx response, or one without a body, leaves the view as it is with nothing
                // shown.
                if (response != null && response.isSuccessful()) {
                    ResponseBody body = response.body();
                    if (body != null) {
                        InputStream input = body.byteStream();
                        String name = getFileName(url);
                        // saveStreamToFile returns "" on a write error, and the emptiness check
                        // below treats that as nothing saved.
                        final String filePath = saveStreamToFile(name, input);
                        if (!TextUtils.isEmpty(filePath)) {
                            mView.showPdf(filePath);
                            // Reports the url together with its local path, so the view can return
                            // that path from getSavedPath next time.
                            mView.showSaveResult(url, filePath);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void updateAnswerImage(long homeworkId, final String token) {
        this.homeworkId = homeworkId;
        QuestionCardRequest request = new QuestionCardRequest();
        request.payload = new PayloadBean();
        request.payload.homeworkId = homeworkId;
        request.now = System.currentTimeMillis();
        request.token = token;
        // The signature covers only the timestamp and the token. The homework id is not part of
        // it.
        request.sign = SignUtils.signParams(String.valueOf(request.now), token);

        addSubscribe(httpService.getSbrPaperQuestionCard(request)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<AnswerCardTopicBean>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(final AnswerCardTopicBean topic) {
                        onTopicLoaded(topic);
                    }

                    @SuppressLint("CheckResult")
                    public void onTopicLoaded(AnswerCardTopicBean topic) {
                        int serial = 0;
                        if (topic == null) return;
                        // Stored so that createAnswerResult can put it into the submit payload
                        // later.
                        paperId = topic.papaerId;
                        mView.showTopics(topic.syllabuses, false);
                    }

                    @Override
                    public void onApiError(int code, String message) {

                    }
                }));
    }

    public long getHomeworkId() {
        return homeworkId;
    }

    public long getPaperId() {
        return paperId;
    }

    @Override
    public void selectTopic(String token, final int timeSpend) {
        // The int timeSpend widens to long in createSubmitRequest.
        SubmitAnswerRequest request = createSubmitRequest(token, timeSpend);
        addSubscribe(httpService.submitSbrPaperAnswer(request)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<AnswerCardTopicBean>() {
                    @Override
                    public void onNext(AnswerCardTopicBean topic) {
                        onTopicSelected(topic);
                    }

                    @Override
                    public void onApiError(int code, String message) {
                        mView.showMessage(message);
                    }

                    public void onTopicSelected(AnswerCardTopicBean topic) {
                        if (topic == null) return;
                        // Broadcasts on the EventBus with an empty payload and this tag, so any
                        // subscriber registered for the tag reacts to a successful submit.
                        EventBus.getDefault().post("", "MY_HOMEWORK_TITLE_CLICKED");
                        submitted = true;
                        mView.showProgress();
                        mView.showAnswerCard(topic);
                    }
                }));
    }

    private SubmitAnswerRequest createSubmitRequest(String token, long timeSpend) {
        SubmitAnswerRequest request = new SubmitAnswerRequest();
        request.payload = createAnswerResult(timeSpend);
        request.token = token;
        request.now = System.currentTimeMillis();
        request.sign = SignUtils.signParams(String.valueOf(request.now), token);
        return request;
    }

    private AnswerResultBean createAnswerResult(long timeSpend) {
        AnswerResultBean result = new AnswerResultBean();
        result.homeworkId = getHomeworkId();
        result.paperId = getPaperId();
        result.timeSpend = timeSpend;
        // The presenter's own list object goes into the payload, so later changes made by
        // submitAnswer would also show in it.
        result.answers = answers;
        return result;
    }

    @Override
    public boolean isEditable() {
        return submitted;
    }

    @Override
    public void toggleEditMode(boolean isEditable) {
        this.submitted = isEditable;
    }

    /**
     * 选择或者取消选项后，更新当前的答案
     */
    @Override
    public void submitAnswer(int serial, int topicId, int optionId, boolean checked) {
        //1. 如果选中的该选项，把该选项添加到数据集中
        //2. 如果取消选中，把对应的选项从数据集中移除
        AnswerBean answer = findAnswer(serial, topicId);
        // A checked option on a new pair is stored. An unchecked one still creates the pair's
        // entry, with an empty values list. On an existing pair, an option that is present is
        // removed when unchecked and kept when checked. An option that is absent is appended.
        List<Integer> options;
        if (answer == null) {
            answer = new AnswerBean();
            answer.no = topicId;
            answer.syllabusNo = serial;
            answer.values = new ArrayList<>();
            if (checked) answer.values.add(optionId);
            answers.add(answer);
        } else {
            options = answer.values;
            int idx = indexOfValue(options, optionId);
            if (idx != -1) {
                if (!checked) {
                    options.remove(idx);
                }
            } else {
                options.add(optionId);
            }
            answer.values = options;
        }
    }

    private int indexOfValue(List<Integer> values, int value) {
        int idx = -1;
        for (int i = 0; i < values.size(); i++) {
            // Comparing the Integer element with an int unboxes it, so the match is by value and
            // not by reference.
            if (values.get(i) == value) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Linear search that returns the first entry matching both the serial and the topic id, or
     * null if none does.
     */
    private AnswerBean findAnswer(int serial, int topicId) {
        AnswerBean result = null;
        for (AnswerBean answer : answers) {
            if (answer.syllabusNo == serial && answer.no == topicId) {
                result = answer;
                break;
            }
        }
        return result;
    }

    /**
     * 保存文件
     *
     * @param filename 文件名
     * @param stream   流
     * @return 文件绝对路径
     */
    private String saveStreamToFile(String filename, InputStream stream) {
        File folder = mView.getImageFile();
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File fi = new File(folder, filename);
        // Any earlier file with the same name is deleted, so a new download replaces it instead of
        // being appended to it.
        if(fi.exists()) {
            fi.delete();
        }
        try {
            fi.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(fi));
            byte[] buffer = new byte[4096];
            while(true) {
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                int read = stream.read(buffer, 0, 4096);
                if(read != -1) {
                    sink.write(buffer, 0, read);
                } else {
                    break;
                }
            }
            return fi.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Both the file sink and the response stream are closed in every case. A failure
                // while closing is only printed.
                if(sink != null) sink.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if(stream != null) stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private String getFileName(String url) {
        // Only the last path segment is used, so a query string is dropped. For example, the path
        // /a/b/card.pdf gives "card.pdf".
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }
}

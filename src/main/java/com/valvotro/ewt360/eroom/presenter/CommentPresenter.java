/*
 * Fetches course comments and posts new ones for a CourseCommentContract.View2. Each method builds
 * a signed request, passes it through the shared RxTransformers, and registers it with
 * addSubscribe. An ErrorObserver then hands the result or error to one view callback. The three
 * load methods send an identical request (cateId, page, page size "20") and differ in which view
 * method receives the data: showComments, showCommentSubmitted or showCommentUpdated.
 * submitComment posts the text and reports both outcomes through showCommentError's boolean flag.
 * Code 201 is swapped for a fixed message in loadReplies and submitComment.
 */
package com.valvotro.ewt360.eroom.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.eroom.api.ServiceFactory;
import com.valvotro.ewt360.eroom.api2.KnowledgeTeacherApi;
import com.valvotro.ewt360.eroom.contract.CourseCommentContract;
import com.valvotro.ewt360.eroom.model.CourseCommentBean;

public class CommentPresenter extends RxPresenter<CourseCommentContract.View2> implements CourseCommentContract.Presenter {
    /**
     * One service instance is fetched when the presenter is built and shared by the three load
     * methods.
     */
    private KnowledgeTeacherApi commentService = ServiceFactory.getCommonService();

    @Override
    public void loadComments(String yearId, String cateId, String page) {
        // The sign is computed over the same values, in the same order, that follow it as request
        // fields: cateId, page, "20". A change to one list must be mirrored in the other. The page
        // size is fixed at 20.
        addSubscribe(commentService.getCommentListByRepId(SignUtils.signParams(cateId, page, "20"), cateId, page, "20")
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<CourseCommentBean>() {
                    @Override
                    public void onNext(CourseCommentBean courseCommentBean) {
                        onComments(courseCommentBean);
                    }

                    public void onComments(CourseCommentBean respData) {
                        mView.showComments(respData);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // The server's code and message reach the view unchanged.
                        mView.showError(code, error);
                    }
                }));
    }

    @Override
    public void loadReplies(String yearId, String cateId, String page) {
        addSubscribe(commentService.getCommentListByRepId(SignUtils.signParams(cateId, page, "20"), cateId, page, "20")
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<CourseCommentBean>() {
                    @Override
                    public void onApiError(int code, String error) {
                        // Code 201 gets a fixed message saying a user cannot comment on
                        // themselves. Every other code keeps the server's text.
                        if (code == 201) {
                            mView.showError(code, "自己不能评论自己");
                        } else {
                            mView.showError(code, error);
                        }
                    }

                    @Override
                    public void onNext(CourseCommentBean courseCommentBean) {
                        onReplies(courseCommentBean);
                    }

                    public void onReplies(CourseCommentBean respData) {
                        // A successful fetch here is shown through showCommentSubmitted, not
                        // showComments.
                        mView.showCommentSubmitted(respData);
                    }
                }));
    }

    @Override
    public void loadHotComments(String yearId, String cateId, String page) {
        addSubscribe(commentService.getCommentListByRepId(SignUtils.signParams(cateId, page, "20"), cateId, page, "20")
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<CourseCommentBean>() {
                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }

                    @Override
                    public void onNext(CourseCommentBean courseCommentBean) {
                        onHotComments(courseCommentBean);
                    }

                    public void onHotComments(CourseCommentBean respData) {
                        // Hot comments are delivered through showCommentUpdated.
                        mView.showCommentUpdated(respData);
                    }
                }));
    }

    @Override
    public void submitComment(int yearId, String cateId, String content) {
        // yearId + "" turns the int into its decimal string, so 3 becomes "3". The sign covers
        // yearId, cateId and content in the same order they are passed. unwrapCodeToString makes
        // the stream emit a String instead of a bean.
        addSubscribe(ServiceFactory.getCommonService().postReply(yearId + "", cateId, content, SignUtils.signParams(yearId + "", cateId, content))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapCodeToString())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onApiError(int code, String error) {
                        String errMsg = error;
                        // A 201 replaces the message, e.g. (201, any text) becomes the fixed text,
                        // while (500, "busy") keeps "busy". Either way the view gets false.
                        if (code == 201) {
                            errMsg = "自己不能评论自己";
                        }
                        mView.showCommentError(false, errMsg);
                    }

                    @Override
                    public void onNext(String s) {
                        onSubmitted(s);
                    }

                    public void onSubmitted(String respData) {
                        // The response string is ignored; success is signalled by true with an
                        // empty message.
                        mView.showCommentError(true, "");
                    }
                }));
    }
}

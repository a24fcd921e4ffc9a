/*
 * Loads comment details for four kinds of pushed content (newspaper, course, FM and BBS) and shows
 * each through its own PushCommentDetailView method. Each load method builds one service request
 * and runs it through the RxTransformers scheduler and unwrap steps. It then subscribes with an
 * ErrorObserver that forwards a success to the matching show method and an API error to the shared
 * showError. The methods share no state beyond the view and the base class, and each subscription
 * is passed to addSubscribe. Newspaper and FM use the push comment service, course uses the course
 * push service, and BBS uses the BBS comment service.
 */
package com.valvotro.ewt360.messagecenter.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.model.BBSPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.CoursePushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.FMPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.NewspaperPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.mvp.contract.PushCommentDetailContract;

import io.reactivex.disposables.Disposable;

public class CommentDetailPresenter extends RxPresenter<PushCommentDetailContract.PushCommentDetailView> implements
        PushCommentDetailContract.PushCommentDetailPresenter {

    /**
     * The paper id is converted with String.valueOf only for signing, so paper 57 signs ("57"),
     * while the int itself is sent as the request argument.
     */
    public void loadNewspaperCommentDetail(int paperId) {
        Disposable disposable = MessageApiClient.getPushCommentService().getNewspaperCommentList(paperId, SignUtils.signParams(String.valueOf
                (paperId)))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<NewspaperPushCommentDetailEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<NewspaperPushCommentDetailEntity>() {
                    @Override
                    public void onNext(NewspaperPushCommentDetailEntity value) {
                        showNewspaperCommentDetail(value);
                    }

                    public void showNewspaperCommentDetail(NewspaperPushCommentDetailEntity data) {
                        mView.showNewspaperCommentDetail(data);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }
                });

        addSubscribe(disposable);
    }

    /**
     * The signed parameters are the course id and then the token. The resulting signature is
     * passed as the first service argument, ahead of the token and the course id.
     */
    public void loadCourseCommentDetail(String token, String coureId, String lessonId) {
        Disposable disposable = MessageApiClient.getCoursePushService().getCourseCommentDetail(SignUtils.signParams(coureId, token),
                token, coureId)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<CoursePushCommentDetailEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<CoursePushCommentDetailEntity>() {

                    @Override
                    public void onNext(CoursePushCommentDetailEntity value) {
                        showCourseCommentDetail(value);
                    }

                    public void showCourseCommentDetail(CoursePushCommentDetailEntity entity) {
                        mView.showCourseCommentDetail(entity);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }
                });
        addSubscribe(disposable);
    }

    /**
     * The FM request sends newsId and then token, and it signs them in that same order.
     */
    public void loadFmCommentDetail(String token, String newsId) {
        Disposable disposable = MessageApiClient.getPushCommentService().getFmCommentDetail(newsId, token, SignUtils.signParams(newsId,
                token))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<FMPushCommentDetailEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<FMPushCommentDetailEntity>() {
                    @Override
                    public void onNext(FMPushCommentDetailEntity value) {
                        showFmCommentDetail(value);
                    }

                    public void showFmCommentDetail(FMPushCommentDetailEntity entity) {
                        mView.showFmCommentDetail(entity);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }

                });
        addSubscribe(disposable);
    }

    /**
     * The BBS request passes only the token and comeFrom and does not include a SignUtils value.
     */
    public void loadBbsCommentDetail(String token, String comeFrom) {
        Disposable disposable = MessageApiClient.getBbsCommentService().getCommentDetail(token, comeFrom)
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<BBSPushCommentDetailEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<BBSPushCommentDetailEntity>() {
                    @Override
                    public void onNext(BBSPushCommentDetailEntity value) {
                        showBbsCommentDetail(value);
                    }

                    public void showBbsCommentDetail(BBSPushCommentDetailEntity data) {
                        mView.showBbsCommentDetail(data);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                        mView.showError(apiErrorCode, apiErrorMsg);
                    }
                });

        addSubscribe(disposable);
    }
}

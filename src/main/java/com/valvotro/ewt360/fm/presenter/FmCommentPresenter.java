/*
 * Handles FM reply lists and submissions through FmCommentApi: two loaders fetch a page of child
 * posts or of news comments, and two submitters add a child post or a news comment. The loaders
 * sign with SignUtils.joinAndEncode, putting the local sign key before and after the values, while
 * the submitters use SignUtils.signParams. Every chain then applies schedulers, unwraps the
 * BaseResponse payload and hands the subscription to addSubscribe.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmCommentApiFactory;
import com.valvotro.ewt360.fm.api2.FmCommentApi;
import com.valvotro.ewt360.fm.contract.CommentReplyContract;
import com.valvotro.ewt360.fm.model.FMCommentDetailListEntity;

public class FmCommentPresenter extends RxPresenter<CommentReplyContract.CommentReplyView> implements CommentReplyContract.CommentReplyPresenter {
    /**
     * Built once per presenter by FmCommentApiFactory.create().
     */
    private FmCommentApi api = FmCommentApiFactory.create();

    @Override
    public void loadPostList(String fmid, String pindex, String pnum, String par_id) {
        // The same key string is passed as the first and the last argument, so the signed sequence
        // is key, values, key.
        String signKey = "SIGN_KEY_PLACEHOLDER";
        addSubscribe(
                api
                        .getChildPostList(fmid, pindex, pnum, par_id, SignUtils.joinAndEncode(signKey, fmid, par_id, pindex, pnum, signKey))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapResponse())
                        .subscribeWith(new ErrorObserver<FMCommentDetailListEntity>() {
                            @Override
                            public void onNext(FMCommentDetailListEntity resp) {
                                mView.showCommentDetail(resp);
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                // Load failures go to showLoadError, kept apart from the error
                                // method used by the submitters.
                                mView.showLoadError(statusCode, errMsg);
                            }
                        })
        );
    }

    @Override
    public void submitPost(String fmid, String par_id, String realname, String contents, String repname, String repuserid) {
        addSubscribe(
                api
                        .addChildPost(fmid, par_id, realname, repname, contents, repuserid, SignUtils.signParams(fmid, par_id, realname, contents, repname, repuserid))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapResponse())
                        .subscribeWith(new ErrorObserver<String>() {
                            @Override
                            public void onNext(String resp) {
                                // On success the server's message string is shown as a toast.
                                mView.showToast(resp);
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                mView.showError(statusCode, errMsg);
                            }
                        })
        );
    }

    @Override
    public void addComment(int newsid, String realname, int pid) {
        addSubscribe(
                api
                        .addComment(newsid, realname, pid, SignUtils.signParams(realname, newsid + "", pid + ""))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapResponse())
                        .subscribeWith(new ErrorObserver<String>() {
                            @Override
                            public void onNext(String resp) {
                                mView.showSubmitResult(resp);
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                mView.showError(statusCode, errMsg);
                            }
                        })
        );
    }

    @Override
    public void loadCommentList(int newsid, int pindex, int pnum) {
        String signKey = "SIGN_KEY_PLACEHOLDER";
        addSubscribe(
                api
                        .getCommentList(newsid, pindex, pnum, SignUtils.joinAndEncode(signKey, newsid + "", pindex + "", pnum + "", signKey))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapResponse())
                        .subscribeWith(new ErrorObserver<FMCommentDetailListEntity>() {
                            @Override
                            public void onNext(FMCommentDetailListEntity resp) {
                                mView.showReplyDetail(resp);
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                mView.showSubmitError(statusCode, errMsg);
                            }
                        })
        );
    }
}

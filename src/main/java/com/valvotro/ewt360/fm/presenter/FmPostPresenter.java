/*
 * Loads and adds top-level FM posts and sends like and dislike votes for an FM item, all through
 * FmCommentApi and all signed with SignUtils.joinAndEncode as key, values, key. The two list
 * loaders unwrap BaseResponse payloads into showCommentDetails or showMoreComments. addPost,
 * praiseFm and dislikeFm hit code-only endpoints, so they use unwrapCodeToString, ignore the
 * success value and report a boolean with a message. For the votes, only status 203 and 204
 * produce a message on failure; any other error code never reaches the view.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmCommentApiFactory;
import com.valvotro.ewt360.fm.api2.FmCommentApi;
import com.valvotro.ewt360.fm.contract.CommentDetailContract;
import com.valvotro.ewt360.fm.model.FMCommentDetailListEntity;

public class FmPostPresenter extends RxPresenter<CommentDetailContract.CommentDetailView> implements CommentDetailContract.CommentDetailPresenter {

    /**
     * Built once per presenter by FmCommentApiFactory.create().
     */
    private FmCommentApi api = FmCommentApiFactory.create();

    @Override
    public void loadHotPosts(String fmid, String pageIndex, String pagenum) {
        String signKey = "SIGN_KEY_PLACEHOLDER";
        // Hot and regular lists sign their three values in request order; e.g. fmid "5", page "1",
        // size "10" sign as key, 5, 1, 10, key.
        addSubscribe(api
                .getHotPostList(fmid, pageIndex, pagenum, SignUtils.joinAndEncode(signKey, fmid, pageIndex, pagenum, signKey))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<FMCommentDetailListEntity>() {
                    @Override
                    public void onNext(FMCommentDetailListEntity resp) {
                        mView.showCommentDetails(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        mView.showError(statusCode, errMsg);
                    }
                })
        );
    }

    @Override
    public void loadPosts(String fmid, String index, String pnum) {
        String signKey = "SIGN_KEY_PLACEHOLDER";
        addSubscribe(
                api
                        .getPostList(fmid, index, pnum, SignUtils.joinAndEncode(signKey, fmid, index, pnum, signKey))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapResponse())
                        .subscribeWith(new ErrorObserver<FMCommentDetailListEntity>() {
                            @Override
                            public void onNext(FMCommentDetailListEntity resp) {
                                // Regular pages go to showMoreComments, a different view method
                                // from the hot list's showCommentDetails.
                                mView.showMoreComments(resp);
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                mView.showError(statusCode, errMsg);
                            }
                        })
        );
    }

    @Override
    public void addPost(String fmid, String realname, String noname, String contents) {
        String signKey = "SIGN_KEY_PLACEHOLDER";

        addSubscribe(
                api
                        .addPost(fmid, realname, noname, contents, SignUtils.joinAndEncode(signKey, fmid, realname, noname, contents, signKey))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapCodeToString())
                        .subscribeWith(new ErrorObserver<String>() {
                            @Override
                            public void onNext(String resp) {
                                // Success carries no server text, so the view gets true and an
                                // empty message.
                                mView.showLoadResult(true, "");
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                // On failure the server message is passed through unchanged.
                                mView.showLoadResult(false, errMsg);
                            }
                        })
        );
    }

    @Override
    public void praiseFm(String fmid) {
        String signKey = "SIGN_KEY_PLACEHOLDER";

        addSubscribe(
                api.praiseFm(fmid, SignUtils.joinAndEncode(signKey, fmid, signKey))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapCodeToString())
                        .subscribeWith(new ErrorObserver<String>() {
                            @Override
                            public void onNext(String resp) {
                                mView.showMoreResult(true, "");
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                // 203 maps to the already-liked text and 204 to the
                                // already-disliked text; the two checks are separate ifs, but one
                                // code can match only one of them.
                                if (statusCode == 203) {
                                    mView.showMoreResult(false, "你已经赞过了!");
                                }
                                if (statusCode == 204) {
                                    mView.showMoreResult(false, "你已经踩过了!");
                                }
                            }
                        })
        );
    }

    @Override
    public void dislikeFm(String fmid) {
        String signKey = "SIGN_KEY_PLACEHOLDER";

        addSubscribe(
                api.dislikeFm(fmid, SignUtils.joinAndEncode(signKey, fmid, signKey))
                        .compose(RxTransformers.applySchedulers())
                        .compose(RxTransformers.unwrapCodeToString())
                        .subscribeWith(new ErrorObserver<String>() {
                            @Override
                            public void onNext(String resp) {
                                // Dislike results go to showActionResult, whereas like results go
                                // to showMoreResult.
                                mView.showActionResult(true, "");
                            }

                            @Override
                            public void onApiError(int statusCode, String errMsg) {
                                // Uses the same two codes and texts as praiseFm; any other code is
                                // dropped.
                                if (statusCode == 203) {
                                    mView.showActionResult(false, "你已经赞过了!");
                                }
                                if (statusCode == 204) {
                                    mView.showActionResult(false, "你已经踩过了!");
                                }
                            }
                        })
        );
    }
}

/*
 * Drives the play-detail screen: loading a program's details and its comment pages, praising and
 * un-praising it, posting comments or replies, and fetching a share text. Each action is one API
 * call, signed over some or all of its request values as strings. The subscription is registered
 * with addSubscribe, and the result or API error goes to a view method specific to that action. No
 * state is kept between calls, so the actions can run in any order.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.FmPlayDetailContract;
import com.valvotro.ewt360.fm.model.FMCommentBean;
import com.valvotro.ewt360.fm.model.FMPariseOrdownBean;
import com.valvotro.ewt360.fm.model.FMPlayDetailBean;

public class PlayDetailPresenter extends RxPresenter<FmPlayDetailContract.FmPlayDetailView> implements FmPlayDetailContract.FmPlayDetailPresenter {
    /**
     * API client fetched once per presenter instance and shared by all actions.
     */
    FmApi api = FmApiProvider.getInstance().getApi();

    @Override
    public void loadPlayDetail(int rId, int pageno, int pagesize) {
        // The constant 3 is sent as the fourth request argument and also signed as the fourth
        // value, so changing one without the other makes the signature disagree with the request.
        addSubscribe(api.getFmInfo(rId, pageno, pagesize, 3, SignUtils.signParams(rId + "", pageno + "", pagesize + "", 3 + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<FMPlayDetailBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<FMPlayDetailBean>() {
                    @Override
                    public void onNext(FMPlayDetailBean fmPlayDetailBean) {
                        onSuccess(fmPlayDetailBean);
                    }

                    public void onSuccess(FMPlayDetailBean data) {
                        mView.showPlayDetail(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));

    }

    @Override
    public void loadComments(int rId, final int pageno) {
        // Comment pages are fixed at 20 entries; only the page number comes from the caller.
        int pagesize = 20;
        addSubscribe(api.getFmPostList(rId, pageno, pagesize, SignUtils.signParams(rId + "", pageno + "", pagesize + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<FMCommentBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<FMCommentBean>() {
                    @Override
                    public void onNext(FMCommentBean fmCommentBean) {
                        onSuccess(fmCommentBean);
                    }

                    public void onSuccess(FMCommentBean data) {
                        mView.showComment(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        // pageno is final so this handler can pass it back, letting the view know
                        // which page failed to load.
                        mView.showActionResult(code, error, pageno);
                    }
                }));
    }

    @Override
    public void praise(int rId) {
        // praise and cancelPraise share a response type but use different endpoints and report to
        // different view methods: showPraiseResult here, showPraiseUpdate in cancelPraise.
        addSubscribe(api.praiseFm(rId, SignUtils.signParams(rId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<FMPariseOrdownBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<FMPariseOrdownBean>() {
                    @Override
                    public void onNext(FMPariseOrdownBean result) {
                        onSuccess(result);
                    }

                    public void onSuccess(FMPariseOrdownBean data) {
                        mView.showPraiseResult(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showLoadError(code, error);
                    }
                }));
    }

    @Override
    public void cancelPraise(int rId) {
        addSubscribe(api.dislikeFm(rId, SignUtils.signParams(rId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<FMPariseOrdownBean>unwrapResponse())
                .subscribeWith(new ErrorObserver<FMPariseOrdownBean>() {
                    @Override
                    public void onNext(FMPariseOrdownBean result) {
                        onSuccess(result);
                    }

                    public void onSuccess(FMPariseOrdownBean data) {
                        mView.showPraiseUpdate(data);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showLoadError(code, error);
                    }
                }));
    }

    @Override
    public void submitComment(final int type, int rId, int pOpinionId, String content, String users, String usernames, int istext) {
        // type 1 posts a top-level comment through addPost, which takes a fixed 0 and leaves out
        // pOpinionId, usernames and istext. Any other value posts a reply through addChildPost,
        // which uses all of them. type is final so both observers can pass it back to the view.
        if (type == 1) {
            // The literal 0 is both a request argument and the signed string "0", which keeps the
            // signature in step with the request.
            addSubscribe(api.addPost(rId, content, 0, users, SignUtils.signParams(rId + "", content, 0 + "", users))
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<String>unwrapResponse())
                    .subscribeWith(new ErrorObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            onSuccess(s);
                        }

                        public void onSuccess(String data) {
                            // Both branches report success through showSubmitError with the type
                            // and the server string, and failures through showCollectError, so the
                            // view tells the branches apart only by type.
                            mView.showSubmitError(type, data);
                        }

                        @Override
                        public void onApiError(int code, String error) {
                            mView.showCollectError(code, error);
                        }
                    }));
        } else {
            addSubscribe(api.addChildPost(rId, pOpinionId, content, users, usernames, istext, SignUtils.signParams(rId + "", pOpinionId + "", content, users, usernames, istext + ""))
                    .compose(RxTransformers.applySchedulers())
                    .compose(RxTransformers.<String>unwrapResponse())
                    .subscribeWith(new ErrorObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            onSuccess(s);
                        }

                        public void onSuccess(String data) {
                            mView.showSubmitError(type, data);
                        }

                        @Override
                        public void onApiError(int code, String error) {
                            mView.showCollectError(code, error);
                        }
                    }));
        }
    }

    @Override
    public void loadShareText(int rId) {
        // Only rId is signed here even though 3 is also sent; the returned text is shown as a
        // toast.
        addSubscribe(api.hitFm(rId, 3, SignUtils.signParams(rId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<String>unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String shareText) {
                        onSuccess(shareText);
                    }

                    public void onSuccess(String text) {
                        mView.showToast(text);
                    }

                    @Override
                    public void onApiError(int code, String error) {
                        mView.showError(code, error);
                    }
                }));
    }
}

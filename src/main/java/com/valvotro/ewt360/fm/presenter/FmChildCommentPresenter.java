/*
 * Drives a child-comment screen through FmApi: one call loads a page of replies, one posts a
 * reply, and one sends a praisePost request whose response string is shown as a toast. Each call
 * signs its arguments with SignUtils.signParams in the order they are passed and unwraps the
 * response. Success and failure go to separate view methods, so load, action and submit errors
 * stay apart.
 */
package com.valvotro.ewt360.fm.presenter;

import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.base.RxPresenter;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.fm.api.FmApi;
import com.valvotro.ewt360.fm.api.FmApiProvider;
import com.valvotro.ewt360.fm.contract.CommentChildContract;
import com.valvotro.ewt360.fm.model.FMChildCommentBean;

public class FmChildCommentPresenter extends RxPresenter<CommentChildContract.CommentChildView>
        implements CommentChildContract.CommentChildPresenter {

    /**
     * Obtained from the FmApiProvider singleton when the presenter is constructed.
     */
    FmApi api = FmApiProvider.getInstance().getApi();

    @Override
    public void loadChildComments(int newsId, int pageIndex, int parentId) {
        // Page size is fixed at 20 and signed as the string "20" after parentId, so changing the
        // size means changing both the argument and the signed value.
        addSubscribe(api.getChildPostList(newsId, pageIndex, parentId, 20, SignUtils.signParams(newsId + "", pageIndex + "", parentId + "", 20 + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<FMChildCommentBean>() {
                    @Override
                    public void onNext(FMChildCommentBean resp) {
                        mView.showChildComments(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        mView.showError(statusCode, errMsg);
                    }
                }));
    }

    @Override
    public void loadFmDetail(int fmId) {
        // Only fmId is sent and signed; on success the server's string goes straight to showToast.
        addSubscribe(api.praisePost(fmId, SignUtils.signParams(fmId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String resp) {
                        mView.showToast(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        mView.showLoadError(statusCode, errMsg);
                    }
                }));
    }

    @Override
    public void addChildComment(int newsId, int parentId, String realName, String replyUserName, String comment, int replyUserId) {
        // All six values are signed in request order, with the int ids turned into decimal
        // strings, e.g. replyUserId 42 signs as "42".
        addSubscribe(api.addChildPost(newsId, parentId, realName, replyUserName, comment, replyUserId, SignUtils.signParams(newsId + "", parentId + "", realName, replyUserName, comment, replyUserId + ""))
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.unwrapResponse())
                .subscribeWith(new ErrorObserver<String>() {
                    @Override
                    public void onNext(String resp) {
                        mView.showSubmitResult(resp);
                    }

                    @Override
                    public void onApiError(int statusCode, String errMsg) {
                        mView.showSubmitError(statusCode, errMsg);
                    }
                }));
    }
}

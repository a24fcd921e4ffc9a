/*
 * Contract for child comments under one parent comment. The view gets the loaded
 * FMChildCommentBean, a submit result carrying a client comment id string, toasts, and separate
 * error callbacks with a code and message for loading and for submitting.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FMChildCommentBean;

public interface CommentChildContract {
    interface CommentChildView extends BaseView {
        void showChildComments(FMChildCommentBean comment);

        void showSubmitResult(String clientPlayCommentId);

        void showToast(String message);

        void showLoadError(int code, String msg);

        void showSubmitError(int code, String msg);
    }

    interface CommentChildPresenter extends BasePresenter<CommentChildView> {
        void loadChildComments(int newsId, int pageIndex, int parentId);
        void loadFmDetail(int fmId);
        /**
         * parentId names the comment being answered, while the reply target is given by
         * replyUserName and replyUserId.
         */
        void addChildComment(int newsId, int parentId, String realName, String replyUserName, String comment, int replyUserId);
    }
}

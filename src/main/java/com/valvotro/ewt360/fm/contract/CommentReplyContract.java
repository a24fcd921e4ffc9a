/*
 * Contract for replies to a comment. The view receives reply and comment details as
 * FMCommentDetailListEntity, a submit result with a client comment id string, toasts, and separate
 * load and submit error callbacks with a code and message.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FMCommentDetailListEntity;

public interface CommentReplyContract {
    interface CommentReplyView extends BaseView {
        void showReplyDetail(FMCommentDetailListEntity comment);

        void showSubmitResult(String clientPlayCommentId);

        void showToast(String message);

        void showLoadError(int code, String msg);

        void showSubmitError(int code, String msg);

        void showCommentDetail(FMCommentDetailListEntity comment);
    }

    interface CommentReplyPresenter extends BasePresenter<CommentReplyView> {
        /**
         * loadPostList and submitPost take all ids and paging as Strings, while addComment and
         * loadCommentList take ints.
         */
        void loadPostList(String fmid, String pindex, String pnum, String par_id);
        void submitPost(String fmid, String par_id, String realname, String contents, String repname, String repuserid);
        void addComment(int newsid, String realname, int pid);
        void loadCommentList(int newsid, int pindex, int pnum);
    }
}

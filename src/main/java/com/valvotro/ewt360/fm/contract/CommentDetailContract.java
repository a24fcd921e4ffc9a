/*
 * Contract for a comment list around one FM item. The view gets a first page and further pages as
 * FMCommentDetailListEntity through separate callbacks, plus one boolean-and-message result
 * callback each for loading, loading more and actions.
 */
package com.valvotro.ewt360.fm.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.fm.model.FMCommentDetailListEntity;

public interface CommentDetailContract {
    interface CommentDetailView extends BaseView {
        void showCommentDetails(FMCommentDetailListEntity detailList);

        void showLoadResult(boolean loading, String msg);

        void showMoreComments(FMCommentDetailListEntity detailList);

        void showMoreResult(boolean loading, String msg);

        void showActionResult(boolean loading, String msg);
    }

    interface CommentDetailPresenter extends BasePresenter<CommentDetailView> {
        /**
         * Every id and paging value in this presenter is passed as a String, not as a number.
         */
        void loadHotPosts(String fmid, String pageIndex, String pagenum);
        void loadPosts(String fmid, String index, String pnum);
        void addPost(String fmid, String realname, String noname, String contents);
        /**
         * praiseFm and dislikeFm take only the fmid; their outcome goes to showActionResult's flag
         * and message.
         */
        void praiseFm(String fmid);
        void dislikeFm(String fmid);
    }
}

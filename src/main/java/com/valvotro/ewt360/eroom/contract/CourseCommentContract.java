/*
 * MVP contract for course comments. The presenter loads comment, reply and hot comment pages and
 * submits new comments. The view gets the lists, errors flagged by whether the first page failed,
 * and submit or update results.
 */
package com.valvotro.ewt360.eroom.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.eroom.model.CourseCommentBean;

public interface CourseCommentContract {
    interface View2 extends BaseView {
        void showComments(CourseCommentBean data);

        void showCommentError(boolean isFirstPage, String errorMessage);

        void showCommentSubmitted(CourseCommentBean bean);

        void showCommentUpdated(CourseCommentBean bean);
    }

    interface Presenter extends BasePresenter<View2> {
        void loadComments(String yearId, String cateId, String page);

        void loadReplies(String yearId, String cateId, String page);

        void loadHotComments(String yearId, String cateId, String page);

        /**
         * yearId is an int here, while the load methods take it as a String.
         */
        void submitComment(int yearId, String cateId, String content);
    }
}

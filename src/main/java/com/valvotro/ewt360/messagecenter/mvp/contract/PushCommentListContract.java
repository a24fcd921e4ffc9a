/*
 * Defines the view and presenter pair for comment lists. The presenter loads comment and reply
 * messages by page index and hands each PushMessageCommentBean to the view, which either shows it
 * or appends it.
 */
package com.valvotro.ewt360.messagecenter.mvp.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.messagecenter.model.PushMessageCommentBean;

/**
 * Description:消息评论列表的contract
 */
public interface PushCommentListContract  {
    /**
     * showCommentList and appendComments take the same bean type and differ only in what the view
     * does with it.
     */
    interface PushCommentListView extends BaseView {
        /**
         * 显示评论list
         */
        void showCommentList(PushMessageCommentBean bean);
        /**
         * 追加评论
         */
        void appendComments(PushMessageCommentBean bean);
    }

    interface PushCommentListPresenter extends BasePresenter<PushCommentListView> {
        /**
         * Both loaders take a page index, and their results reach the view through showCommentList
         * or appendComments.
         */
        void loadPushMessageComment(int pageIndex);

        void loadPushMessageReply(int pageIndex);

    }
}

/*
 * Defines the view and presenter pair for comment detail pages. There are four comment forms: FM,
 * newspaper, forum and course. Each form has its own entity class and its own show method on the
 * view, so the presenter picks the page layout by which method it calls. All four entities extend
 * PushCommentDetailEntity.
 */
package com.valvotro.ewt360.messagecenter.mvp.contract;

import com.valvotro.commom.base.BasePresenter;
import com.valvotro.commom.base.BaseView;
import com.valvotro.ewt360.messagecenter.model.BBSPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.CoursePushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.FMPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.NewspaperPushCommentDetailEntity;

/**
 * Description:评论详情的contract
 */
public interface PushCommentDetailContract {
    /**
     * One show method per entity class, so each form keeps its own field names and types.
     */
    interface PushCommentDetailView extends BaseView {
        /**
         * 显示fm评论
         */
        void showFmCommentDetail(FMPushCommentDetailEntity entity);

        /**
         * 显示周报评论
         */
        void showNewspaperCommentDetail(NewspaperPushCommentDetailEntity entity);

        /**
         * 显示论坛评论
         */
        void showBbsCommentDetail(BBSPushCommentDetailEntity entity);

        /**
         * 显示课程评论
         */
        void showCourseCommentDetail(CoursePushCommentDetailEntity entity);
    }

    /**
     * Declares no methods of its own; loading is left to BasePresenter and the class that
     * implements this.
     */
    interface PushCommentDetailPresenter extends BasePresenter<PushCommentDetailView> {
    }
}

package com.valvotro.ewt360.messagecenter.push2;

import android.content.Context;

import com.valvotro.commom.utils.NumberParser;
import com.valvotro.ewt360.core.forum.model.Imagedetail;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.messagecenter.model.BBSPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.CoursePushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.FMPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.NewspaperPushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.model.PushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.presenter.CommentDetailPresenter;

import java.util.ArrayList;

/**
 * Picks the PushItem of a comment push type, as PushMessageHandler sets it: 0 FM (mt 360-362),
 * 1 forum (300, 301, 330), 2 course (340-342), 3 newspaper (370). An unknown type is taken as FM.
 */
public class PushItemFactory {

    public static PushItem create(int pushType, Context context, CommentDetailPresenter presenter) {
        switch (pushType) {
            case 1:
                return new BbsItem(presenter);
            case 2:
                return new CourseItem(presenter);
            case 3:
                return new NewspaperItem(presenter);
            default:
                return new FmItem(presenter);
        }
    }

    static class BbsItem extends PushItem {
        BBSPushCommentDetailEntity entity;

        BbsItem(CommentDetailPresenter presenter) {
            super(presenter);
        }

        @Override
        public void reply(String commentId, String sourceId, String bbsType) {
            presenter.loadBbsCommentDetail(commentId, bbsType);
        }

        @Override
        public void setEntity(PushCommentDetailEntity entity) {
            this.entity = (BBSPushCommentDetailEntity) entity;
        }

        @Override
        public String getIcon() {
            return entity.forumicon;
        }

        @Override
        public String getTitle() {
            return entity.title;
        }

        @Override
        public String getAuthorLabel() {
            return entity.thread_author;
        }

        @Override
        public String getReplyAvatar() {
            return entity.reply_avatar;
        }

        @Override
        public String getReplyAuthor() {
            return entity.reply_author;
        }

        @Override
        public long getTime() {
            return entity.dateline;
        }

        @Override
        public String getReplyContent() {
            return entity.reply_content;
        }

        @Override
        public String getPreContent() {
            return entity.content;
        }

        @Override
        public ArrayList<Imagedetail> getReplyImages() {
            if (entity.reply_imagelist == null || entity.reply_imagelist.isEmpty()) {
                return null;
            }
            return entity.reply_imagelist;
        }

        @Override
        public void open() {
            Router.getInstance().build("/forum/open_commentdetail")
                    .withInt("tid", entity.tid).withInt("pid", entity.pid).navigation();
        }

        @Override
        public void openSource() {
            Router.getInstance().build("/forum/open_detail").withInt("tid", entity.tid).navigation();
        }
    }

    static class FmItem extends PushItem {
        FMPushCommentDetailEntity entity;

        FmItem(CommentDetailPresenter presenter) {
            super(presenter);
        }

        @Override
        public void reply(String commentId, String sourceId, String bbsType) {
            presenter.loadFmCommentDetail(commentId, sourceId);
        }

        @Override
        public void setEntity(PushCommentDetailEntity entity) {
            this.entity = (FMPushCommentDetailEntity) entity;
        }

        @Override
        public String getIcon() {
            return entity.MsgPic;
        }

        @Override
        public String getTitle() {
            return entity.Title;
        }

        @Override
        public String getAuthorLabel() {
            return entity.Anchor;
        }

        @Override
        public String getReplyAvatar() {
            return entity.ReplyUserPic;
        }

        @Override
        public String getReplyAuthor() {
            return entity.ReplyUserName;
        }

        @Override
        public long getTime() {
            return entity.ReplyTime;
        }

        @Override
        public String getReplyContent() {
            return entity.ReplyContent;
        }

        @Override
        public String getPreContent() {
            return entity.PreContent;
        }

        @Override
        public void open() {
            Router.getInstance().build("/fm/open_commentdetail")
                    .withString("fmid", String.valueOf(entity.FmId))
                    .withString("fatherid", String.valueOf(entity.TopCommentId)).navigation();
        }

        @Override
        public void openSource() {
            Router.getInstance().build("/fm/open_detail").withString("id", String.valueOf(entity.FmId)).navigation();
        }
    }

    static class CourseItem extends PushItem {
        CoursePushCommentDetailEntity entity;

        CourseItem(CommentDetailPresenter presenter) {
            super(presenter);
        }

        @Override
        public void reply(String commentId, String sourceId, String bbsType) {
            presenter.loadCourseCommentDetail(commentId, sourceId, null);
        }

        @Override
        public void setEntity(PushCommentDetailEntity entity) {
            this.entity = (CoursePushCommentDetailEntity) entity;
        }

        @Override
        public String getIcon() {
            return entity.MsgPic;
        }

        @Override
        public String getTitle() {
            return entity.Title;
        }

        @Override
        public String getAuthorLabel() {
            return entity.Teacher;
        }

        @Override
        public String getReplyAvatar() {
            return entity.ReplyUserPic;
        }

        @Override
        public String getReplyAuthor() {
            return entity.ReplyUserName;
        }

        @Override
        public long getTime() {
            return entity.ReplyTime;
        }

        @Override
        public String getReplyContent() {
            return entity.ReplyContent;
        }

        @Override
        public String getPreContent() {
            return entity.PreContent;
        }

        @Override
        public void open() {
            Router.getInstance().build("/course/open_comment_detail").withInt("inputhide", 0)
                    .withInt("courseId", entity.CourseId).withInt("mFloorId", entity.TopCommentId)
                    .withBoolean("cancomment", true).navigation();
        }

        @Override
        public void openSource() {
            Router.getInstance().build("/course/open_detail").withString("id", String.valueOf(entity.CourseId)).navigation();
        }
    }

    static class NewspaperItem extends PushItem {
        NewspaperPushCommentDetailEntity entity;

        NewspaperItem(CommentDetailPresenter presenter) {
            super(presenter);
        }

        @Override
        public void reply(String commentId, String sourceId, String bbsType) {
            presenter.loadNewspaperCommentDetail(NumberParser.parseIntOrDefault(commentId, 0));
        }

        @Override
        public void setEntity(PushCommentDetailEntity entity) {
            this.entity = (NewspaperPushCommentDetailEntity) entity;
        }

        @Override
        public String getIcon() {
            return entity.msgPic;
        }

        @Override
        public String getTitle() {
            return entity.title;
        }

        @Override
        public String getAuthorLabel() {
            return entity.anchor;
        }

        @Override
        public String getReplyAvatar() {
            return entity.replyUserPic;
        }

        @Override
        public String getReplyAuthor() {
            return entity.replyUserName;
        }

        @Override
        public long getTime() {
            return entity.replyTime;
        }

        @Override
        public String getReplyContent() {
            return entity.replyContent;
        }

        @Override
        public String getPreContent() {
            return entity.preContent;
        }

        @Override
        public void open() {
            openSource();
        }

        @Override
        public void openSource() {
            Router.getInstance().build("/psychology/open_detail").withInt("id", (int) entity.newsId).navigation();
        }
    }
}

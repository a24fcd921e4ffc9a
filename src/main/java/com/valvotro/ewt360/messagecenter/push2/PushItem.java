package com.valvotro.ewt360.messagecenter.push2;

import com.valvotro.ewt360.core.forum.model.Imagedetail;
import com.valvotro.ewt360.messagecenter.model.PushCommentDetailEntity;
import com.valvotro.ewt360.messagecenter.presenter.CommentDetailPresenter;

import java.util.ArrayList;

/**
 * One kind of "someone replied to your comment" push (forum, FM, course, newspaper): it asks the
 * presenter for its comment detail, gives the screen the fields of the detail it got, and opens the
 * commented content.
 */
public abstract class PushItem {

    protected final CommentDetailPresenter presenter;

    protected PushItem(CommentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Requests the detail of comment commentId on content sourceId (bbsType: which forum list the
     * comment comes from).
     */
    public abstract void reply(String commentId, String sourceId, String bbsType);

    /**
     * The detail the presenter delivered; it must be of this item's kind.
     */
    public abstract void setEntity(PushCommentDetailEntity entity);

    /** Picture of the commented content. */
    public abstract String getIcon();

    public abstract String getTitle();

    /** The author, anchor or teacher of the commented content. */
    public abstract String getAuthorLabel();

    public abstract String getReplyAvatar();

    public abstract String getReplyAuthor();

    /** Time of the reply, in seconds. */
    public abstract long getTime();

    public abstract String getReplyContent();

    /** The comment that was replied to; null or "" when there is none. */
    public abstract String getPreContent();

    /** Pictures of the reply; null when it has none. */
    public ArrayList<Imagedetail> getReplyImages() {
        return null;
    }

    /** Opens the comments of the content (the "more" link). */
    public abstract void open();

    /** Opens the commented content itself (the title line). */
    public abstract void openSource();
}

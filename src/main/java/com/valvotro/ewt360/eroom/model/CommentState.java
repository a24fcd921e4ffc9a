package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

/**
 * 评论的状态
 */
@Keep
public interface CommentState {
    /**
     * 可编辑可评论
     */
    int COMMENT_STATE_CANWRITE = 0;

    /**
     * 已经评论过
     */
    int COMMENT_STATE_WRITED = 1;

    /**
     * 不可评论
     */
    int COMMENT_STATE_CANNOTWRITE = 2;
}

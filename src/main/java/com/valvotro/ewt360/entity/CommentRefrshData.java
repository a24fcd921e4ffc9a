/*
 * Serializable pair holding a page index and a post id.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

public class CommentRefrshData implements Serializable {

    public int mPageIndex;
    public int mPostId;
}

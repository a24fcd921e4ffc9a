/*
 * Forum section record of fid, title, short text and logo, each with a getter and setter that read
 * or assign the public field directly.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ForumSectionEntity {

    public int fid;
    public String forumtitle;
    public String forumshort;
    public String formlogo;


    /**
     * The fields are also public, so these accessors and direct field access are interchangeable.
     */
    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getForumtitle() {
        return forumtitle;
    }

    public void setForumtitle(String forumtitle) {
        this.forumtitle = forumtitle;
    }

    public String getForumshort() {
        return forumshort;
    }

    public void setForumshort(String forumshort) {
        this.forumshort = forumshort;
    }

    public String getFormlogo() {
        return formlogo;
    }

    public void setFormlogo(String formlogo) {
        this.formlogo = formlogo;
    }
}

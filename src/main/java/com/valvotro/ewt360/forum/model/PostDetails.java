/*
 * Thread draft that checks the trimmed title length, from 5 to 40, before handing the body to
 * SubjectComment.setValue with isMessage false, so the 1000-character body limit applies.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

/**
 * 帖子内容实体
 */
@Keep
public class PostDetails extends SubjectComment {

    public String subject;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Returns an empty string on success, or else the first error message. subject is stored only
     * after the body also passes; for example, a 3-character title returns early and nothing is
     * stored.
     */
    public String setValue(String fid, String subject, String message) {
        String reason = "";
        if (subject.trim().equals("")) {
            reason = "标题不能为空！";
            return reason;
        } else if (subject.trim().length() < 5) {
            reason = "标题最少为5个字";
            return reason;
        } else if (subject.trim().length() > 40) {
            reason = "标题字数超过40个字，请删除部分字。";
            return reason;
        } else {
            reason = super.setValue(fid, message, false);
            if (reason.equals("")) {
                this.subject = subject;
            }
        }
        return reason;
    }
}

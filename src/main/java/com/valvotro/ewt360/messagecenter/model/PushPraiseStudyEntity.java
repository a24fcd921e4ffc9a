/*
 * Course target of a praise item, holding the course and parent ids as strings.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:评论详情近似
 */
@Keep
public class PushPraiseStudyEntity {
    public String courseid;
    public String pid;//父Id
}

/*
 * Opens a teacher detail page for a push message. It passes the teacher id and a flag for going to
 * the course library.
 */
package com.valvotro.ewt360.messagecenter.action;

import android.content.Context;
import android.content.Intent;

import com.valvotro.ewt360.core.router.Router;

/**
 * 跳转到老师详情
 */

public class TeacherDetailAction extends PushMessageAction {

    public String teacherId;
    public int libCourseFlag;
    @Override
    public void openPage(Context context) {
        super.openPage(context);
        // NEW_TASK is the flag Android needs when the activity is started from a non-Activity
        // context.
        Router.getInstance()
                .build("/teacher/open_detail")
                .withString("tid", teacherId)
                .withInt("gotoLibCourse",libCourseFlag)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    @Override
    public String getMsgKey() {
        // String.valueOf turns a null msgKey into the text "null", not into null.
        return String.valueOf(msgKey);
    }
}

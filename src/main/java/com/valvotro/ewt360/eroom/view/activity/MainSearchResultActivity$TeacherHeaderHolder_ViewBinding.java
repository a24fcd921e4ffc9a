/*
 * Connects a TeacherHeaderHolder to the five views of an inflated teacher header. The constructor
 * finds each required view by id in the source view and assigns it with its widget type, and
 * unbind nulls those fields and the target; calling unbind again after that throws.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.ewt360.eroom.R;

public class MainSearchResultActivity$TeacherHeaderHolder_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; unbind uses that to reject repeated calls.
     */
    private MainSearchResultActivity.TeacherHeaderHolder target;

    @UiThread
    public MainSearchResultActivity$TeacherHeaderHolder_ViewBinding(MainSearchResultActivity.TeacherHeaderHolder holder, View source) {
        this.target = holder;
        // Lookup fails if the id is absent from source or the view is not a CircleImageView.
        holder.teacherImg = Utils.findRequiredViewAsType(source, R.id.teacher_img, "field 'teacherImg'", CircleImageView.class);
        holder.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
        holder.courseCount = Utils.findRequiredViewAsType(source, R.id.course_count, "field 'courseCount'", TextView.class);
        holder.liveCourseCount = Utils.findRequiredViewAsType(source, R.id.live_course_count, "field 'liveCourseCount'", TextView.class);
        holder.attentionTeacher = Utils.findRequiredViewAsType(source, R.id.attention_teacher, "field 'attentionTeacher'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSearchResultActivity.TeacherHeaderHolder holder = this.target;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later call reaches the exception above.
        this.target = null;

        holder.teacherImg = null;
        holder.teacherName = null;
        holder.courseCount = null;
        holder.liveCourseCount = null;
        holder.attentionTeacher = null;
    }
}

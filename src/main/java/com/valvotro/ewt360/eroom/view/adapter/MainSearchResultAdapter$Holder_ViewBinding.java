/*
 * Wires the views of one inflated search-result row into the public fields of a
 * MainSearchResultAdapter.Holder and clears them again on unbind. The constructor looks up each
 * view under the given source view and fails at once if a required id is missing or has the wrong
 * type. unbind drops the holder reference first, so a second call throws instead of running twice.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class MainSearchResultAdapter$Holder_ViewBinding implements Unbinder {
    private MainSearchResultAdapter.Holder target;

    @UiThread
    public MainSearchResultAdapter$Holder_ViewBinding(MainSearchResultAdapter.Holder target, View source) {
        this.target = target;

        target.subject_pic = Utils.findRequiredViewAsType(source, R.id.subject_pic, "field 'subject_pic'", ImageView.class);
        target.subject_name = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subject_name'", TextView.class);
        target.subject_grade = Utils.findRequiredViewAsType(source, R.id.subject_grade, "field 'subject_grade'", TextView.class);
        target.subject_comment = Utils.findRequiredViewAsType(source, R.id.subject_comment, "field 'subject_comment'", TextView.class);
        target.subject_fabulous_num = Utils.findRequiredViewAsType(source, R.id.subject_fabulous_num, "field 'subject_fabulous_num'", TextView.class);
        // The teacher-name field is filled from the subject_username id, not from an id named
        // after the field.
        target.subject_teacherName = Utils.findRequiredViewAsType(source, R.id.subject_username, "field 'subject_teacherName'", TextView.class);
        // The divider is bound as a plain View, so no type check is made for it.
        target.dividerLine = Utils.findRequiredView(source, R.id.item_divider_line, "field 'dividerLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainSearchResultAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.subject_pic = null;
        target.subject_name = null;
        target.subject_grade = null;
        target.subject_comment = null;
        target.subject_fabulous_num = null;
        target.subject_teacherName = null;
        target.dividerLine = null;
    }
}

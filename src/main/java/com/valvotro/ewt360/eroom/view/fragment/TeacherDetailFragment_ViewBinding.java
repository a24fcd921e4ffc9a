/*
 * Connects the fragment's progress layout field to the view with id line_forum_net, after the
 * parent ListFragment bindings are set up, and clears it again on unbind. A missing or wrongly
 * typed view makes the lookup fail at bind time, and a second unbind throws IllegalStateException.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class TeacherDetailFragment_ViewBinding extends ListFragment_ViewBinding {
    private TeacherDetailFragment target;

    @UiThread
    public TeacherDetailFragment_ViewBinding(TeacherDetailFragment target, View source) {
        super(target, source);
        this.target = target;

        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.line_forum_net, "field 'mDrawerLayout'", ProgressLayout.class);
    }

    @Override
    public void unbind() {
        TeacherDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDrawerLayout = null;

        super.unbind();
    }
}

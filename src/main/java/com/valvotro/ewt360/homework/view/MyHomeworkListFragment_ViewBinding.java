/*
 * Connects MyHomeworkListFragment's progress layout, auto-loading list and no-work layout to views
 * found by id in the given root view, and clears them in unbind.
 */
package com.valvotro.ewt360.homework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.homework.R;

public class MyHomeworkListFragment_ViewBinding implements Unbinder {
    private MyHomeworkListFragment target;

    @UiThread
    public MyHomeworkListFragment_ViewBinding(MyHomeworkListFragment target, View source) {
        this.target = target;

        // A missing id or a view of another type makes the lookup throw with the field name in its
        // message, so the layout must contain all three views.
        target.plHomework = Utils.findRequiredViewAsType(source, R.id.homework_list_progress, "field 'plHomework'", ProgressLayout.class);
        target.lvHomework = Utils.findRequiredViewAsType(source, R.id.homework_list_view, "field 'lvHomework'", AutoLoadListView.class);
        target.rlNoWork = Utils.findRequiredViewAsType(source, R.id.homework_rl_no_work, "field 'rlNoWork'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyHomeworkListFragment target = this.target;
        // A second unbind throws here because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.plHomework = null;
        target.lvHomework = null;
        target.rlNoWork = null;
    }
}

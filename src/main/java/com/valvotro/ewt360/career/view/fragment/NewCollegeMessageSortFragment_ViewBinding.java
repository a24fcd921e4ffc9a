/*
 * Binds the fragment's four annotated fields to the views with the matching ids in the inflated
 * layout. The constructor fails if any of them is missing or has the wrong type. unbind clears
 * those fields again and can be called only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.expandlistview.ExpandTabView;

public class NewCollegeMessageSortFragment_ViewBinding implements Unbinder {
    private NewCollegeMessageSortFragment target;

    @UiThread
    public NewCollegeMessageSortFragment_ViewBinding(NewCollegeMessageSortFragment target, View source) {
        this.target = target;

        target.mSelectConditionView = Utils.findRequiredViewAsType(source, R.id.expandtab_province, "field 'mSelectConditionView'", ExpandTabView.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_section, "field 'mListView'", AutoLoadListView.class);
        target.mBackground = Utils.findRequiredView(source, R.id.background, "field 'mBackground'");
        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", ProgressLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        NewCollegeMessageSortFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call and the fragment's
        // fields have already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelectConditionView = null;
        target.mListView = null;
        target.mBackground = null;
        target.progress_layout = null;
    }
}

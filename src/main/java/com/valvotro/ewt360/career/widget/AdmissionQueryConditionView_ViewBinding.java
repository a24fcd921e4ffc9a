/*
 * Connects the nine @BindView fields of AdmissionQueryConditionView to views found under the
 * source view, and clears them again on unbind. The constructor looks up each id with
 * findRequiredViewAsType, which fails if the view is missing or has a different type. Unbind may
 * run only once.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

/**
 * Collage Admission query condition view binding
 */

public class AdmissionQueryConditionView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses it to tell whether the bindings were
     * already cleared.
     */
    private AdmissionQueryConditionView target;

    @UiThread
    public AdmissionQueryConditionView_ViewBinding(AdmissionQueryConditionView target, View source) {
        this.target = target;

        // Each lookup passes the field name, so a missing or wrongly typed view produces an error
        // that names the field.
        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", ProgressLayout.class);
        target.localGridView = Utils.findRequiredViewAsType(source, R.id.condition_school_local_grid_view, "field 'localGridView'", CustomGridView.class);
        target.schoolTypeGridView = Utils.findRequiredViewAsType(source, R.id.condition_school_type_gridview, "field 'schoolTypeGridView'", CustomGridView.class);
        target.specialtyTypeGridView = Utils.findRequiredViewAsType(source, R.id.condition_specialty_type_gridview, "field 'specialtyTypeGridView'", CustomGridView.class);
        target.condition_specialty_type = Utils.findRequiredViewAsType(source, R.id.condition_specialty_type, "field 'condition_specialty_type'", TextView.class);
        target.resetBtn = Utils.findRequiredViewAsType(source, R.id.condition_reset, "field 'resetBtn'", TextView.class);
        target.submitBtn = Utils.findRequiredViewAsType(source, R.id.condition_submit, "field 'submitBtn'", TextView.class);
        target.condition_isred_score = Utils.findRequiredViewAsType(source, R.id.condition_isred_score, "field 'condition_isred_score'", ImageView.class);
        target.biaohong_line = Utils.findRequiredViewAsType(source, R.id.biaohong_line, "field 'biaohong_line'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdmissionQueryConditionView target = this.target;
        // A second unbind throws instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.progress_layout = null;
        target.localGridView = null;
        target.schoolTypeGridView = null;
        target.specialtyTypeGridView = null;
        target.condition_specialty_type = null;
        target.resetBtn = null;
        target.submitBtn = null;
        target.condition_isred_score = null;
        target.biaohong_line = null;
    }
}

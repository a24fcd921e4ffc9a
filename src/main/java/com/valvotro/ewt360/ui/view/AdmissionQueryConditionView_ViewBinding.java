/*
 * Connects each @BindView field of AdmissionQueryConditionView to its view in the inflated layout
 * and sets those fields back to null on unbind. Every lookup goes through
 * Utils.findRequiredViewAsType with the field's id, its expected class and a field name that is
 * used in the failure message. The constructor fills all fields, and unbind can clear them only
 * once.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;

public class AdmissionQueryConditionView_ViewBinding implements Unbinder {
    private AdmissionQueryConditionView target;

    /**
     * ButterKnife.bind in initView reaches this constructor with the view itself as the source,
     * because inflating with a root returns that root.
     */
    @UiThread
    public AdmissionQueryConditionView_ViewBinding(AdmissionQueryConditionView target, View source) {
        this.target = target;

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
        // A second unbind call throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the bound view fields of the target are null and must not be used.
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

/*
 * Fills CareerPlanningViewHolder's five view fields from a list-row view and clears them on
 * unbind. Note the id mapping as written: teachernameTv comes from subject_grade and
 * subjectgradeTv from subject_username, which bind then fills with teacher and grade text.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class CareerPlanningVideoAdapter$CareerPlanningViewHolder_ViewBinding implements Unbinder {
    private CareerPlanningVideoAdapter.CareerPlanningViewHolder target;

    /**
     * Runs when the holder is constructed, through ButterKnife.bind; any missing id or wrong view
     * type fails here.
     */
    @UiThread
    public CareerPlanningVideoAdapter$CareerPlanningViewHolder_ViewBinding(CareerPlanningVideoAdapter.CareerPlanningViewHolder target, View source) {
        this.target = target;

        target.videoImg = Utils.findRequiredViewAsType(source, R.id.subject_pic, "field 'videoImg'", ImageView.class);
        target.videonameTv = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'videonameTv'", TextView.class);
        target.teachernameTv = Utils.findRequiredViewAsType(source, R.id.subject_grade, "field 'teachernameTv'", TextView.class);
        target.subjectgradeTv = Utils.findRequiredViewAsType(source, R.id.subject_username, "field 'subjectgradeTv'", TextView.class);
        target.subjectFabulousNumTv = Utils.findRequiredViewAsType(source, R.id.subject_fabulous_num, "field 'subjectFabulousNumTv'", TextView.class);
    }

    /**
     * The first call nulls target so a repeat call throws, then releases the five view references.
     */
    @Override
    @CallSuper
    public void unbind() {
        CareerPlanningVideoAdapter.CareerPlanningViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoImg = null;
        target.videonameTv = null;
        target.teachernameTv = null;
        target.subjectgradeTv = null;
        target.subjectFabulousNumTv = null;
    }
}

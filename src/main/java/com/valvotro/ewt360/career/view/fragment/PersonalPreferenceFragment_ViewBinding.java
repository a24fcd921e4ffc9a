/*
 * Copies the views of PersonalPreferenceFragment's layout onto the fragment's fields and routes
 * clicks from four of them to the fragment's onclick method. The constructor does all lookups at
 * once, so the fragment's fields are usable as soon as it returns. The four clickable views are
 * also kept here so that unbind can detach their listeners. unbind clears both the fragment's
 * fields and those listeners. It is allowed exactly once per binding.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.CollegeAreaGridViewView;
import com.valvotro.ewt360.career.widget.CollegeLevelView;
import com.valvotro.ewt360.career.widget.EditableTextView;

public class PersonalPreferenceFragment_ViewBinding implements Unbinder {
    private PersonalPreferenceFragment target;
    /**
     * These four views are kept only so unbind can remove their click listeners. The fragment's
     * own fields are cleared separately.
     */
    private View backView;
    private View makeSureView;
    private View modifyView;
    private View careerTishiImgView;

    /**
     * Must run on the UI thread after source has been inflated. Every lookup is required, so a
     * layout missing any of these ids throws, with a message naming the field, and stops binding
     * at that view.
     */
    @UiThread
    public PersonalPreferenceFragment_ViewBinding(final PersonalPreferenceFragment target, View source) {
        this.target = target;
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_personal_preference, "field 'mProgressLayout'", ProgressLayout.class);
        target.mCollegeCenciSelectTwo = Utils.findRequiredViewAsType(source, R.id.college_cenci_two, "field 'mCollegeCenciSelectTwo'", CollegeLevelView.class);
        target.mCollegeAreaCollegeAreaGridViewView = Utils.findRequiredViewAsType(source, R.id.gridview_college_area, "field 'mCollegeAreaCollegeAreaGridViewView'", CollegeAreaGridViewView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // This uses findRequiredView plus castView instead of findRequiredViewAsType because the
        // untyped view is also stored for listener removal. The description names the onclick
        // method as well, for the error message.
        View backView = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onclick'");
        target.mBack = Utils.castView(backView, R.id.back, "field 'mBack'", TextView.class);
        this.backView = backView;
        // All four listeners forward to the same target.onclick, so that method must tell the
        // sources apart by the view it is given. DebouncingOnClickListener turns a rapid double
        // tap into a single call.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        View makeSureView = Utils.findRequiredView(source, R.id.make_sure, "field 'tvMakeSureTextView' and method 'onclick'");
        target.tvMakeSureTextView = Utils.castView(makeSureView, R.id.make_sure, "field 'tvMakeSureTextView'", TextView.class);
        this.makeSureView = makeSureView;
        makeSureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        View modifyView = Utils.findRequiredView(source, R.id.xiugai, "field 'mModifyTv' and method 'onclick'");
        target.mModifyTv = Utils.castView(modifyView, R.id.xiugai, "field 'mModifyTv'", TextView.class);
        this.modifyView = modifyView;
        modifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.mPrecedenceEditableTextView = Utils.findRequiredViewAsType(source, R.id.weci_editabletv, "field 'mPrecedenceEditableTextView'", EditableTextView.class);
        target.mStartPrecedenceEditableTextView = Utils.findRequiredViewAsType(source, R.id.chaxun_weci_editabletv, "field 'mStartPrecedenceEditableTextView'", EditableTextView.class);
        target.mEndPrecedenceEditableTextView = Utils.findRequiredViewAsType(source, R.id.chaxun_weci_editabletv2, "field 'mEndPrecedenceEditableTextView'", EditableTextView.class);
        View careerTishiImgView = Utils.findRequiredView(source, R.id.career_tishi_img, "field 'mCareerTishiImg' and method 'onclick'");
        target.mCareerTishiImg = Utils.castView(careerTishiImgView, R.id.career_tishi_img, "field 'mCareerTishiImg'", ImageView.class);
        this.careerTishiImgView = careerTishiImgView;
        careerTishiImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalPreferenceFragment target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.mProgressLayout = null;
        target2.mCollegeCenciSelectTwo = null;
        target2.mCollegeAreaCollegeAreaGridViewView = null;
        target2.mTitle = null;
        target2.mBack = null;
        target2.tvMakeSureTextView = null;
        target2.mModifyTv = null;
        target2.mPrecedenceEditableTextView = null;
        target2.mStartPrecedenceEditableTextView = null;
        target2.mEndPrecedenceEditableTextView = null;
        target2.mCareerTishiImg = null;
        // The anonymous listeners capture the fragment. Detaching them stops the retained views
        // from keeping it reachable after unbinding.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.makeSureView.setOnClickListener(null);
        this.makeSureView = null;
        this.modifyView.setOnClickListener(null);
        this.modifyView = null;
        this.careerTishiImgView.setOnClickListener(null);
        this.careerTishiImgView = null;
    }
}

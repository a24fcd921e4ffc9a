/*
 * Butter Knife binding that fills VerifyInfoActivity's view fields from its inflated layout. It
 * also routes clicks on the Next button, the place row and the school row to target.onClick(View)
 * through debouncing listeners. unbind reverses this once, nulling the fields and removing the
 * three listeners; a second call throws.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.widget.LabelAutoLineBreakView;

public class VerifyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bindings are live; unbind sets it to null, which later marks the bindings as
     * cleared.
     */
    private VerifyInfoActivity target;

    @UiThread
    public VerifyInfoActivity_ViewBinding(VerifyInfoActivity target, View source) {
        this.target = target;
        // Throws if the id is missing or the view has another type; the quoted text names the
        // field in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, com.valvotro.ewt360.personalcenter.R.id.title, "field 'tvTitle'", TextView.class);
        target.edMobile = Utils.findRequiredViewAsType(source, com.valvotro.ewt360.personalcenter.R.id.user_verify_info_phone, "field 'edMobile'", EditText.class);
        target.edName = Utils.findRequiredViewAsType(source, com.valvotro.ewt360.personalcenter.R.id.user_verify_info_name, "field 'edName'", EditText.class);
        View view;
        // Uses findRequiredView and castView separately because the raw view is also needed to
        // attach and later remove the click listener.
        view = Utils.findRequiredView(source, com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view, com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_btn_next, "field 'btnNext'", Button.class);
        // Kept so unbind can detach this listener.
        viewBtnNext = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks before calling the activity's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.labelAutoView = Utils.findRequiredViewAsType(source, com.valvotro.ewt360.personalcenter.R.id.user_verify_label_auto_view, "field 'labelAutoView'", LabelAutoLineBreakView.class);
        view = Utils.findRequiredView(source, com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_rl_place, "field 'rlPlace' and method 'onClick'");
        target.rlPlace = Utils.castView(view, com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_rl_place, "field 'rlPlace'", RelativeLayout.class);
        viewRlPlace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvPlace = Utils.findRequiredViewAsType(source, com.valvotro.ewt360.personalcenter.R.id.user_verify_info_place, "field 'tvPlace'", TextView.class);
        view = Utils.findRequiredView(source, com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_rl_school, "field 'rlSchool' and method 'onClick'");
        target.rlSchool = Utils.castView(view, com.valvotro.ewt360.personalcenter.R.viewid.user_verify_info_rl_school, "field 'rlSchool'", RelativeLayout.class);
        viewRlSchool = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSchool = Utils.findRequiredViewAsType(source, com.valvotro.ewt360.personalcenter.R.id.user_verify_info_school, "field 'tvSchool'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyInfoActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any repeat call trips the check above.
        this.target = null;
        target.tvTitle = null;
        target.edMobile = null;
        target.edName = null;
        target.btnNext = null;
        target.labelAutoView = null;
        target.rlPlace = null;
        target.tvPlace = null;
        target.rlSchool = null;
        target.tvSchool = null;
        // Removing the listeners drops the anonymous classes that hold target.
        viewBtnNext.setOnClickListener(null);
        viewBtnNext = null;
        viewRlPlace.setOnClickListener(null);
        viewRlPlace = null;
        viewRlSchool.setOnClickListener(null);
        viewRlSchool = null;
    }

    /**
     * Set in the constructor and read only by unbind.
     */
    private View viewBtnNext;
    private View viewRlPlace;
    private View viewRlSchool;
}

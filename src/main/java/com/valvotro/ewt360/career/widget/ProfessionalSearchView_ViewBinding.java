/*
 * Fills ProfessionalSearchView's edit text and both button fields with the views found by id in
 * the source view, and clears them again. findRequiredViewAsType throws if an id is missing or the
 * view has the wrong type, so the layout must contain all three. unbind nulls the three fields and
 * drops its target, so a later call throws.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class ProfessionalSearchView_ViewBinding implements Unbinder {
    private ProfessionalSearchView target;

    @UiThread
    public ProfessionalSearchView_ViewBinding(ProfessionalSearchView target, View source) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(source, R.id.fragment_query_et, "field 'mEditText'", EditText.class);
        target.determine_btn = Utils.findRequiredViewAsType(source, R.id.determine_btn, "field 'determine_btn'", Button.class);
        target.reset_btn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'reset_btn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfessionalSearchView target = this.target;
        // A second unbind fails here because the first already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.determine_btn = null;
        target.reset_btn = null;
    }
}

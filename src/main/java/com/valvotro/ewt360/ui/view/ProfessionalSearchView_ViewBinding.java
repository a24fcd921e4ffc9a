/*
 * Fills ProfessionalSearchView's edit text and two button fields from the source view by id,
 * throwing with the field name if a view is absent or has the wrong type. unbind nulls those
 * fields again. The view attaches its click listener to the buttons right after binding, so both
 * buttons must exist in the layout.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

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
        // A second unbind throws because the first one has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.determine_btn = null;
        target.reset_btn = null;
    }
}

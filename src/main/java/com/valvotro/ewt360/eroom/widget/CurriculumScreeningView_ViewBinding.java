/*
 * Looks up the title text view and the option grid in the row's inflated layout and assigns them
 * to the row's fields. It fails at once if either view is missing or has the wrong type. unbind
 * clears both fields; a second call throws IllegalStateException because the target has already
 * been dropped.
 */
package com.valvotro.ewt360.eroom.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class CurriculumScreeningView_ViewBinding implements Unbinder {

    private CurriculumScreeningView target;

    @UiThread
    public CurriculumScreeningView_ViewBinding(CurriculumScreeningView target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTextView'", TextView.class);
        target.mGridSelectGridview = Utils.findRequiredViewAsType(source, R.id.grid_select_gridview, "field 'mGridSelectGridview'", CustomGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CurriculumScreeningView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mGridSelectGridview = null;
    }
}

/*
 * Binds ProfessionDetailFragment's list and progress layout from its root view. Both are required,
 * so a layout missing either throws while binding.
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

public class ProfessionDetailFragment_ViewBinding implements Unbinder {
    private ProfessionDetailFragment target;

    @UiThread
    public ProfessionDetailFragment_ViewBinding(ProfessionDetailFragment target, View source) {
        this.target = target;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_profession, "field 'mListView'", AutoLoadListView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    }

    /**
     * A second call throws, because target is nulled on the first.
     */
    @Override
    @CallSuper
    public void unbind() {
        ProfessionDetailFragment target2 = this.target;
        if (target2 == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target2.mListView = null;
        target2.mProgressLayout = null;
    }
}

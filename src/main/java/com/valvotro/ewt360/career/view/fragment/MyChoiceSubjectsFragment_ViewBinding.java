/*
 * Binds MyChoiceSubjectsFragment's five view fields to the layout by id and nulls them on unbind.
 * No click listeners are attached, and unbind throws if called twice.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class MyChoiceSubjectsFragment_ViewBinding implements Unbinder {
    private MyChoiceSubjectsFragment target;

    @UiThread
    public MyChoiceSubjectsFragment_ViewBinding(MyChoiceSubjectsFragment target, View source) {
        this.target = target;
        // Each lookup throws if the id is absent or the view has another type, so a completed
        // constructor leaves none of these fields null.
        target.mRefRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRefRecyclerView'", ListView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        target.mKongLine = Utils.findRequiredViewAsType(source, R.id.kong, "field 'mKongLine'", LinearLayout.class);
        target.mSelectBtn = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'mSelectBtn'", Button.class);
        target.mKongContentTv = Utils.findRequiredViewAsType(source, R.id.kong_content_tv, "field 'mKongContentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyChoiceSubjectsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first is what makes a repeated unbind fail the check above.
        this.target = null;
        target.mRefRecyclerView = null;
        target.mProgressLayout = null;
        target.mKongLine = null;
        target.mSelectBtn = null;
        target.mKongContentTv = null;
    }
}

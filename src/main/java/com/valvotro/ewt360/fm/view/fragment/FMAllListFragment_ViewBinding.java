/*
 * Binds FMAllListFragment's title row, list, title text, indicator, back button and progress
 * layout fields to views found by id. It routes clicks on the type_fm row and the back button to
 * the fragment's onClick. The two clickable views are also kept in fields of this class so unbind
 * can detach their listeners. The constructor fails if any view is missing or has the wrong type,
 * and unbind throws IllegalStateException when called a second time.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

/**
 * FM全部列表
 */
public class FMAllListFragment_ViewBinding implements Unbinder {
    private FMAllListFragment target;

    private View typeFmView;
    private View backView;

    @UiThread
    public FMAllListFragment_ViewBinding(final FMAllListFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.type_fm, "field 'mlyTypeTitle' and method 'onClick'");
        target.mlyTypeTitle = Utils.castView(view, R.id.type_fm, "field 'mlyTypeTitle'", LinearLayout.class);
        typeFmView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap does not toggle the sort panel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.drag_content_view, "field 'autoLoadListView'", AutoLoadListView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
        target.mimInstructions = Utils.findRequiredViewAsType(source, R.id.im_fm_instructions, "field 'mimInstructions'", ImageView.class);
        // The back button uses the same onClick, which tells the two views apart by id.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPlLoading = Utils.findRequiredViewAsType(source, R.id.pl_fm_all_list_loading, "field 'mPlLoading'", ProgressLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FMAllListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind call fail at the check above.
        this.target = null;

        target.mlyTypeTitle = null;
        target.autoLoadListView = null;
        target.mTvTitle = null;
        target.mimInstructions = null;
        target.mBack = null;
        target.mPlLoading = null;

        // Removing the listeners drops the views' references to the anonymous listeners, each of
        // which holds target.
        typeFmView.setOnClickListener(null);
        typeFmView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

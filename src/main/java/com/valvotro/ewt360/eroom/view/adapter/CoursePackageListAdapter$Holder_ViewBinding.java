/*
 * Wires one list row's views into a CoursePackageListAdapter.Holder and sends clicks on three of
 * them to the holder's onclick method; unbind undoes all of it. The constructor finds each
 * required view in source and assigns six of them to holder fields. It also keeps the three
 * clickable views in its own fields so unbind can detach their listeners later. After unbind,
 * target is null, so a second unbind throws.
 */
package com.valvotro.ewt360.eroom.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class CoursePackageListAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings are already cleared.
     */
    private CoursePackageListAdapter.Holder target;

    private View imgCommentView;
    private View homeWorkView;
    private View rootView;

    @UiThread
    public CoursePackageListAdapter$Holder_ViewBinding(final CoursePackageListAdapter.Holder target, View source) {
        this.target = target;

        target.subject_index = Utils.findRequiredViewAsType(source, R.id.subject_index, "field 'subject_index'", TextView.class);
        target.subject_title = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subject_title'", TextView.class);
        target.icon_new = Utils.findRequiredViewAsType(source, R.id.icon_new, "field 'icon_new'", ImageView.class);
        // img_comment is both a holder field and a click source, so it is found once and then
        // cast, not looked up twice.
        View view = Utils.findRequiredView(source, R.id.img_comment, "field 'img_comment' and method 'onclick'");
        target.img_comment = Utils.castView(view, R.id.img_comment, "field 'img_comment'", ImageView.class);
        imgCommentView = view;
        // ButterKnife's debouncing listener ignores a click that arrives while a previous one is
        // still being handled, so a rapid double tap reaches onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        target.rightRate = Utils.findRequiredViewAsType(source, R.id.right_rate, "field 'rightRate'", TextView.class);
        target.homeWorkLayout = Utils.findRequiredView(source, R.id.home_work_layout, "field 'homeWorkLayout'");
        // home_work and root_view have no holder field; only a listener is attached, and the view
        // is kept here so unbind can remove it.
        view = Utils.findRequiredView(source, R.id.home_work, "method 'onclick'");
        homeWorkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.root_view, "method 'onclick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePackageListAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the rest means a repeated call fails at the check above instead
        // of touching views already set to null.
        this.target = null;

        target.subject_index = null;
        target.subject_title = null;
        target.icon_new = null;
        target.img_comment = null;
        target.rightRate = null;
        target.homeWorkLayout = null;

        // Removing the listeners stops the row views from keeping references to the holder after
        // unbinding.
        imgCommentView.setOnClickListener(null);
        imgCommentView = null;
        homeWorkView.setOnClickListener(null);
        homeWorkView = null;
        rootView.setOnClickListener(null);
        rootView = null;
    }
}

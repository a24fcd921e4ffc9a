/*
 * Connects the views of a LiveEntryActivity to its fields, routes clicks on the back and state
 * views to its onClick, and undoes all of this on unbind. Each lookup fails if the id is missing
 * or the view has the wrong class. The two clickable views are also kept in their own fields, so
 * unbind can still reach them after clearing target.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.eroom.R;

public class LiveEntryActivity_ViewBinding implements Unbinder {
    private LiveEntryActivity target;

    private View backView;

    private View liveEntryStateView;

    @UiThread
    public LiveEntryActivity_ViewBinding(final LiveEntryActivity target, View source) {
        this.target = target;

        target.progress_layout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progress_layout'", ProgressLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", TextView.class);
        backView = view;
        // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast
        // double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Both views share the activity's onClick, which tells them apart by view id.
                target.onClick(v);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.liveEntryWebview = Utils.findRequiredViewAsType(source, R.id.live_entry_webview, "field 'liveEntryWebview'", ProgressWebView.class);
        target.liveEntryNumber = Utils.findRequiredViewAsType(source, R.id.live_entry_number, "field 'liveEntryNumber'", TextView.class);
        target.deadLineTv = Utils.findRequiredViewAsType(source, R.id.live_deadline_tv, "field 'deadLineTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.live_entry_state, "field 'liveEntryState' and method 'onClick'");
        target.liveEntryState = Utils.castView(view, R.id.live_entry_state, "field 'liveEntryState'", TextView.class);
        liveEntryStateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.liveEntryBottomLayout = Utils.findRequiredViewAsType(source, R.id.live_entry_bottom_layout, "field 'liveEntryBottomLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveEntryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw at the check above instead of clearing
        // everything twice.
        this.target = null;

        target.progress_layout = null;
        target.back = null;
        target.title = null;
        target.liveEntryWebview = null;
        target.liveEntryNumber = null;
        target.deadLineTv = null;
        target.liveEntryState = null;
        target.liveEntryBottomLayout = null;

        // Each listener captured target, so removing it drops the views' reference back to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        liveEntryStateView.setOnClickListener(null);
        liveEntryStateView = null;
    }
}

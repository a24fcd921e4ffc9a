/*
 * Binds the sign-up success screen's views into the activity's fields and routes clicks on three
 * of those views to the activity's single onClick handler. The constructor looks up each view by
 * id in the source view. Butter Knife's required-view helpers throw if an id is absent or the view
 * has the wrong type, so a layout change surfaces at bind time. The three clickable views are also
 * kept here so that unbind can detach their listeners. unbind may run once per binding, and a
 * second call throws.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class SignUpSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null means the bindings were already cleared.
     */
    private SignUpSuccessActivity target;
    /**
     * The view is kept only so unbind can remove its click listener; the activity's own field for
     * it is nulled separately.
     */
    private View viewTogbtnNewMessageNotice;
    private View viewGotoPush;
    private View viewWancheng;

    @UiThread
    public SignUpSuccessActivity_ViewBinding(final SignUpSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.dialogLiveEntryOrderNum = Utils.findRequiredViewAsType(source, R.id.dialog_live_entry_order_num, "field 'dialogLiveEntryOrderNum'", TextView.class);
        target.dialogLiveEntryOrderTime = Utils.findRequiredViewAsType(source, R.id.dialog_live_entry_order_time, "field 'dialogLiveEntryOrderTime'", TextView.class);
        target.dialogLiveEntryOrderState = Utils.findRequiredViewAsType(source, R.id.dialog_live_entry_order_state, "field 'dialogLiveEntryOrderState'", TextView.class);
        target.dialogLiveEntryCourseInfo = Utils.findRequiredViewAsType(source, R.id.dialog_live_entry_course_info, "field 'dialogLiveEntryCourseInfo'", TextView.class);
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        // The view is looked up first and cast in a second step because the same reference is also
        // stored and given a listener, not just assigned to the field.
        view = Utils.findRequiredView(source, R.id.togbtn_new_message_notice, "field 'mToggleButton' and method 'onClick'");
        target.mToggleButton = Utils.castView(view, R.id.togbtn_new_message_notice, "field 'mToggleButton'", Button.class);
        viewTogbtnNewMessageNotice = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks before it passes each
        // accepted click on to the activity's shared onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.goto_push, "field 'mGotoPush' and method 'onClick'");
        target.mGotoPush = Utils.castView(view, R.id.goto_push, "field 'mGotoPush'", TextView.class);
        viewGotoPush = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
        target.mJoinGroupTip = Utils.findRequiredViewAsType(source, R.id.join_group_tip, "field 'mJoinGroupTip'", TextView.class);
        // This view gets a click handler but no activity field, so only the local reference is
        // kept.
        view = Utils.findRequiredView(source, R.id.wancheng, "method 'onClick'");
        viewWancheng = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignUpSuccessActivity target = this.target;
        // A second unbind, or an unbind after a failed clear, throws rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogLiveEntryOrderNum = null;
        target.dialogLiveEntryOrderTime = null;
        target.dialogLiveEntryOrderState = null;
        target.dialogLiveEntryCourseInfo = null;
        target.mBottomLayout = null;
        target.mToggleButton = null;
        target.mGotoPush = null;
        target.mProgressLayout = null;
        target.mJoinGroupTip = null;

        // The anonymous listeners capture the activity, so they are removed to drop that reference
        // along with the view references.
        viewTogbtnNewMessageNotice.setOnClickListener(null);
        viewTogbtnNewMessageNotice = null;
        viewGotoPush.setOnClickListener(null);
        viewGotoPush = null;
        viewWancheng.setOnClickListener(null);
        viewWancheng = null;
    }
}

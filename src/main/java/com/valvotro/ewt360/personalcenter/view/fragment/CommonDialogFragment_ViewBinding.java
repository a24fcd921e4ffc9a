/*
 * Attaches CommonDialogFragment's message text and both button views, and routes clicks on each
 * button to the fragment's onClick through a DebouncingOnClickListener. The button views are also
 * kept in their own fields so unbind can detach the listeners after clearing the fragment's
 * fields. unbind may run only once.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class CommonDialogFragment_ViewBinding implements Unbinder {
    private CommonDialogFragment target;

    private View leftBtnView;
    private View rightBtnView;

    @UiThread
    public CommonDialogFragment_ViewBinding(final CommonDialogFragment target, View source) {
        this.target = target;

        View view;
        target.mMsgText = Utils.findRequiredViewAsType(source, R.id.dialog_msg, "field 'mMsgText'", TextView.class);
        // Lookup and type check are split into findRequiredView and castView so the same untyped
        // view can then receive the click listener.
        view = Utils.findRequiredView(source, R.viewid.dialog_left_btn, "field 'mLeftText' and method 'onClick'");
        target.mLeftText = Utils.castView(view, R.viewid.dialog_left_btn, "field 'mLeftText'", TextView.class);
        leftBtnView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling the fragment's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.viewid.dialog_right_btn, "field 'mRightText' and method 'onClick'");
        target.mRightText = Utils.castView(view, R.viewid.dialog_right_btn, "field 'mRightText'", TextView.class);
        rightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonDialogFragment target = this.target;
        // A second unbind throws here before it can reach the already-cleared button fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMsgText = null;
        target.mLeftText = null;
        target.mRightText = null;

        // Removing the listeners drops the fragment reference that each anonymous listener
        // captured as target.
        leftBtnView.setOnClickListener(null);
        leftBtnView = null;
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
    }
}

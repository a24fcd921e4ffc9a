/*
 * Wires eight views of CommentWriteFragment's layout to its single onClick, which branches on the
 * clicked view's id. Each view is looked up by id, kept in a field and given a ButterKnife
 * DebouncingOnClickListener, which drops rapid repeat clicks before forwarding them. unbind
 * removes all eight listeners and drops the references, and may be called only once.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.eroom.R;

public class CommentWriteFragment_ViewBinding implements Unbinder {
    /**
     * Held only to detect a second unbind; the click listeners use the constructor's final
     * parameter instead.
     */
    private CommentWriteFragment target;

    private View backView;
    private View arrowView;
    private View courseNameView;
    private View finishView;
    private View goodView;
    private View normalView;
    private View badView;
    private View bottomView;

    @UiThread
    public CommentWriteFragment_ViewBinding(final CommentWriteFragment target, View source) {
        this.target = target;

        // One local is reused for each lookup; findRequiredView fails with the given "method
        // 'onClick'" description if the layout lacks that id.
        View view;
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        // Every listener forwards the view itself, so onClick tells back, picker, finish and
        // rating taps apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_arrow, "method 'onClick'");
        arrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_id, "method 'onClick'");
        courseNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Finish taps pass through the same debouncing as the others before reaching the submit
        // branch, which also guards against repeats with canSubmit.
        view = Utils.findRequiredView(source, R.id.tv_finish, "method 'onClick'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_good, "method 'onClick'");
        goodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_normal, "method 'onClick'");
        normalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bad, "method 'onClick'");
        badView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.frame_bottom, "method 'onClick'");
        bottomView = view;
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
        // Clearing target first means a repeated call throws before touching the view fields that
        // have already been nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener breaks the link from the views back to the fragment, and the
        // fields are then nulled so this object holds no views.
        backView.setOnClickListener(null);
        backView = null;
        arrowView.setOnClickListener(null);
        arrowView = null;
        courseNameView.setOnClickListener(null);
        courseNameView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        goodView.setOnClickListener(null);
        goodView = null;
        normalView.setOnClickListener(null);
        normalView = null;
        badView.setOnClickListener(null);
        badView = null;
        bottomView.setOnClickListener(null);
        bottomView = null;
    }
}

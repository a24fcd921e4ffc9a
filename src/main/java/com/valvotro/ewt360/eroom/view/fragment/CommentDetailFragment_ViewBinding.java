/*
 * Butter Knife binding for CommentDetailFragment. The constructor assigns the input field, send
 * button, input bar, list and progress layout from the inflated layout, and it routes clicks on
 * the back view to the fragment's onClick. The send button's click is not wired here; the fragment
 * sets that listener itself. unbind clears these fields and the back listener, and it throws if
 * called twice.
 */
package com.valvotro.ewt360.eroom.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.eroom.R;

public class CommentDetailFragment_ViewBinding implements Unbinder {
    private CommentDetailFragment target;

    private View backView;

    @UiThread
    public CommentDetailFragment_ViewBinding(final CommentDetailFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws an exception naming the field if the layout lacks the id or the view
        // has another type.
        target.mBtnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mBtnSend'", Button.class);
        target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", EditText.class);
        target.mRelativelayoutSend = Utils.findRequiredViewAsType(source, R.id.comment_bottom, "field 'mRelativelayoutSend'", RelativeLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", PullToRefreshListView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mProgressLayout'", ProgressLayout.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops a click that arrives while an earlier bound click is still
        // being handled.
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
        CommentDetailFragment target = this.target;
        // target is set to null on the first call, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnSend = null;
        target.mEditTextContent = null;
        target.mRelativelayoutSend = null;
        target.mListView = null;
        target.mProgressLayout = null;

        // Detaching the listener stops the back view from keeping the fragment reachable after
        // unbinding.
        backView.setOnClickListener(null);
        backView = null;
    }
}

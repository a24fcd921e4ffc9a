/*
 * Wires the forum details screen's views into fields of a ForumDetailsActivity and sends clicks on
 * six of them to its single onClick method, using ButterKnife's lookup helpers. The constructor
 * runs once per target on the UI thread. unbind reverses that work by nulling the target's view
 * fields and detaching every listener the constructor set. The six private View fields exist only
 * so unbind can reach those click sources later. The praise view has no field on the activity at
 * all.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.forum.R;

public class ForumDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, and a null value marks the binding as already released.
     */
    private ForumDetailsActivity target;

    /**
     * These click sources are kept so unbind can remove their listeners. Each one is stored in the
     * constructor right after its lookup.
     */
    private View editMessageView;
    private View rightBtnView;
    private View jumpHandleLayoutView;
    private View jumpCancleBtnView;
    private View jumpRightBtnView;
    private View praiseView;

    @UiThread
    public ForumDetailsActivity_ViewBinding(final ForumDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequired lookup throws if the id is missing from source, and the quoted
        // description goes into the message. A layout that drops one of these ids therefore fails
        // here rather than later with a null field.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", AutoLoadListView.class);
        // The view is looked up once as a plain View, then cast for the activity field, while the
        // untyped reference is kept for the listener. The same pattern repeats for every view that
        // also handles clicks.
        view = Utils.findRequiredView(source, R.id.mEditMessageEt, "field 'mEditMessageEt' and method 'onClick'");
        target.mEditMessageEt = Utils.castView(view, R.id.mEditMessageEt, "field 'mEditMessageEt'", TextView.class);
        editMessageView = view;
        // Every listener forwards to target.onClick, which has to tell the sources apart by the
        // clicked view. The debouncing base class filters rapid repeat taps before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mZambiaNum = Utils.findRequiredViewAsType(source, R.id.zambiaNum, "field 'mZambiaNum'", TextView.class);
        target.mZambia = Utils.findRequiredViewAsType(source, R.id.zambia, "field 'mZambia'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.button, "field 'mRightBtn' and method 'onClick'");
        target.mRightBtn = Utils.castView(view, R.id.button, "field 'mRightBtn'", ImageView.class);
        rightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.forum_jump_handle_layout, "field 'mJumpHandleLayout' and method 'onClick'");
        target.mJumpHandleLayout = Utils.castView(view, R.id.forum_jump_handle_layout, "field 'mJumpHandleLayout'", RelativeLayout.class);
        jumpHandleLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mJumpLayout = Utils.findRequiredViewAsType(source, R.id.forum_jump_layout, "field 'mJumpLayout'", RelativeLayout.class);
        target.mJumpInputET = Utils.findRequiredViewAsType(source, R.id.forum_jump_input, "field 'mJumpInputET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.forum_jump_fault, "field 'mJumpCancleBtn' and method 'onClick'");
        target.mJumpCancleBtn = Utils.castView(view, R.id.forum_jump_fault, "field 'mJumpCancleBtn'", ImageView.class);
        jumpCancleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forum_jump_right, "field 'mJumpRightBtn' and method 'onClick'");
        target.mJumpRightBtn = Utils.castView(view, R.id.forum_jump_right, "field 'mJumpRightBtn'", ImageView.class);
        jumpRightBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mJumpCurrentPageTv = Utils.findRequiredViewAsType(source, R.id.forum_jump_current_page, "field 'mJumpCurrentPageTv'", TextView.class);
        // The praise view only gets a click handler. No activity field receives it, so praiseView
        // is the only reference this binding keeps to it.
        view = Utils.findRequiredView(source, R.id.praise, "method 'onClick'");
        praiseView = view;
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
        // Reading and clearing target before any other work makes a second unbind call throw,
        // instead of nulling the fields twice.
        ForumDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the fields assigned in the constructor are nulled here, so praise needs no line of
        // its own.
        target.mListView = null;
        target.mEditMessageEt = null;
        target.title = null;
        target.mZambiaNum = null;
        target.mZambia = null;
        target.mRightBtn = null;
        target.mBottomLayout = null;
        target.mJumpHandleLayout = null;
        target.mJumpLayout = null;
        target.mJumpInputET = null;
        target.mJumpCancleBtn = null;
        target.mJumpRightBtn = null;
        target.mJumpCurrentPageTv = null;

        // Removing the listeners drops the anonymous handlers, which capture the activity. After
        // this the views no longer hold a path back to it.
        editMessageView.setOnClickListener(null);
        editMessageView = null;
        rightBtnView.setOnClickListener(null);
        rightBtnView = null;
        jumpHandleLayoutView.setOnClickListener(null);
        jumpHandleLayoutView = null;
        jumpCancleBtnView.setOnClickListener(null);
        jumpCancleBtnView = null;
        jumpRightBtnView.setOnClickListener(null);
        jumpRightBtnView = null;
        praiseView.setOnClickListener(null);
        praiseView = null;
    }
}

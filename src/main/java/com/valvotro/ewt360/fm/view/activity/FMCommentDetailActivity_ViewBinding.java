/*
 * Looks up the comment-detail screen's views under a root view and stores them in the activity's
 * fields. It also attaches debounced click listeners on the send and back views, and both call the
 * activity's onclick method. The constructor must run on the UI thread after the layout exists,
 * because each required lookup fails if its id is absent. unbind undoes the field assignments and
 * listeners, and it may run only once per binding.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class FMCommentDetailActivity_ViewBinding implements Unbinder {
    private FMCommentDetailActivity target;
    /**
     * Keeps the send view so unbind can detach its listener after the target field has been
     * nulled.
     */
    private View sendView;
    private View backView;

    @UiThread
    public FMCommentDetailActivity_ViewBinding(final FMCommentDetailActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used only in the error raised when the id is missing or the
        // view has another type.
        target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.fm_detail_listview, "field 'autoLoadListView'", AutoLoadListView.class);
        target.mPlLoading = Utils.findRequiredViewAsType(source, R.id.fm_play_loading, "field 'mPlLoading'", ProgressLayout.class);
        target.mBottomLineView = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLineView'");
        // One lookup serves both the field and the click handler: the view is found untyped, then
        // cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onclick'");
        target.mBtnSend = Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", TextView.class);
        sendView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap on send reaches
        // onclick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.mEditTextContent = Utils.findRequiredViewAsType(source, R.id.et_sendmessage, "field 'mEditTextContent'", EditText.class);
        target.mRelativelayoutSend = Utils.findRequiredViewAsType(source, R.id.comment_bottom, "field 'mRelativelayoutSend'", RelativeLayout.class);
        // The back view gets no field on the activity, only a listener, so backView is the only
        // reference to it here.
        view = Utils.findRequiredView(source, R.id.fm_comment_detail_back, "method 'onclick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FMCommentDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before anything else makes a second unbind hit the guard above
        // instead of nulling fields again.
        this.target = null;

        target.autoLoadListView = null;
        target.mPlLoading = null;
        target.mBottomLineView = null;
        target.mBtnSend = null;
        target.mEditTextContent = null;
        target.mRelativelayoutSend = null;

        // Removing the listeners drops the views' references to the anonymous classes, which hold
        // the activity.
        sendView.setOnClickListener(null);
        sendView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}

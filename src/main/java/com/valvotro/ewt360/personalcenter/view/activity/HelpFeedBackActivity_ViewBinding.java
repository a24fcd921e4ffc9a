/*
 * Fills HelpFeedBackActivity's view fields from the given source layout. It sends clicks on the
 * feedback, back and customer-service views to the activity's onClick, which dispatches on view
 * id. unbind clears the fields and listeners and can run only once per binding.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressWebView;
import com.valvotro.ewt360.personalcenter.R;

public class HelpFeedBackActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, which uses it to detect a repeated call.
     */
    private HelpFeedBackActivity target;

    /**
     * These click targets are kept so unbind can detach their listeners. Only the feedback view is
     * also stored in an activity field.
     */
    private View feedbackView;
    private View backView;
    private View customerServiceView;

    @UiThread
    public HelpFeedBackActivity_ViewBinding(final HelpFeedBackActivity target, View source) {
        this.target = target;

        View view;
        // A missing view, or one of the wrong type, throws with the field name in the message.
        target.mContentWebView = Utils.findRequiredViewAsType(source, R.id.web_help_activity_webview, "field 'mContentWebView'", ProgressWebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.web_help_activity_title, "field 'title'", TextView.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.web_help_activity_bottom, "field 'bottomLayout'", RelativeLayout.class);
        // The feedback view is looked up once and serves twice: it is cast into feedBackBtn and
        // also gets a click listener.
        view = Utils.findRequiredView(source, R.id.web_help_activity_feedback, "field 'feedBackBtn' and method 'onClick'");
        target.feedBackBtn = Utils.castView(view, R.id.web_help_activity_feedback, "field 'feedBackBtn'", TextView.class);
        feedbackView = view;
        // The debounced listener suppresses rapid repeated clicks before forwarding the view to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.web_help_activity_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.web_help_activity_customer_service, "method 'onClick'");
        customerServiceView = view;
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
        HelpFeedBackActivity target = this.target;
        // Calling unbind twice throws rather than clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContentWebView = null;
        target.title = null;
        target.bottomLayout = null;
        target.feedBackBtn = null;

        // Removing the listeners drops each view's reference to the activity.
        feedbackView.setOnClickListener(null);
        feedbackView = null;
        backView.setOnClickListener(null);
        backView = null;
        customerServiceView.setOnClickListener(null);
        customerServiceView = null;
    }
}

/*
 * Looks up the seven examination-detail views under a root view and assigns them to the activity's
 * fields. It sends debounced clicks on the fm_back view to the activity's onClick. It must run on
 * the UI thread after layout inflation, since a missing id or a wrong view type fails the lookup.
 * unbind nulls each field and detaches the listener, and a second call throws.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class FMExaminationDetailActivity_ViewBinding implements Unbinder {
    private FMExaminationDetailActivity target;
    /**
     * Keeps the listened view so unbind can still remove its listener.
     */
    private View backView;

    @UiThread
    public FMExaminationDetailActivity_ViewBinding(final FMExaminationDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mBackImageView = Utils.findRequiredViewAsType(source, R.id.fm_test_back, "field 'mBackImageView'", ImageView.class);
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.fm_test_title, "field 'mTitleTextView'", TextView.class);
        target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_fm_test, "field 'mProgressLayout'", ProgressLayout.class);
        target.mTestImageView = Utils.findRequiredViewAsType(source, R.id.img_fm_test, "field 'mTestImageView'", ImageView.class);
        target.mTestTextView = Utils.findRequiredViewAsType(source, R.id.tv_fm_test, "field 'mTestTextView'", TextView.class);
        target.mHtmlTextView = Utils.findRequiredViewAsType(source, R.id.tv_fm_html, "field 'mHtmlTextView'", TextView.class);
        target.mTestButton = Utils.findRequiredViewAsType(source, R.id.btn_fm_test, "field 'mTestButton'", Button.class);
        // This is the fm_back id, not the fm_test_back view bound to mBackImageView above; only
        // fm_back gets a listener.
        view = Utils.findRequiredView(source, R.id.fm_back, "method 'onClick'");
        backView = view;
        // Debouncing drops rapid repeat taps, so onClick, and finish, run once per burst.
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
        FMExaminationDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first makes any later unbind call fail at the guard.
        this.target = null;

        target.mBackImageView = null;
        target.mTitleTextView = null;
        target.mProgressLayout = null;
        target.mTestImageView = null;
        target.mTestTextView = null;
        target.mHtmlTextView = null;
        target.mTestButton = null;

        // Detaching the listener breaks the view's reference to the anonymous class that captures
        // the activity.
        backView.setOnClickListener(null);
        backView = null;

    }
}

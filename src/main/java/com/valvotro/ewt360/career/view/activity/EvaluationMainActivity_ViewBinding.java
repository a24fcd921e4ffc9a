/*
 * Binds fourteen views of an evaluation layout into the activity's fields, and sends clicks from
 * eight views to the activity's single onClick method. The constructor looks up each id in the
 * source view. Butterknife's required-lookup helpers throw if an id is missing or has the wrong
 * type, so the layout must contain every id listed here. The clickable views are also kept in this
 * object's own fields, so unbind can clear the activity's fields and then detach the listeners.
 * unbind may run only once: a second call finds target null and throws.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class EvaluationMainActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how unbind detects that it has
     * already run.
     */
    private EvaluationMainActivity target;
    /**
     * Raw references to the clickable views, held here so unbind can remove their listeners after
     * the activity's fields are nulled.
     */
    private View viewT1Answer1;
    private View viewT1Answer2;
    private View viewT2Answer1;
    private View viewT2Answer2;
    private View viewT2Answer3;
    private View viewT2Answer4;
    private View viewLastQuestion;
    private View viewReload;

    @UiThread
    public EvaluationMainActivity_ViewBinding(EvaluationMainActivity target, View source) {
        this.target = target;
        View view;
        target.mSubjectType1 = Utils.findRequiredViewAsType(source, R.id.subject_type1, "field 'mSubjectType1'", LinearLayout.class);
        target.mSubjectType2 = Utils.findRequiredViewAsType(source, R.id.subject_type2, "field 'mSubjectType2'", LinearLayout.class);
        // One lookup serves both the field and the listener, and the description names both. A
        // failure message therefore tells which binding broke.
        view = Utils.findRequiredView(source, R.id.t1_answer1, "field 'mt1Answer1' and method 'onClick'");
        target.mt1Answer1 = Utils.castView(view, R.id.t1_answer1, "field 'mt1Answer1'", TextView.class);
        this.viewT1Answer1 = view;
        // Butterknife's debouncing listener guards against repeated rapid clicks before forwarding
        // them to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener in this constructor calls the same onClick, so the activity must
                // tell the views apart by their id.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.t1_answer2, "field 'mt1Answer2' and method 'onClick'");
        target.mt1Answer2 = Utils.castView(view, R.id.t1_answer2, "field 'mt1Answer2'", TextView.class);
        this.viewT1Answer2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.t2_answer1, "field 'mt2Answer1' and method 'onClick'");
        target.mt2Answer1 = Utils.castView(view, R.id.t2_answer1, "field 'mt2Answer1'", TextView.class);
        this.viewT2Answer1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.t2_answer2, "field 'mt2Answer2' and method 'onClick'");
        target.mt2Answer2 = Utils.castView(view, R.id.t2_answer2, "field 'mt2Answer2'", TextView.class);
        this.viewT2Answer2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.t2_answer3, "field 'mt2Answer3' and method 'onClick'");
        target.mt2Answer3 = Utils.castView(view, R.id.t2_answer3, "field 'mt2Answer3'", TextView.class);
        this.viewT2Answer3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.t2_answer4, "field 'mt2Answer4' and method 'onClick'");
        target.mt2Answer4 = Utils.castView(view, R.id.t2_answer4, "field 'mt2Answer4'", TextView.class);
        this.viewT2Answer4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSubjectTitle = Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'mSubjectTitle'", TextView.class);
        target.mSeekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekbar'", SeekBar.class);
        target.mNumLeft = Utils.findRequiredViewAsType(source, R.id.num_left, "field 'mNumLeft'", TextView.class);
        target.mNumRight = Utils.findRequiredViewAsType(source, R.id.num_right, "field 'mNumRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.last_question, "field 'mLastQuestion' and method 'onClick'");
        target.mLastQuestion = Utils.castView(view, R.id.last_question, "field 'mLastQuestion'", TextView.class);
        this.viewLastQuestion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The no-network container is bound as a field only; it gets no click listener here.
        target.view_no_net = Utils.findRequiredViewAsType(source, R.id.view_no_net, "field 'view_no_net'", LinearLayout.class);
        // bt_reload has no field on the activity; only its listener is bound, and the view is kept
        // in viewReload so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.bt_reload, "method 'onClick'");
        this.viewReload = view;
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
        EvaluationMainActivity target = this.target;
        // A null target means unbind already ran; throwing stops a double release.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mSubjectType1 = null;
        target.mSubjectType2 = null;
        target.mt1Answer1 = null;
        target.mt1Answer2 = null;
        target.mt2Answer1 = null;
        target.mt2Answer2 = null;
        target.mt2Answer3 = null;
        target.mt2Answer4 = null;
        target.mSubjectTitle = null;
        target.mSeekbar = null;
        target.mNumLeft = null;
        target.mNumRight = null;
        target.mLastQuestion = null;
        target.view_no_net = null;
        // The anonymous listeners capture target, so removing them keeps the views from holding
        // the activity after unbind.
        this.viewT1Answer1.setOnClickListener(null);
        this.viewT1Answer1 = null;
        this.viewT1Answer2.setOnClickListener(null);
        this.viewT1Answer2 = null;
        this.viewT2Answer1.setOnClickListener(null);
        this.viewT2Answer1 = null;
        this.viewT2Answer2.setOnClickListener(null);
        this.viewT2Answer2 = null;
        this.viewT2Answer3.setOnClickListener(null);
        this.viewT2Answer3 = null;
        this.viewT2Answer4.setOnClickListener(null);
        this.viewT2Answer4 = null;
        this.viewLastQuestion.setOnClickListener(null);
        this.viewLastQuestion = null;
        this.viewReload.setOnClickListener(null);
        this.viewReload = null;
    }
}

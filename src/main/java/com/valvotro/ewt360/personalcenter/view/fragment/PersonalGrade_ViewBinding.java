/*
 * Connects a PersonalGrade screen to its inflated layout. The constructor looks up each required
 * view in source and stores the text views in the target's fields. Clicks from nine views go to
 * the single target.onClick handler through debouncing listeners. Those nine views are also kept
 * in this object's own fields so that unbind can detach their listeners. Construction runs on the
 * UI thread once the layout exists. unbind works once: a second call throws IllegalStateException
 * because target has already been set to null.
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

public class PersonalGrade_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private PersonalGrade target;
    /**
     * Clickable views are held here, apart from the target's fields, because several of them
     * (back, layout_example and others) have no field on the target, and unbind still has to clear
     * their listeners.
     */
    private View viewTotalGradeValue;
    private View viewRight;
    private View viewClickmeSignin;
    private View viewBack;
    private View viewExample;
    private View viewCousewatch;
    private View viewCommentbepraise;
    private View viewInvite;
    private View viewCreditRecord;

    @UiThread
    public PersonalGrade_ViewBinding(final PersonalGrade target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source. The description names both
        // the field and the method, so the failure message shows what needed the view.
        view = Utils.findRequiredView(source, R.id.tv_totalGradeValue, "field 'tv_totalGradeValue' and method 'onClick'");
        // The same view serves as a field and as a click target, so it is looked up once and then
        // cast to TextView; castView throws if the view is of another type.
        target.tv_totalGradeValue = Utils.castView(view, R.id.tv_totalGradeValue, "field 'tv_totalGradeValue'", TextView.class);
        viewTotalGradeValue = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // re-enabled, so rapid taps reach target.onClick once. Every listener forwards the clicked
        // view so that onClick can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The title only displays text, so it is bound as a field with no listener.
        target.mTextViewTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTextViewTitle'", TextView.class);
        // The layout id forum_block_sort is bound to the field tvRight; the field name and the id
        // differ, so layout changes must be matched by id.
        view = Utils.findRequiredView(source, R.id.forum_block_sort, "field 'tvRight' and method 'onClick'");
        target.tvRight = Utils.castView(view, R.id.forum_block_sort, "field 'tvRight'", TextView.class);
        viewRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txt_cousewatchvalue = Utils.findRequiredViewAsType(source, R.id.txt_cousewatchvalue, "field 'txt_cousewatchvalue'", TextView.class);
        target.tvExampleCredit = Utils.findRequiredViewAsType(source, R.id.tv_example_credit, "field 'tvExampleCredit'", TextView.class);
        target.txt_commentbepraise = Utils.findRequiredViewAsType(source, R.id.txt_commentbepraise, "field 'txt_commentbepraise'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_clickme_signin, "field 'tv_clickme_signin' and method 'onClick'");
        target.tv_clickme_signin = Utils.castView(view, R.id.tv_clickme_signin, "field 'tv_clickme_signin'", TextView.class);
        viewClickmeSignin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on each view only triggers onClick and is not stored on the target, so only
        // this binding holds it.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_example, "method 'onClick'");
        viewExample = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_cousewatch, "method 'onClick'");
        viewCousewatch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_commentbepraise, "method 'onClick'");
        viewCommentbepraise = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_invite, "method 'onClick'");
        viewInvite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_credit_record, "method 'onClick'");
        viewCreditRecord = view;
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
        // Reads target into a local before nulling the field, so the clears below can still reach
        // the fragment while a repeated call sees null and throws.
        PersonalGrade target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's view fields drops the fragment's references to the layout views.
        target.tv_totalGradeValue = null;
        target.mTextViewTitle = null;
        target.tvRight = null;
        target.txt_cousewatchvalue = null;
        target.tvExampleCredit = null;
        target.txt_commentbepraise = null;
        target.tv_clickme_signin = null;

        // Listeners are removed before the references are dropped; each anonymous listener
        // captures target, so a listener left attached would keep the fragment reachable from its
        // view.
        viewTotalGradeValue.setOnClickListener(null);
        viewTotalGradeValue = null;
        viewRight.setOnClickListener(null);
        viewRight = null;
        viewClickmeSignin.setOnClickListener(null);
        viewClickmeSignin = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewExample.setOnClickListener(null);
        viewExample = null;
        viewCousewatch.setOnClickListener(null);
        viewCousewatch = null;
        viewCommentbepraise.setOnClickListener(null);
        viewCommentbepraise = null;
        viewInvite.setOnClickListener(null);
        viewInvite = null;
        viewCreditRecord.setOnClickListener(null);
        viewCreditRecord = null;
    }
}

/*
 * Connects LevelPickerDialog to its layout: the constructor looks up the three level views, stores
 * them in the dialog's levelLow, levelMid and levelHigh fields, and routes their clicks to
 * onViewClicked. unbind undoes all of that, and a second call throws IllegalStateException.
 */
package com.valvotro.ewt360.questionbank.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class LevelPickerDialog_ViewBinding implements Unbinder {
    private LevelPickerDialog target;

    /**
     * Kept apart from the dialog's fields so unbind can still remove the click listeners after
     * those fields are nulled.
     */
    private View lowView;
    private View midView;
    private View highView;

    @UiThread
    public LevelPickerDialog_ViewBinding(final LevelPickerDialog target, View source) {
        this.target = target;

        View view;
        // The message names the field and method so a layout missing this id fails with a clear
        // exception; castView likewise fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.level_low, "field 'levelLow' and method 'onViewClicked'");
        target.levelLow = Utils.castView(view, R.id.level_low, "field 'levelLow'", TextView.class);
        lowView = view;
        // DebouncingOnClickListener drops clicks that arrive before an earlier one has been
        // handled, so a fast double tap reports one level.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.level_mid, "field 'levelMid' and method 'onViewClicked'");
        target.levelMid = Utils.castView(view, R.id.level_mid, "field 'levelMid'", TextView.class);
        midView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.level_high, "field 'levelHigh' and method 'onViewClicked'");
        target.levelHigh = Utils.castView(view, R.id.level_high, "field 'levelHigh'", TextView.class);
        highView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LevelPickerDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared first so any later unbind call hits the check above instead of touching released
        // views.
        this.target = null;

        target.levelLow = null;
        target.levelMid = null;
        target.levelHigh = null;

        this.lowView.setOnClickListener(null);
        this.lowView = null;
        this.midView.setOnClickListener(null);
        this.midView = null;
        this.highView.setOnClickListener(null);
        this.highView = null;
    }
}

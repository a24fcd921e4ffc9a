/*
 * Binds the edit field, title label and confirm button of an InputView and routes button taps to
 * InputView.onClick. The button is also kept in its own field, so unbind can detach the click
 * listener as well as clear the view fields.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class InputView_ViewBinding implements Unbinder {
    private InputView target;

    private View determineButtonView;

    @UiThread
    public InputView_ViewBinding(final InputView target, View view) {
        this.target = target;

        target.mEditText = Utils.findRequiredViewAsType(view, R.id.fragment_query_et, "field 'mEditText'", EditText.class);
        // The button is fetched once as a plain View. It is then cast to Button for the field and
        // reused for the listener.
        View determineView = Utils.findRequiredView(view, R.id.determine_btn, "field 'determine_btn' and method 'onClick'");
        target.determine_btn = Utils.castView(determineView, R.id.determine_btn, "field 'determine_btn'", Button.class);
        determineButtonView = determineView;
        // ButterKnife's debouncing listener drops rapid repeated taps, so a quick double tap does
        // not fire the confirm action twice.
        determineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(view, R.id.fragment_query_edittext_key_tv, "field 'mTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InputView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditText = null;
        target.determine_btn = null;
        target.mTitleView = null;

        // Removing the listener cuts the link from the button back to target. It must happen
        // before the field is nulled.
        determineButtonView.setOnClickListener(null);
        determineButtonView = null;
    }
}

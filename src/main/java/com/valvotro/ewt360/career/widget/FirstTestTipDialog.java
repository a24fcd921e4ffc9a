/*
 * Shows a titleless dialog with cancel and begin buttons, both routed through one click listener
 * that passes the choice to the listener given at construction. The dialog dismisses itself only
 * when that listener is null, so a non-null listener must close it.
 */
package com.valvotro.ewt360.career.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

/**
 * Tip shown before the first evaluation test: cancel, or confirm to start. Uses the test tip
 * layout (cancel_btn, begin).
 */
public class FirstTestTipDialog extends Dialog {
    private OnButtonClickListener listener;

    public FirstTestTipDialog(Context context, OnButtonClickListener listener) {
        super(context, R.style.loading_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because the platform requires
        // window features to be set before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.test_tip);
        ((TextView) findViewById(R.id.cancel_btn)).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.begin)).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (listener == null) {
                dismiss();
            } else if (view.getId() == R.id.cancel_btn) {
                listener.onCancelClick();
            } else {
                listener.onConfirmClick();
            }
        }
    };

    public interface OnButtonClickListener {
        void onCancelClick();

        void onConfirmClick();
    }
}

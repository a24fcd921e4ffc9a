/*
 * Shows a tip dialog with a cancel button and a begin button, both handled by one click listener.
 * The listener reports the choice to the OnTipActionListener passed to the constructor. The views
 * are set up in onCreate, so the buttons respond only once the dialog has been created.
 */
package com.valvotro.ewt360.career.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

public class TestTipDialog extends Dialog {
    private OnTipActionListener listener;
    private String message;

    public TestTipDialog(Context context, OnTipActionListener listener) {
        super(context, R.style.loading_dialog);
        this.listener = listener;
        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before content is set, so this must stay
        // ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.test_tip);
        ((TextView) findViewById(R.id.cancel_btn)).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.begin)).setOnClickListener(clickListener);

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Only the cancel and begin views get this listener, so any id other than cancel_btn
            // means begin.
            if (view.getId() == R.id.cancel_btn) {
                listener.onCancel();
            } else {
                listener.onBegin();
            }
        }
    };


    /**
     * Receives the user's choice; the dialog does not dismiss itself on either button.
     */
    public interface OnTipActionListener {
        void onBegin();

        public void onCancel();
    }
}

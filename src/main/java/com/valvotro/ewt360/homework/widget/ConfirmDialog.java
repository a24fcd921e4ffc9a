/*
 * Two-button dialog configured through its Builder: the builder collects the context, texts,
 * listeners and cancelable flag, and build() hands them to a private constructor that copies them.
 * onCreate inflates the layout and finds the four text views. show() fills those views and wires
 * the buttons each time it runs. A button tap only forwards to its listener, so closing the dialog
 * is up to that listener.
 */
package com.valvotro.ewt360.homework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.valvotro.ewt360.homework.R;

public class ConfirmDialog extends Dialog {

    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    private boolean cancelable;

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Creates the dialog with the builder's context, so setContext must be called before build().
     */
    private ConfirmDialog(Builder builder) {
        this(builder.context);
        this.title = builder.title;
        this.message = builder.message;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.positiveListener = builder.positiveListener;
        this.negativeListener = builder.negativeListener;
        this.cancelable = builder.cancelable;
    }

    private ConfirmDialog(@NonNull Context context) {
        super(context, R.style.ewtAlert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        titleView = (TextView) findViewById(R.id.tv_dialog_alert_title);
        messageView = (TextView) findViewById(R.id.tv_dialog_alert_message);
        positiveButton = (TextView) findViewById(R.id.tv_dialog_alert_positive);
        negativeButton = (TextView) findViewById(R.id.tv_dialog_alert_negative);
    }

    @Override
    public void show() {
        // super.show() comes first because it runs onCreate on the first show, which is where the
        // view fields are assigned. Setting text before it would touch unassigned fields.
        super.show();
        titleView.setText(title);
        messageView.setText(message);
        // Applied on each show. The builder's default is false, so back presses and outside taps
        // do not cancel unless this is enabled.
        setCancelable(cancelable);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener the tap is ignored and the dialog stays open. The which
                // argument is the button's view id, not DialogInterface.BUTTON_POSITIVE, so
                // listeners must compare against the id.
                if (positiveListener != null)
                    positiveListener.onClick(ConfirmDialog.this, R.id.tv_dialog_alert_positive);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null)
                    negativeListener.onClick(ConfirmDialog.this, R.id.tv_dialog_alert_negative);
            }
        });

    }

    public static class Builder {
        Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;

        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        boolean cancelable;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public ConfirmDialog build() {
            return new ConfirmDialog(this);
        }

    }
}

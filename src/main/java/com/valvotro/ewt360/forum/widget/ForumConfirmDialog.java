/*
 * Builds a two-button dialog whose title and input box depend on withInput. The chained setters
 * only store texts and listeners. onCreate binds them to the layout's buttons when the dialog is
 * first shown, so the setters must be called before show.
 */
package com.valvotro.ewt360.forum.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotro.ewt360.forum.R;

/**
 * The forum's confirm dialog: a question with two buttons, or (withInput) a box for the reason of a
 * report, handed to the button listeners.
 */
public class ForumConfirmDialog extends Dialog {

    /**
     * Receives the dialog, its input box (passed even when hidden) and the button, as
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. The listener decides whether the dialog
     * closes.
     */
    public interface OnDialogClickListener {
        void onClick(DialogInterface dialog, EditText editText, int which);
    }

    private final boolean withInput;
    /**
     * String resource ids. The default of 0 means no text was set, and bind then hides that
     * button.
     */
    private int positiveText;
    private int negativeText;
    private OnDialogClickListener positiveListener;
    private OnDialogClickListener negativeListener;

    public ForumConfirmDialog(Context context, boolean withInput) {
        super(context, R.style.ForumConfirmDialog);
        this.withInput = withInput;
    }

    public ForumConfirmDialog setPositiveButton(@StringRes int text, OnDialogClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public ForumConfirmDialog setNegativeButton(@StringRes int text, OnDialogClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_confirm_dialog);
        TextView title = (TextView) findViewById(R.id.forum_confirm_title);
        final EditText input = (EditText) findViewById(R.id.forum_confirm_input);
        TextView positive = (TextView) findViewById(R.id.forum_confirm_positive);
        TextView negative = (TextView) findViewById(R.id.forum_confirm_negative);
        // The title follows withInput: the report question goes with the visible box, the delete
        // question without it.
        title.setText(withInput ? R.string.forum_confirm_report : R.string.forum_confirm_delete);
        input.setVisibility(withInput ? View.VISIBLE : View.GONE);
        bind(positive, positiveText, positiveListener, input, DialogInterface.BUTTON_POSITIVE);
        bind(negative, negativeText, negativeListener, input, DialogInterface.BUTTON_NEGATIVE);
    }

    private void bind(TextView button, int text, final OnDialogClickListener listener, final EditText input, final int which) {
        // A button with no text stays hidden and gets no click handler, so the dialog can show a
        // single button.
        if (text == 0) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener the dialog stays open until the listener dismisses it. Without
                // one, a click only dismisses.
                if (listener != null) {
                    listener.onClick(ForumConfirmDialog.this, input, which);
                } else {
                    dismiss();
                }
            }
        });
    }
}

/*
 * Builds a dialog with a title, a message area and up to two text buttons, each hidden when it has
 * no label. The Builder collects strings and listeners. create() inflates
 * career_explantion_of_term_dialog, looks up its views, fills or hides them and returns the
 * dialog. Unlike DisclaimerDialog, this one closes when the user touches outside it.
 */
package com.valvotro.ewt360.career.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

public class ExplanationOfTermDialog extends Dialog {
    public ExplanationOfTermDialog(Context context, int theme) {
        super(context, theme);
    }

    public ExplanationOfTermDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private String title, message, positiveText, negativeText;
        private TextView titleView, positiveButton, negativeButton, messageView;
        private LinearLayout contentLayout;
        private View customView;
        /**
         * -1 means no custom colour. create() applies the value only when it is greater than zero,
         * treating it as a colour resource id.
         */
        private int negativeColor = -1;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener positiveListener) {
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            return this;
        }

        @SuppressLint("inflate")
        public ExplanationOfTermDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ExplanationOfTermDialog dialog = new ExplanationOfTermDialog(context, R.style.loading_dialog);
            final View layout = inflater.inflate(R.layout.career_explantion_of_term_dialog, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // These views are stored on the Builder, so calling create() again replaces them with
            // the views of the newer dialog.
            titleView = (TextView) layout.findViewById(R.id.dialog_title);
            positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
            messageView = (TextView) layout.findViewById(R.id.dialog_msg);
            contentLayout = (LinearLayout) layout.findViewById(R.id.dialog_content);

            titleView.setText(title);

            // A null label hides the button entirely. A label without a listener shows the button,
            // but this code gives it no click handling.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives the dialog itself and can dismiss it; tapping
                            // the button does not dismiss the dialog by itself.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }

            if (negativeText != null) {
                // Same rules as the positive button, plus an optional colour taken from
                // negativeColor.
                negativeButton.setText(negativeText);
                if (negativeColor > 0) {
                    negativeButton.setTextColor(ContextCompat.getColor(context, negativeColor));
                }
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            // A message takes priority over a custom view. When both are null, messageView is left
            // as it was inflated.
            if (message != null) {
                messageView.setText(message);
            } else if (customView != null) {
                // The custom view replaces everything in the content area, including the message
                // view.
                contentLayout.removeAllViews();
                contentLayout.addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // 设置帧动画
            dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
            dialog.setContentView(layout);
            // Touching outside the dialog cancels it.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }
}

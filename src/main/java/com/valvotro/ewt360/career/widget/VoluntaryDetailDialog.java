/*
 * Builds a dialog with a title, a message and one confirm button, and the dialog cannot be
 * dismissed by the user any other way. The Builder collects the texts and the button listener,
 * then create() inflates the layout, fills the three text views and wires the button. The button
 * reports BUTTON_POSITIVE with the dialog to that listener. Because both cancel paths are turned
 * off, the listener is the only way the dialog ends through user input.
 */
package com.valvotro.ewt360.career.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.ewt360.career.R;

public class VoluntaryDetailDialog extends Dialog {



    public VoluntaryDetailDialog(Context context, int theme) {
        super(context, theme);
    }

    public VoluntaryDetailDialog(Context context) {
        super(context);
    }


    public static class Builder {
        Context context;
        String title;
        String message;
        private String buttonText;
        /**
         * Set together with the button text by setPositiveButton; create wires the confirm button
         * to this listener.
         */
        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String buttonText, DialogInterface.OnClickListener listener) {
            this.buttonText = buttonText;
            this.clickListener = listener;
            return this;

        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        public VoluntaryDetailDialog create() {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the loading_dialog theme rather than the default dialog theme.
            final VoluntaryDetailDialog dialog = new VoluntaryDetailDialog(context, R.style.loading_dialog);
            View layout = inflater.inflate(R.layout.career_dialog_voluntary_detail, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));


            TextView mTitle = (TextView) layout.findViewById(R.id.tv_title);
            TextView mMessage = (TextView) layout.findViewById(R.id.tv_message);
            TextView mButton = (TextView) layout.findViewById(R.id.tv_make_sure_in_voluntary);
            // Null title, message or button text shows as empty text, since TextView.setText
            // accepts null.
            mTitle.setText(title);
            mMessage.setText(message);
            mButton.setText(buttonText);

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not dismissed here; the listener receives it and must close
                    // it.
                    clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });



            dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
            dialog.setContentView(layout);
            // Turning off both outside-touch and back-key cancel leaves the confirm button as the
            // only way to close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            return dialog;
        }
    }
}

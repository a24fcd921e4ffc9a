/*
 * Builds a two-button confirmation dialog that shows three chosen subjects. The Builder gathers
 * the context, the subjects and one DialogInterface.OnClickListener. create() inflates the layout,
 * writes the subjects into one line and wires both buttons to that listener with BUTTON_NEGATIVE
 * or BUTTON_POSITIVE. It then applies the window animation and disables cancel on outside touch.
 * Neither button dismisses the dialog itself, so closing it is left to the listener.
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

public class SelectedSubjectsDialog extends Dialog {
    public SelectedSubjectsDialog(Context context, int theme) {
        super(context, theme);
    }

    public SelectedSubjectsDialog(Context context) {
        super(context);
    }


    public static class Builder {
        Context context;
        String title;
        /**
         * setSubjects must supply at least three entries before create(), since create reads
         * indexes 0 to 2; any further entries are not shown.
         */
        String[] subjects;
        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setClickListener(DialogInterface.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubjects(String... subject) {
            this.subjects = subject;
            return this;
        }

        public SelectedSubjectsDialog create() {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the loading_dialog theme rather than the default dialog theme.
            final SelectedSubjectsDialog dialog = new SelectedSubjectsDialog(context, R.style.loading_dialog);
            View layout = inflater.inflate(R.layout.career_dialog_selected_subjects, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));


            TextView subect = (TextView) layout.findViewById(R.id.subjects);
            TextView negativeButton = (TextView) layout.findViewById(R.id.negativeButton);
            TextView positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
            // Joins the first three subjects with "、 "; for example {"物理", "化学", "生物"} becomes
            // "物理、 化学、 生物".
            subect.setText(String.format("%s、 %s、 %s", subjects[0], subjects[1], subjects[2]));

            //取消
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the dialog and BUTTON_NEGATIVE so one listener can tell the two
                    // buttons apart.
                    clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            //确定
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            dialog.getWindow().setWindowAnimations(R.style.dialog_anim_style);
            dialog.setContentView(layout);
            // Touches outside the window do not close the dialog, but it stays cancelable by other
            // means, because setCancelable is not changed here.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}

/*
 * Shows a two-button dialog with a checkbox and reports the choice through ReminderCallback. The
 * left button calls onLeftClick, and the right button calls onRightClick with the checkbox state.
 * Views are looked up in onCreate, so the checkbox field is null until the dialog has been
 * created. No click handler here dismisses the dialog; what happens after a click is up to the
 * callback.
 */
package com.valvotro.ewt360.eroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvotro.ewt360.eroom.R;

/**
 * 电话号码提醒
 */
public class PhoneNumberReminderDialog extends Dialog {
    CheckBox reminderCheckBox;
    private ReminderCallback callback;

    public PhoneNumberReminderDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The callback given here receives both button clicks; this constructor also applies the
     * dialog style.
     */
    public PhoneNumberReminderDialog(Context context, ReminderCallback callback) {
        super(context, R.style.dialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_phone_number_reminder);

        reminderCheckBox = (CheckBox) findViewById(R.id.checkBox);
        ((TextView) findViewById(R.id.dialog_right_btn)).setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.dialog_left_btn)).setOnClickListener(clickListener);
    }


    /**
     * Only the two buttons use this listener, so any click that is not from the left button is
     * handled as the right one.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_left_btn) {
                callback.onLeftClick();
            } else {
                callback.onRightClick(reminderCheckBox.isChecked());
            }
        }
    };

    public interface ReminderCallback {
        void onLeftClick();

        /**
         * notRemind is the checkbox state read at the moment of the click.
         */
        void onRightClick(boolean notRemind);
    }


}

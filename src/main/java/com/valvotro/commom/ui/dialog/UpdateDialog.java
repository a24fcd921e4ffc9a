/*
 * Update prompt that cannot be cancelled: the constructor inflates the layout, shows the message,
 * and routes the OK and cancel buttons to one DialogInterface.OnClickListener as BUTTON_POSITIVE
 * or BUTTON_NEGATIVE. In exit mode, the cancel button gets a fixed exit label. Back presses and
 * outside taps are disabled, and neither button dismisses the dialog, so the listener decides when
 * it closes.
 */
package com.valvotro.commom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotro.lib.R;

public class UpdateDialog extends Dialog {

    String message;
    Context context;
    OnClickListener listener;
    /**
     * When true, the cancel button is relabelled as an exit action; the button constant it reports
     * stays BUTTON_NEGATIVE.
     */
    boolean exitMode = false;


    public UpdateDialog(Context context, String message, OnClickListener listener, boolean exitMode) {
        super(context, R.style.loading_dialog);
        this.context = context;
        this.listener = listener;
        this.exitMode = exitMode;
        this.message = message;
        // Views are built in the constructor, so all fields must be assigned before this call.
        initView();
    }

    private void initView() {
        View updateDialogView = View.inflate(context, R.layout.dialog_update, null);
        TextView updateDialogTips = (TextView) updateDialogView.findViewById(R.id.dialog_update_tips);
        TextView okBtn = (TextView) updateDialogView.findViewById(R.id.dialog_update_ok_btn);
        TextView cancelBtn = (TextView) updateDialogView.findViewById(R.id.dialog_update_cancel_btn);

        updateDialogTips.setText(message);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, both buttons do nothing.
                if (listener != null)
                    listener.onClick(UpdateDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(UpdateDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        });

        if (exitMode) {
            // Replaces the cancel label with the fixed text 退出 ("exit").
            cancelBtn.setText("退出");
        }

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // addContentView adds the view next to any existing content instead of replacing it; it
        // takes full width and content height.
        addContentView(updateDialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

/*
 * Two-button prompt that shows a message and forwards clicks to a ButtonClickListener. The
 * constructor only stores the message and listener; onCreate binds them to the views when the
 * dialog is first shown. Clicking either button does not dismiss the dialog, so the callback has
 * to.
 */
package com.valvotro.commom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.valvotro.lib.R;

public class PromptDialog extends Dialog {
    private String message;

    private ButtonClickListener listener;

    /**
     * Callbacks for the left and right buttons.
     */
    public interface ButtonClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public PromptDialog(Context context, String message, ButtonClickListener listener) {
        super(context, R.style.loading_dialog);
        this.listener = listener;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prompt_dialog);
        TextView msg = (TextView) findViewById(R.id.dialog_msg);

        msg.setText(message);
        // 按钮设置
        ((TextView) findViewById(R.id.dialog_right_btn)).setOnClickListener(buttonClickListener);
        ((TextView) findViewById(R.id.dialog_left_btn)).setOnClickListener(buttonClickListener);
    }

    /**
     * Shared by both buttons: the left button's id picks onLeftClick, and any other id picks
     * onRightClick. The listener must be non-null, since it is called without a check.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.dialog_left_btn) {
                listener.onLeftClick();
            } else {
                listener.onRightClick();
            }
        }
    };

}

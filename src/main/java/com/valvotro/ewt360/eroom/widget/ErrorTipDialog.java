/*
 * A modal tip dialog with an icon, a message, an action button and a close button. Title, icon and
 * button text are applied in onCreate only when set; otherwise the layout's own values stay. The
 * action listener likewise must be set before the dialog is first shown. Taps outside do not
 * dismiss it; the close button records a click event and then dismisses.
 */
package com.valvotro.ewt360.eroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.moses.Moses;

public class ErrorTipDialog extends Dialog {

    private String title;
    /**
     * -1 marks that no icon was chosen.
     */
    private int iconRes = -1;
    private String buttonText;
    private Context context;

    public ErrorTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @BindView(R2.id.iv_close)
    ImageView ivClose;
    @BindView(R2.id.iv_tip)
    ImageView ivTip;
    @BindView(R2.id.tv_tip)
    TextView tvTip;
    @BindView(R2.id.tv_go)
    TextView tvGo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_credit_error_tip_dialog);
        ButterKnife.bind(this);
        // Taps outside the window are ignored; the close button is the dialog's own way to dismiss
        // it.
        setCanceledOnTouchOutside(false);

        if (!TextUtils.isEmpty(title)) {
            tvTip.setText(title);
        }
        if (iconRes != -1) {
            ivTip.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            tvGo.setText(buttonText);
        }
        // A listener set after onCreate has already run is not attached.
        if (goClickListener != null) {
            tvGo.setOnClickListener(goClickListener);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Moses.trackClick("1.1.1.1.200", null);
                dismiss();
            }
        });
    }

    private View.OnClickListener goClickListener;

    public void setGoClickListener(View.OnClickListener goClickListener) {
        this.goClickListener = goClickListener;
    }


}

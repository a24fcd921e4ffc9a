/*
 * A two-button prompt whose title, left and right text override the layout's text only when they
 * are non-empty. Listeners passed to the setters are attached in onCreate, which runs on the first
 * show(), so they must be set before then. Taps outside the dialog do not dismiss it.
 */
package com.valvotro.ewt360.member.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.ewt360.member.R;
import com.valvotro.ewt360.member.R2;

public class PayTipDialog extends Dialog {

    @BindView(R2.id.tv_pay_tip_title)
    TextView tvTitle;
    @BindView(R2.id.tv_pay_tip_left)
    TextView tvLeft;
    @BindView(R2.id.tv_pay_tip_right)
    TextView tvRight;

    private String title;
    private String leftText;
    private String rightText;

    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    public PayTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_dialog_pay_tip);
        // Binding has to follow setContentView, because the views are looked up in the content
        // just set.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(leftText)) {
            tvLeft.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
        }
        // A null listener leaves that button with no handler of its own, so it does not even
        // dismiss the dialog.
        if (leftClickListener != null) {
            tvLeft.setOnClickListener(leftClickListener);
        }
        if (rightClickListener != null) {
            tvRight.setOnClickListener(rightClickListener);
        }
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }
}

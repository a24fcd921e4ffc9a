package com.valvotro.ewt360.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.core.router.Router;

public class PermissionTipDialog extends Dialog {
    @BindView(R.id.permission_dialog_iv_close)
    ImageView ivClose;
    @BindView(R.id.permission_dialog_tv_tip1)
    TextView tvTip1;
    @BindView(R.id.permission_dialog_tv_tip2)
    TextView tvTip2;
    @BindView(R.id.permission_dialog_tv_go)
    TextView tvGo;
    private String tip1;
    private String tip2;
    private View.OnClickListener goClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int type = AccountPrefs.getAccountSource(v.getContext());
            Uri uri;
            // Account source 1 opens the member card detail, any other the member center
            if (type == 1) {
                // The source is also written into the params type field through %d; for example,
                // source 1 yields "type":"1".
                uri = Uri.parse(String.format("eduapp://{\"domain\":\"member\", \"action\":\"membercarddetail\",\"params\":{\"type\":\"%d\"}}", type));
            } else {
                uri = Uri.parse(String.format("eduapp://{\"domain\":\"member\", \"action\":\"membercenter\",\"params\":{\"type\":\"%d\"}}", type));
            }
            // Navigation is started before dismiss, so the route is built while the dialog is
            // still showing.
            Router.getInstance().build(uri).navigate();
            dismiss();
        }
    };

    public PermissionTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_permission_tip);
        ButterKnife.bind(this);
        // Taps outside do not close the dialog, which leaves the close icon, the go button and the
        // standard back-key cancel as the ways out.
        setCanceledOnTouchOutside(false);
        // A null or empty tip keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(tip1)) {
            tvTip1.setText(tip1);
        }
        if (!TextUtils.isEmpty(tip2)) {
            tvTip2.setText(tip2);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (goClickListener != null) {
            tvGo.setOnClickListener(goClickListener);
        }
    }
}

/*
 * Shows a modal tip about a missing permission. showPermissionTip creates and shows it. onCreate
 * then inflates the layout and binds the four views through ButterKnife. It wires the close icon
 * to dismiss the dialog, and the "go" text to a listener that opens a member page through the
 * Router before dismissing. Touching outside the dialog does not close it, and each tip text
 * replaces the layout's text only when it is non-empty.
 */
package com.valvotro.ewt360.eroom.widget;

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
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;

public class PermissionTipDialog extends Dialog {

    @BindView(R2.id.permission_dialog_iv_close)
    ImageView ivClose;
    @BindView(R2.id.permission_dialog_tv_tip1)
    TextView tvTip1;
    @BindView(R2.id.permission_dialog_tv_tip2)
    TextView tvTip2;
    @BindView(R2.id.permission_dialog_tv_go)
    TextView tvGo;

    /**
     * Tip texts for the two lines; onCreate applies each only when non-empty, so the layout's own
     * text stays otherwise.
     */
    private String tip1Text;
    private String tip2Text;

    public PermissionTipDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    public static void showPermissionTip(Context context) {
        PermissionTipDialog dialog = new PermissionTipDialog(context);
        dialog.show();
    }

    /**
     * Chooses a deep-link template by account source: source 1 opens the member card detail action
     * and any other value opens the member center. The same source number fills the %d type
     * parameter, so source 2 yields the membercenter link with type "2". After navigating it
     * dismisses so the dialog does not stay over the new page.
     */
    private View.OnClickListener goClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int accountSource = AccountPrefs.getAccountSource(v.getContext());
            String getUrl;
            if (accountSource == 1) {
                getUrl = "eduapp://{\"domain\":\"member\", \"action\":\"membercarddetail\",\"params\":{\"type\":\"%d\"}}";
            } else {
                getUrl = "eduapp://{\"domain\":\"member\", \"action\":\"membercenter\",\"params\":{\"type\":\"%d\"}}";
            }
            Uri uri = Uri.parse(String.format(getUrl, accountSource));
            Router.getInstance().build(uri).navigate();
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eroom_dialog_permission_tip);
        // Binding must follow setContentView, because the views are looked up in the content it
        // just set; before this the four view fields are null.
        ButterKnife.bind(this);
        // Only the close icon or the go text can close the dialog.
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(tip1Text)) {
            tvTip1.setText(tip1Text);
        }
        if (!TextUtils.isEmpty(tip2Text)) {
            tvTip2.setText(tip2Text);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (null != goClickListener) {
            tvGo.setOnClickListener(goClickListener);
        }
    }
}

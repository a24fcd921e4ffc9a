package com.valvotro.ewt360.fm.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;

/**
 * Tells a user without FM rights that the feature is for members, with a close icon and a "go"
 * button that routes to the member page chosen by the account source.
 */
public class PermissionTipDialog extends Dialog {

    private final View.OnClickListener goClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int accountSource = AccountPrefs.getAccountSource(v.getContext());
            // Source 1 routes to membercarddetail, any other value to membercenter; both carry the
            // source as "type".
            String url;
            if (accountSource == 1) {
                url = "eduapp://{\"domain\":\"member\", \"action\":\"membercarddetail\",\"params\":{\"type\":\"%d\"}}";
            } else {
                url = "eduapp://{\"domain\":\"member\", \"action\":\"membercenter\",\"params\":{\"type\":\"%d\"}}";
            }
            Router.getInstance().build(Uri.parse(String.format(url, accountSource))).navigate();
            dismiss();
        }
    };

    public PermissionTipDialog(@NonNull Context context) {
        super(context, R.style.fm_permission_dialog);
    }

    /**
     * Called by the play screen when an action needs FM rights.
     */
    public static void show(Context context) {
        new PermissionTipDialog(context).show();
    }

    /**
     * Called by the comment list of the play screen (reply, praise); the same dialog.
     */
    public static void show2(Context context) {
        show(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_dialog_permission_tip);
        // Only the close icon, the go button or the back key close it.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.fm_permission_dialog_iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.fm_permission_dialog_tv_go).setOnClickListener(goClickListener);
    }
}

/*
 * Shows a dialog-style page with a go action and a close action. Go builds a router link from the
 * stored account source, navigates to it and closes the page; close only finishes the page. No
 * presenter is created, and the base-class loading and error callbacks are left empty.
 */
package com.valvotro.ewt360.user.view.activity;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.user.R;
import com.valvotro.moses.annotation.PageIgnore;

@PageIgnore
@Route(path = "/user/permissiontip")
public class PermissionTipDialogActivity extends BasePresenterActivity{
    @BindView(R.id.permission_dialog_tv_go)
    TextView tvGo;
    @BindView(R.id.permission_dialog_iv_close)
    ImageView ivClose;
    @BindView(R.id.permission_dialog_tv_tip1)
    TextView tvTip1;
    @BindView(R.id.permission_dialog_tv_tip2)
    TextView tvTip2;
    /**
     * Created in initEventAndData and then attached to tvGo.
     */
    private View.OnClickListener goClickListener;

    @Override protected int getLayout() {
        return R.layout.user_dialog_permission_tip;
    }

    @Override protected void initPresenter() {

    }

    @Override public void showLoading(String loadingText) {

    }

    @Override public void showError(int errorCode, String errorMsg) {

    }

    @Override protected void initEventAndData() {
        goClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Account source 1 routes to the membercarddetail action and any other value to
                // membercenter; both links carry the source as the type parameter, so a source of
                // 1 yields type "1".
                int accountSource = AccountPrefs.getAccountSource(v.getContext());
                String routerParams = accountSource == 1 ?
                        String.format("eduapp://{\"domain\":\"member\", \"action\":\"membercarddetail\",\"params\":{\"type\":\"%d\"}}", accountSource) :
                        String.format("eduapp://{\"domain\":\"member\", \"action\":\"membercenter\",\"params\":{\"type\":\"%d\"}}", accountSource);
                Router.getInstance().build(Uri.parse(routerParams)).navigate();
                // The page finishes right after navigating, so it does not stay behind the target
                // screen.
                finish();
            }
        };
        tvGo.setOnClickListener(goClickListener);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }
}

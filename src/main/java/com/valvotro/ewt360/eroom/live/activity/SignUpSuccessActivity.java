/*
 * Shows an order confirmation after signing up and lets the user turn on push notifications. The
 * order details arrive as JSON in the launch Intent, while OpenAllPushPresenter fetches the server
 * push switch; showPushSwitch stores that switch in shared preferences under
 * ATTENTION_NEW_CAN_PUSH. refreshPushState combines the stored flag, the openPhoneDialog extra and
 * the system notification setting to decide whether the bottom panel, the toggle or the settings
 * link is shown. It runs after the fetch succeeds or fails and on every resume, so returning from
 * system settings updates the panel.
 */
package com.valvotro.ewt360.eroom.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.JsonUtils;
import com.valvotro.commom.utils.NotificationUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.contract.PushSwitchContract;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.model.PushSwitchEntity;
import com.valvotro.ewt360.eroom.presenter.OpenAllPushPresenter;
import com.valvotro.moses.annotation.AliasName;

import java.text.SimpleDateFormat;

@AliasName("eroom_sign_up_success_page")
public class SignUpSuccessActivity extends BasePresenterActivity<OpenAllPushPresenter>
        implements PushSwitchContract.View2 {

    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;
    @BindView(R.id.togbtn_new_message_notice)
    Button mToggleButton;
    @BindView(R.id.goto_push)
    TextView mGotoPush;
    @BindView(R.id.joingrouptip)
    TextView mJoinGroupTip;
    @BindView(R.id.progress_layout)
    ProgressLayout mProgressLayout;
    @BindView(R.id.dialog_live_entry_order_num)
    TextView dialogLiveEntryOrderNum;
    @BindView(R.id.dialog_live_entry_order_time)
    TextView dialogLiveEntryOrderTime;
    @BindView(R.id.dialog_live_entry_order_state)
    TextView dialogLiveEntryOrderState;
    @BindView(R.id.dialog_live_entry_course_info)
    TextView dialogLiveEntryCourseInfo;
    private boolean openPhoneDialog;
    /**
     * Set from the liveEntry extra; when it ends up null, the order text views are left unset.
     */
    LiveOrderEntity orderEntity;
    private final String pushSetKey = "PUSHSETINIT" + AccountPrefs.getUserId(MstApplication.getInstance());

    @Override
    public void showLoading(String message) {
    }

    /**
     * @param openPhoneDialog false,不弹出系统系统通知的授权界面
     */
    public static void start(Context context, LiveOrderEntity orderEntity, boolean openPhoneDialog) {
        Intent intent = new Intent(context, SignUpSuccessActivity.class);
        // The entity travels as a JSON string and is parsed back with JsonUtils in
        // initEventAndData.
        intent.putExtra("liveEntry", com.valvotro.commom.utils.JsonUtils.toJson2(orderEntity));
        intent.putExtra("openPhoneDialog", openPhoneDialog);
        context.startActivity(intent);
    }

    @Override
    public void showError(int code, String errorMessage) {
        // A failed fetch still reveals the content and falls back to whatever flag is already
        // stored.
        mProgressLayout.showContent();
        refreshPushState();
    }

    @Override
    protected int getLayout() {
        return R.layout.eroom_signup_successfully;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new OpenAllPushPresenter();
    }

    @Override
    protected void initEventAndData() {
        mProgressLayout.showLoading();
        mPresenter.fetchPushSwitch();
        // Defaults to true, so the push panel is considered when the extra is absent.
        openPhoneDialog = getIntent().getBooleanExtra("openPhoneDialog", true);
        orderEntity = JsonUtils.parseObject(getIntent().getStringExtra("liveEntry"), LiveOrderEntity.class);
        if (orderEntity != null) {
            dialogLiveEntryOrderNum.setText("订单号：" + orderEntity.orderno);
            // Formats with the device's default locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            // ordercreatetime is treated as seconds and converted to milliseconds. The long
            // literal makes the product long, so 3,000,000 seconds becomes 3,000,000,000 ms
            // without int overflow.
            dialogLiveEntryOrderTime.setText("下单时间：" + format.format(orderEntity.ordercreatetime * 1000L));
            dialogLiveEntryOrderState.setText("订单状态：" + orderEntity.statustext);
            dialogLiveEntryCourseInfo.setText("课程明细：" + orderEntity.ordername);
            mJoinGroupTip.setText(orderEntity.addgroupremindertext);
        }
    }

    @OnClick({R.id.goto_push, R.id.togbtn_new_message_notice, R.id.dialog_live_entry_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.goto_push) {
            // goto_push marks push as allowed locally, asks the server to enable all push, then
            // opens this app's system settings page.
            SpUtils.putShare(this, "ATTENTION_NEW_CAN_PUSH", true);
            mPresenter.fetchOpenAllPush();
            this.openAppSettings();
        } else {
            if (v.getId() == R.id.togbtn_new_message_notice) {
                // The toggle only flips its selected state; nothing is saved until the confirm
                // button is pressed.
                if (mToggleButton.isSelected()) {
                    mToggleButton.setSelected(false);
                } else {
                    mToggleButton.setSelected(true);
                }
            } else {
                // Reached for dialog_live_entry_btn. A selected toggle requests all push on;
                // otherwise the local flag is cleared, but only when the panel was visible. The
                // screen closes either way.
                if (mToggleButton.isSelected()) {
                    mPresenter.fetchOpenAllPush();
                } else {
                    if (mBottomLayout.getVisibility() == View.VISIBLE) {
                        SpUtils.putShare(this, "ATTENTION_NEW_CAN_PUSH", false);
                    }
                }
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        // Refreshing here picks up changes made in system settings after openAppSettings.
        refreshPushState();
        super.onResume();
    }

    private void refreshPushState() {
        // A missing value reads as false.
        Boolean canPush = (Boolean) SpUtils.getShare(this, "ATTENTION_NEW_CAN_PUSH", false);
        if (openPhoneDialog) {
            if (!canPush) {
                mBottomLayout.setVisibility(View.VISIBLE);
                mToggleButton.setVisibility(View.VISIBLE);
                mToggleButton.setSelected(true);
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }
            //系统开关判断
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (!NotificationUtils.isNotificationEnabled(this)) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mToggleButton.setVisibility(View.GONE);
                    mGotoPush.setVisibility(View.VISIBLE);
                }

            } else {
                if (!NotificationUtils.isNotificationEnabledLegacy(this)) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mToggleButton.setVisibility(View.GONE);
                    mGotoPush.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The two conditions cover every SDK level, so an action is always set. Newer versions get
        // the app-details settings page for this package; older ones get the settings app's
        // InstalledAppDetails class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    public void showPushSwitch(PushSwitchEntity pushSwitchEntity) {
        mProgressLayout.showContent();
        // A switch1 of 1 stores true; any other value stores false.
        if (pushSwitchEntity.item.switch1 == 1) {
            SpUtils.putShare(this, "ATTENTION_NEW_CAN_PUSH", true);
        } else {
            SpUtils.putShare(this, "ATTENTION_NEW_CAN_PUSH", false);
        }
        refreshPushState();
    }
}

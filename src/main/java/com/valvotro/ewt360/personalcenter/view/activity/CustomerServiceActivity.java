/*
 * Opens a customer-service chat through the Ntalker SDK, then closes itself once the chat window
 * is up. onCreate initializes the SDK and registers this activity as the message, link, unread and
 * error listener. It then logs in as the stored account user. A successful or repeated login
 * starts a server timestamp query, and the year it yields picks which chat setting id to open. A
 * failure at any of these steps ends in finishWithError. onDestroy cancels a pending query and
 * detaches the message listeners.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.os.Bundle;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.OnChatmsgListener;
import cn.xiaoneng.uiapi.OnMsgUrlClickListener;
import cn.xiaoneng.uiapi.OnUnreadmsgListener;
import cn.xiaoneng.uiapi.XNErrorListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.utils.DateUtils;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import org.xutils.common.Callback.Cancelable;

@AliasName("person_center_customer_service_page")
@Route(path = "/personalcenter/custom_service")
public class CustomerServiceActivity extends BaseActivity implements OnChatmsgListener,OnMsgUrlClickListener,OnUnreadmsgListener
        , XNErrorListener {
    /**
     * Fetched lazily from the application in requestServerTime, so a value already set before that
     * call is reused.
     */
    protected AccountActionImpl accountAction;
    private Cancelable requestHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A return code of 0 means the SDK is ready. Any other code closes the activity before any
        // listener or login is set up.
        int ret = Ntalker.getBaseInstance().initSDK(getApplicationContext(), "YOUR_SITE_ID", "YOUR_SDK_KEY");
        if (ret == 0) {
            Logger.i("初始化SDK成功");
        } else {
            Logger.i("初始化SDK失败，错误码:" + ret);
            finishWithError();
            return;
        }

        // The result is only logged, so a failing debug switch does not stop the flow.
        int r = Ntalker.getBaseInstance().enableDebug(false);
        if (r == 0) {
            Logger.i("执行成功");
        } else {
            Logger.i("执行失败，错误码:" + r);
        }


        //接听消息回调
        Ntalker.getExtendInstance().message().setOnChatmsgListener(this);
        //点击链接回调
        Ntalker.getExtendInstance().message().setOnMsgUrlClickListener(this);
        //未读消息回调
        Ntalker.getExtendInstance().message().setOnUnreadmsgListener(this);

        //sdk错误callback
        Ntalker.getBaseInstance().setOnErrorListener(this);

       login2();
    }


    private void login2() {
        String userId =AccountPrefs.getUserId(this);
        String showName = AccountPrefs.getRealName(this);
        // The stored user id and real name identify the user to the SDK. Codes 0 and 2 both
        // continue to the timestamp query, and every other code closes the activity.
        int ret = Ntalker.getBaseInstance().login(userId, showName, 0);
        // 根据返回码处理 :  0登录成功，2重复登录成功，其它值请查文档
        if (ret == 0) {
            Logger.i("登录成功");
            requestServerTime();
        } else if (2 == ret) {
            Logger.i("重复登录");
            requestServerTime();
        } else {
            Logger.i("登录失败，错误码:" + ret);
            finishWithError();
        }
    }

    /**
     * Called only from the timestamp callback. On success this activity finishes, so it acts
     * purely as a launcher for the chat window.
     */
    private void startChat2(String settingid) {
        //打开聊窗
        int ret = Ntalker.getBaseInstance().startChat(getApplicationContext(), settingid, "", null);
        if (ret == 0) {
            Logger.i("打开聊窗成功");
            finish();
        } else {
            Logger.i("打开聊窗失败，错误码:" + ret);
            finishWithError();
        }
    }

    private void requestServerTime() {
        if (accountAction == null)
            accountAction = MstApplication.getInstance().getAccountAction();

        // The handle is kept so onDestroy can cancel the query if the activity goes away before
        // the callback arrives.
        requestHandle = accountAction.query(new ApiCallback(this,"Timestamp") {

            @Override
            public void onResult(boolean success, int code, String message, String... data) {

                // Default setting id. It is used when the query fails, returns no timestamp, or
                // the year check throws.
                String settingId = "YOUR_DEFAULT_SETTING_ID";
                if (success) {

                    try {
                        if (null != data[0] && data[0].length() > 0) {
                            // data[0] is parsed as a long timestamp and reduced to a year string.
                            // An empty data array, a non-numeric value, or an expiry date shorter
                            // than four characters throws here or below, is logged, and leaves the
                            // default.
                            String serverDate = DateUtils.formatYear(Long.parseLong(data[0]));

                            // The alternate setting id is chosen only when the first four
                            // characters of the stored expiry date equal the formatted server
                            // year, that is, when the account expires in the server's current
                            // year.
                            if (AccountPrefs.getExpireDate(CustomerServiceActivity.this).substring(0, 4).equals(serverDate)) {
                                settingId = "YOUR_ALT_SETTING_ID";
                            }
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }

                }
                // The chat opens whether or not the query succeeded; only the setting id differs.
                startChat2(settingId);
            }
        });
    }
    
    private void finishWithError() {
        // The toast uses the application context, so it still shows after this activity has been
        // finished.
        finish();
        Toast.makeText(getApplicationContext(), getString(R.string.personalcenter_customer_service_error_tip), Toast.LENGTH_SHORT).show();
    }
    
    //聊窗消息回调
    @Override
    public void onChatMsg(boolean fIsSend, String fGuid, String fChattingWith,
                          String fContent, long fTime, boolean fIsRobot, int fMsgType,
                          String extension) {
    }
    
    //消息链接回调
    @Override
    public void onClickUrlorEmailorNumber(int type, String url) {
    }
    
    //会话列表消息回调
    @Override
    public void onUnReadMsg(String settingId, String unReadMsg, String historyMsg, int unread) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timestamp query only if it is still in flight.
        if (null != requestHandle && !requestHandle.isCancelled())
            requestHandle.cancel();
        Ntalker.getExtendInstance().message().setOnChatmsgListener(null);
        Ntalker.getExtendInstance().message().setOnMsgUrlClickListener(null);
        Ntalker.getExtendInstance().message().setOnUnreadmsgListener(null);
    }

    @Override
    public void onErrorCode(int code) {
        // Shows the SDK error code to the user without closing the activity.
        Toast.makeText(getApplicationContext(), "警告！发生错误（" + code + "）！", Toast.LENGTH_SHORT).show();
    }
}

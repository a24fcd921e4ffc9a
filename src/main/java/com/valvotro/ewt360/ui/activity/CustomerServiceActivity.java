/*
 * Opens a customer-service chat through a chat SDK and then closes itself. onCreate initialises
 * the SDK, turns off its debug mode, registers this activity as the SDK listener and logs in with
 * the stored user id and name; a failed init or login ends through exitWithError. After login, an
 * account-action request fetches a server timestamp. Its callback chooses one of two chat setting
 * ids and opens the chat window with it. A request still pending is cancelled in onDestroy.
 */
package com.valvotro.ewt360.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;
import cn.xiaoneng.uiapi.XNSDKListener;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewtforum.tools.DateUtils;

import org.xutils.common.Callback;

public class CustomerServiceActivity extends Activity implements XNSDKListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // SDK初始化
        int code = Ntalker.getInstance().initSDK(getApplicationContext(), "YOUR_SITE_ID", "YOUR_SDK_KEY");
        // Each SDK call here returns 0 on success; any other value is an error code that gets
        // logged.
        if (code == 0) {
            Log.e("initSDK", "初始化SDK成功");
        } else {
            Log.e("initSDK", "初始化SDK失败，错误码:" + code);
            exitWithError();
            // Returning stops onCreate, so no listener is registered and no login is tried after a
            // failed init.
            return;
        }

        //关闭调试模式
        code = Ntalker.getInstance().enableDebug(false);
        if (code == 0) {
            Log.e("enableDebug", "执行成功");
        } else {
            // A debug-mode failure is only logged, and the flow continues.
            Log.e("enableDebug", "执行失败，错误码:" + code);
        }

        //注册sdk监听
        Ntalker.getInstance().setSDKListener(this);

        loginChat();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the callback from opening a chat after the activity is gone.
        if (timestampRequest != null && !timestampRequest.isCancelled()) timestampRequest.cancel();
    }

    /**
     * 登陆小能
     */
    private void loginChat() {
        //用户登录
        String uid = UserSession.getUserId(this);
        String sid = UserSession.getUserName(this);
        int code = Ntalker.getInstance().login(uid, sid, 0);
        if (code == 0) {
            Log.e("login", "登录成功");
            // The chat window opens only after the timestamp request answers, not directly here.
            checkTimeThenStartChat();
        } else {
            Log.e("login", "登录失败，错误码:" + code);
            exitWithError();
        }
    }

    /**
     * 打开聊天窗口
     *
     * @param siteId 聊天窗口的配置id
     */
    private void startChat2(String siteId) {
        // On success this activity finishes and leaves the chat window on top.
        int code = Ntalker.getInstance().startChat(getApplicationContext(), siteId, "", null, null, null, false);
        if (code == 0) {
            Log.e("startChat", "打开聊窗成功");
            finish();
        } else {
            Log.e("startChat", "打开聊窗失败，错误码:" + code);
            exitWithError();
        }
    }

    @Override
    public void onError(int code) {
        // SDK errors only show a toast; the activity is not closed here.
        Toast.makeText(getApplicationContext(), "警告！发生错误（" + code + "）！", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onUnReadMsg(String msg_id, String uid, String sid, String ntalkerid, int unreadmsg) {

    }

    @Override
    public void onChatMsg(boolean isLeft, String showContent, String url, String msgtype, String allContent, long messageTime) {

    }

    @Override
    public void onClickUrlorEmailorNumber(int type, String content) {

    }

    @Override
    public void onClickMatchedStr(String matchStr, String type) {

    }

    @Override
    public void onClickShowGoods(int ShowGoodsType, int specialType, String apptitle, String appimageurl,
                                 String appprice, String appoldprice, String markStr, String describe) {

    }


    // ***********************非小能方法**********************

    // 按服务器时间选择聊天窗口的配置id
    private void checkTimeThenStartChat() {
        // The account action is taken from the application on first use and then reused.
        if (accountAction == null) {
            accountAction = MstApplication.getInstance().getAccountAction();
        }
        timestampRequest = accountAction.fetchAccount(new ActionCallback(this, "Timestamp") {
            @Override
            public void onResult(boolean isSuccess, int errCode, String errMsg, String... args) {
                // The default id is kept when the request fails, when args[0] is null or empty, or
                // when parsing throws.
                String appId = "YOUR_DEFAULT_SETTING_ID";
                if (isSuccess)
                    try {
                        if (args[0] != null && args[0].length() > 0) {
                            // The formatted server timestamp is compared with the first four
                            // characters of the stored user date; only an exact match selects the
                            // alternate id.
                            String weekDay = DateUtils.formatTimestamp(Long.parseLong(args[0]));
                            String sundayDate = UserSession.getUserDate(CustomerServiceActivity.this).substring(0, 4);
                            if (sundayDate.equals(weekDay))
                                appId = "YOUR_ALTERNATE_SETTING_ID";
                        }
                    } catch (Exception e) {
                        // A non-numeric timestamp or a stored date shorter than four characters
                        // lands here, and the default id is kept.
                        e.printStackTrace();
                    }
                // The chat opens whether or not the request succeeded.
                startChat2(appId);
            }
        });
    }

    protected AccountActionImpl accountAction;
    private Callback.Cancelable timestampRequest;

    //  退出
    private void exitWithError() {
        // The toast uses the application context, so it can still show after finish.
        finish();
        Toast.makeText(getApplicationContext(), getString(R.string.customer_service_error_tip), Toast.LENGTH_SHORT).show();
    }
}

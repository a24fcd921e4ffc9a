package com.valvotro.ewt360.push.PushService;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.messagecenter.push3.PushNotifyManager;
import com.valvotro.ewt360.messagecenter.push.JsonUtils;
import com.valvotro.ewt360.messagecenter.push.PushMessageHandler;
import com.valvotro.ewt360.push.PushController;

import java.util.Map;

/**
 * Has no fields, so every callback works only from its arguments and the objects returned by
 * PushController.getInstance() and PushNotifyManager.getInstance().
 */
public class PushReceiverService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GetuiSdkDemoIService", "onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // 透传消息的处理
        byte[] payload = msg.getPayload();
        String taskId = msg.getTaskId();
        String messageId = msg.getMessageId();
        // Feedback goes out for every pass-through message, before the payload is checked, with
        // the fixed value 90001; its boolean result is only logged.
        boolean isSuccess = PushController.getInstance().sendFeedback(context, taskId, messageId, 90001);
        Log.d("GetuiSdkDemoIService", "call sendFeedbackMessage = " + (isSuccess ? "success" : "failed"));
        // A null payload skips handling, but the feedback above has already been sent.
        if (payload != null) {
            // new String(byte[]) decodes with the platform default charset, which on Android is
            // UTF-8.
            String data = new String(payload);
            handleTransmitMessage(context, data);
        }
    }

    /**
     * 处理消息(从url跳转)
     */
    private void handleTransmitMessage(Context context, String data) {
        // release() runs before any check, so it happens even for messages later dropped for a
        // missing type or a missing login.
        PushController.getInstance().release();
        Map jsonObj = JsonUtils.parseToMap(data);
        // A payload without an mt key is dropped; mt goes through toString() before parsing, so it
        // may arrive as a JSON number or a numeric string.
        if (jsonObj.get("mt") == null) return;
        int msgType = Integer.parseInt(jsonObj.get("mt").toString());
        //未登录情况不处理消息
        if (TextUtils.isEmpty(AccountPrefs.getToken(context))) {
            return;
        }
        // Type 500 receives the raw JSON text, not the parsed map; every other type, for example 1
        // or 2, takes the view-intent branch.
        if (msgType == 500) {
            PushMessageHandler.handleTokenMessage(context, data); //踢出
            return;
        } else {//生成URL进行跳转
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mst://main.app"));
            // NEW_TASK is required because a service context has no activity task to start the
            // activity into.
            intent.addFlags(intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("customContent", data);
            EventFacade.addSuperData("from", "from_notifation");
            context.startActivity(intent);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GetuiSdkDemoIService", "onReceiveClientId -> " + "clientid = " + clientid);
        // Listeners receive code 1 together with the new client id, whereas the alias handlers
        // below send codes 3 and 4 with an empty string.
        PushNotifyManager.getInstance().notifyListeners(1, clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GetuiSdkDemoIService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.d("GetuiSdkDemoIService", "onReceiveCommandResult -> " + cmdMessage);

        // The action value picks the subtype to cast to; any other action is only logged above.
        int action = cmdMessage.getAction();
        //设置TAG
        if (action == 10009) {
            handleSetTagResult((SetTagCmdMessage) cmdMessage);
        }
        //绑定用户ID
        else if (action == 10010) {
            handleBindAliasResult((BindAliasCmdMessage) cmdMessage);
        }
        //取消绑定用户ID
        else if (action == 10011) {
            handleUnBindAliasResult((UnBindAliasCmdMessage) cmdMessage);
        }
        //推送消息反馈
        else if (action == 10006) {
            handleFeedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void handleSetTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        // text starts at the unknown-exception string, so a code with no case still resolves to a
        // valid resource.
        int text = R.string.add_tag_unknown_exception;
        // code is a numeric string; for example "20003" becomes 20003 and selects
        // add_tag_error_repeat.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.add_tag_success;
                break;

            case 20001:
                text = R.string.add_tag_error_count;
                break;

            case 20002:
                text = R.string.add_tag_error_frequency;
                break;

            case 20003:
                text = R.string.add_tag_error_repeat;
                break;

            case 20004:
                text = R.string.add_tag_error_unbind;
                break;

            case 20006:
                text = R.string.add_tag_error_null;
                break;

            case 20008:
                text = R.string.add_tag_error_not_online;
                break;

            case 20009:
                text = R.string.add_tag_error_black_list;
                break;

            case 20010:
                text = R.string.add_tag_error_exceed;
                break;

            default:
                break;
        }

        // The inherited getResources() turns the chosen id into text; tag results notify no
        // listener.
        Log.d("GetuiSdkDemoIService", "settag result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void handleBindAliasResult(BindAliasCmdMessage bindAliasCmdMessage) {
        String sn = bindAliasCmdMessage.getSn();
        String code = bindAliasCmdMessage.getCode();

        int text = R.string.bind_alias_unknown_exception;
        // Only code 0 notifies listeners, with code 3; 30004 has no case, so like any unlisted
        // code it keeps the unknown-exception text.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.bind_alias_success;
                PushNotifyManager.getInstance().notifyListeners(3, "");
                break;
            case 30001:
                text = R.string.bind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.bind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.bind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.bind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.bind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.bind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.bind_alias_error_sn_invalid;
                break;
            default:
                break;
        }

        Log.d("GetuiSdkDemoIService", "bindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void handleUnBindAliasResult(UnBindAliasCmdMessage unBindAliasCmdMessage) {
        String sn = unBindAliasCmdMessage.getSn();
        String code = unBindAliasCmdMessage.getCode();

        int text = R.string.unbind_alias_unknown_exception;
        // Uses the same code table as the bind handler but with unbind strings; only code 0
        // notifies listeners, with code 4.
        switch (Integer.valueOf(code)) {
            case 0:
                text = R.string.unbind_alias_success;
                PushNotifyManager.getInstance().notifyListeners(4, "");
                break;
            case 30001:
                text = R.string.unbind_alias_error_frequency;
                break;
            case 30002:
                text = R.string.unbind_alias_error_param_error;
                break;
            case 30003:
                text = R.string.unbind_alias_error_request_filter;
                break;
            case 30005:
                text = R.string.unbind_alias_error_cid_lost;
                break;
            case 30006:
                text = R.string.unbind_alias_error_connect_lost;
                break;
            case 30007:
                text = R.string.unbind_alias_error_alias_invalid;
                break;
            case 30008:
                text = R.string.unbind_alias_error_sn_invalid;
                break;
            default:
                break;
        }
        Log.d("GetuiSdkDemoIService", "unbindAlias result sn = " + sn + ", code = " + code + ", text = " + getResources().getString(text));
    }

    private void handleFeedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskId = feedbackCmdMsg.getTaskId();
        String actionId = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        // Feedback results are logged field by field and trigger nothing else.
        Log.d("GetuiSdkDemoIService", "onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskId + "\nactionid = " + actionId + "\nresult = " + result + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}

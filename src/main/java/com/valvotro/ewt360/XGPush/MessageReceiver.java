/*
 * Receives XG push callbacks. Most callbacks only log a result built from the error code, where 0
 * means success. A successful registration saves the push token in UserSession. Clicking a
 * notification parses its custom content into a MessageTypeIntentEntity and starts MainActivity
 * with it as "push_params". openPushTarget maps a message type code to a screen to open and an
 * EventBus tag, so that read counts elsewhere can be updated.
 */
package com.valvotro.ewt360.XGPush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.response.MessageTypeIntentEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.UpDatePushCenterReadedNum;
import com.valvotro.ewt360.ui.activity.CustomTitleActivity;
import com.valvotro.ewt360.ui.activity.MainActivity;
import com.valvotro.ewt360.ui.activity.NewFMPlayActivity;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.activity.WebContentActivity;
import com.valvotro.ewt360.ui.fragment.CommentDetailFragment;
import com.valvotro.ewt360.ui.fragment.DetailFragment;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewtforum.activity.CommentDetailsActivity;
import com.valvotro.ewtforum.activity.ForumDetailsActivity;
import com.valvotro.ewtforum.activity.MessageDetailsActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 腾讯信鸽推送
 */
public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context != null) {
            String text;
            if (errorCode == 0) {
                text = "\"" + tagName + "\"删除成功";
            } else {
                text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
            }
            Log.d("TPushReceiver", text);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Action type 0 means the notification was opened and 2 means it was cleared; any other
        // type logs an empty string.
        if (message.getActionType() == 0) {//通知被打开
            String jsonValue = message.getCustomContent();
            // Custom-content keys used below are mt, t, cid, tid, pid, bmid, url, tit and fmid.
            Map params = CustomContentParser.parse(jsonValue);//自己解析
            MessageTypeIntentEntity messageTypeIntentEntity = new MessageTypeIntentEntity();

            // Numeric fields are only set when their key is present; a present value must be a
            // decimal integer string, or Integer.parseInt throws NumberFormatException.
            if (params.get("mt") != null) {
                messageTypeIntentEntity.messageType = Integer.parseInt(params.get("mt").toString());
            }
            if (params.get("t") != null) {
                messageTypeIntentEntity.t = Integer.parseInt(params.get("t").toString());
            }

            // params is a raw Map, so String.valueOf(Object) turns a missing key into the
            // four-letter string "null", not a null reference; the same holds for Url and tit.
            messageTypeIntentEntity.courseid = String.valueOf(params.get("cid"));
            if (params.get("tid") != null) {
                messageTypeIntentEntity.tid = Integer.parseInt(params.get("tid").toString());
            }
            if (params.get("pid") != null) {
                messageTypeIntentEntity.pid = Integer.parseInt(params.get("pid").toString());
            }
            if (params.get("bmid") != null) {
                messageTypeIntentEntity.bmid = Integer.parseInt(params.get("bmid").toString());
            }
            messageTypeIntentEntity.Url = String.valueOf(params.get("url"));
            messageTypeIntentEntity.tit = String.valueOf(params.get("tit"));
            if (params.get("fmid") != null) {// fmid
                messageTypeIntentEntity.fmid = Integer.parseInt(params.get("fmid").toString());
            }

            // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a receiver's
            // non-activity context.
            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("push_params", messageTypeIntentEntity);
            context.startActivity(intent);

            text = "通知被打开 :" + message;

        } else if (message.getActionType() == 2) {//通知被清除
            text = "通知被清除 :" + message;
        }
        Log.d("TPushReceiver", text);
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        //无操作
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text;
        if (errorCode == 0) {
            text = message + "注册成功";
            // The token is stored only when registration succeeds (errorCode 0).
            UserSession.saveToken(context, message.getToken());
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.d("TPushReceiver", text);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context != null) {
            String text;
            if (errorCode == 0) {
                text = "\"" + tagName + "\"设置成功";
            } else {
                text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
            }
            Log.d("TPushReceiver", text);
        }
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String text = "收到消息:" + message.toString();
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject custom = new JSONObject(customContent);
                // isNull is true both when "key" is missing and when its value is JSON null, so
                // getString is reached only for a real value.
                if (!custom.isNull("key")) {
                    Log.d("TPushReceiver", "get custom value:" + custom.getString("key"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("TPushReceiver", text);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context != null) {
            String text;
            if (errorCode == 0) {
                text = "反注册成功";
            } else {
                text = "反注册失败" + errorCode;
            }
            Log.d("TPushReceiver", text);
        }
    }

    /**
     * 消息跳转
     * @param type
     * @param messageTypeIntentEntity
     */
    public static void openPushTarget(Context context, int type, MessageTypeIntentEntity messageTypeIntentEntity){
        // Any type code not listed below falls through the switch and does nothing.
        UpDatePushCenterReadedNum event = null;
        switch (type) {
            // Types 100 and 102 open the comment detail for cid and pid. They post a type-1
            // (class) event whose id is pid as text, e.g. pid 42 gives "42".
            case 100:
            case 102:
                Bundle bundle = new Bundle();
                bundle.putString("cid", messageTypeIntentEntity.courseid);
                bundle.putInt("pid", messageTypeIntentEntity.pid);
                CustomTitleActivity.open(context,"", CommentDetailFragment.class.getName(), bundle);

                event = new UpDatePushCenterReadedNum();
                event.type = 1;//班级
                event.id = String.valueOf(messageTypeIntentEntity.pid);
                EventBus.getDefault().post(event, "E_NOTICE_CLASS_READED");
                break;
            // Types 300 and 318 open message details by pid and tid; the forum read event uses
            // bmid, not pid, as its id.
            case 300:
            case 318:
                Intent intent = new Intent(context, MessageDetailsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pid", messageTypeIntentEntity.pid);
                intent.putExtra("tid", messageTypeIntentEntity.tid);
                context.startActivity(intent);

                event = new UpDatePushCenterReadedNum();
                event.type = 3;//论坛
                event.id = String.valueOf(messageTypeIntentEntity.bmid);
                EventBus.getDefault().post(event, "FORUM_NOTICE_READED");
                break;
            // Type 301 opens comment details with no user preset: havaUser is false and userName
            // is empty.
            case 301:
                Intent commentIntent = new Intent(context, CommentDetailsActivity.class);
                commentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                commentIntent.putExtra("pid", messageTypeIntentEntity.pid);
                commentIntent.putExtra("tid", messageTypeIntentEntity.tid);
                commentIntent.putExtra("havaUser", false);
                commentIntent.putExtra("userName", "");
                context.startActivity(commentIntent);

                event = new UpDatePushCenterReadedNum();
                event.type = 3;//论坛
                event.id = String.valueOf(messageTypeIntentEntity.bmid);
                EventBus.getDefault().post(event, "FORUM_NOTICE_READED");
                break;
            // Each of these types opens the forum thread given by tid, then posts the same
            // bmid-based forum read event.
            case 302:
            case 304:
            case 307:
            case 311:
            case 312:
            case 316:
            case 320:
                Intent intent1 = new Intent(context, ForumDetailsActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.putExtra("tid", messageTypeIntentEntity.tid);
                context.startActivity(intent1);

                event = new UpDatePushCenterReadedNum();
                event.type = 3;//论坛
                event.id = String.valueOf(messageTypeIntentEntity.bmid);
                EventBus.getDefault().post(event, "FORUM_NOTICE_READED");
                break;
            // These types open no screen and only post the forum read event.
            case 303:
            case 310:
            case 313:
            case 317:
            case 319:
                event = new UpDatePushCenterReadedNum();
                event.type = 3;//论坛
                event.id = String.valueOf(messageTypeIntentEntity.bmid);
                EventBus.getDefault().post(event, "FORUM_NOTICE_READED");
                break;
            // Type 400 only posts 0 on NOTICE_NOTICE_READ; the 401 to 410 cases post the same
            // after opening their screen.
            case 400:
                EventBus.getDefault().post(0, "NOTICE_NOTICE_READ");
                break;
            // The course id travels as "id" to the detail screen, titled with the subject_detail
            // string.
            case 401:
                Bundle bundle1 = new Bundle();
                bundle1.putString("id", messageTypeIntentEntity.courseid);
                UniversalActivity.open(context, context.getString(R.string.subject_detail), DetailFragment.class.getName(), bundle1);

                EventBus.getDefault().post(0, "NOTICE_NOTICE_READ");
                break;
            case 402:
                Intent intent2 = new Intent(context, NewFMPlayActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // fmid is passed as a string, so an fmid of 57 arrives as "57".
                intent2.putExtra("fmid", String.valueOf(messageTypeIntentEntity.fmid));
                context.startActivity(intent2);

                EventBus.getDefault().post(0, "NOTICE_NOTICE_READ");
                break;
            case 403:
                Intent intent3 = new Intent(context, ForumDetailsActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent3.putExtra("tid", messageTypeIntentEntity.tid);
                context.startActivity(intent3);

                EventBus.getDefault().post(0, "NOTICE_NOTICE_READ");
                break;
            case 410:
                Intent intent4 = new Intent(context, WebContentActivity.class);
                intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Appends the saved push token as a query parameter; for example a Url of "/page"
                // and token T gives "/page?token=T".
                String testUrl = messageTypeIntentEntity.Url.concat("?token=").concat(UserSession.getToken(context));
                intent4.putExtra("url", testUrl);
                intent4.putExtra("title", messageTypeIntentEntity.tit);
                intent4.putExtra("gobackClose", false);
                context.startActivity(intent4);

                EventBus.getDefault().post(0, "NOTICE_NOTICE_READ");
                break;
        }
    }
}

/*
 * Turns a push payload, a JSON object string, into an in-app page action and opens it.
 * dispatchMessage parses the payload with JsonUtils.parseToMap and sends expired messages to a
 * timeout page. Otherwise it picks a PushMessageAction subclass by the numeric mt key and fills it
 * from other payload keys. When the push was clicked, it first reports the message id and key to
 * the message-center manager obtained through the router. handleTokenMessage uses the same parsing
 * to open an InvalidAccountAction.
 */
package com.valvotro.ewt360.messagecenter.push;

import android.content.Context;

import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.messagecenter.EwtMsgManager;
import com.valvotro.ewt360.messagecenter.action.CourseCommentAction;
import com.valvotro.ewt360.messagecenter.action.PushCommentDetailAction;
import com.valvotro.ewt360.messagecenter.action.CourseDetailAction;
import com.valvotro.ewt360.messagecenter.action.ForumCommentAction;
import com.valvotro.ewt360.messagecenter.action.FmDetailAction;
import com.valvotro.ewt360.messagecenter.action.ForumDetailAction;
import com.valvotro.ewt360.messagecenter.action.HomeworkAction;
import com.valvotro.ewt360.messagecenter.action.LiveDetailAction;
import com.valvotro.ewt360.messagecenter.action.ForumMessageAction;
import com.valvotro.ewt360.messagecenter.action.InvalidAccountAction;
import com.valvotro.ewt360.messagecenter.action.PushMessageAction;
import com.valvotro.ewt360.messagecenter.action.MessageDetailAction;
import com.valvotro.ewt360.messagecenter.action.TeacherDetailAction;
import com.valvotro.ewt360.messagecenter.action.WebViewAction;
import com.valvotro.ewt360.messagecenter.view.activity.PushMessageOutTimeActivity;

import java.util.Map;

public class PushMessageHandler {

    /**
     * Required keys per type are read with toString() or Integer.parseInt. A missing key throws
     * NullPointerException and a non-numeric one throws NumberFormatException out of this method.
     * Keys read with String.valueOf instead become the text "null" when absent.
     */
    public static void dispatchMessage(Context context, String payLoad, boolean mClickFlag, boolean isNotify) {
        // Stays 0 when mt is absent, which reaches the default branch and opens nothing.
        int mt = 0;
        long endTime = 0;
        Map dataMap = JsonUtils.parseToMap(payLoad);
        if (dataMap.get("mt") != null) {
            mt = Integer.parseInt(dataMap.get("mt").toString());
        }
        // Shifts the local millisecond clock by NetworkInfo2.startTime and converts it to seconds,
        // the unit et is compared in.
        long curCurTime = (System.currentTimeMillis() + NetworkInfo2.startTime) / 1000;
        if (dataMap.get("et") != null) {
            endTime = Long.parseLong(dataMap.get("et").toString());
        }
        // Expired means strictly earlier: with curCurTime 1000, et 999 shows the timeout page
        // while et 1000 is still handled. An expired message builds no action and makes no manager
        // calls.
        if (dataMap.get("et") != null && endTime < curCurTime) {//超时
            PushMessageOutTimeActivity.start(context);
        } else {//正常处理
            // Remains null for any mt not listed below.
            PushMessageAction action = null;
            MessageDetailAction messageDetailAction;
            // the message type (mt) selects which page action is built
            switch (mt) {
                // Both live types need a numeric lid and a kid key; msgId 1 is what the manager is
                // notified with after a click.
                case 110:
                case 113:
                    action = new LiveDetailAction();
                    ((LiveDetailAction) action).liveId = Integer.parseInt(dataMap.get("lid").toString());
                    ((LiveDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(1);
                    break;
                // A missing cid becomes the text "null" rather than failing, but kid is still
                // required.
                case 111:
                    action = new CourseDetailAction();
                    ((CourseDetailAction) action).detailId = String.valueOf(dataMap.get("cid"));
                    ((CourseDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(1);
                    break;
                // teacherId follows the same rule as cid above; libCourseFlag is fixed at 0.
                case 112:
                    action = new TeacherDetailAction();
                    ((TeacherDetailAction) action).teacherId = String.valueOf(dataMap.get("tid"));
                    ((TeacherDetailAction) action).libCourseFlag = 0;
                    ((TeacherDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(1);
                    break;
                // Comment-detail actions are told apart only by commentType and commentId. Here
                // both are 1, with pid in detailTitle, tid in detailContent, and msgId 3.
                case 300:
                case 301:
                    action = new PushCommentDetailAction();
                    ((PushCommentDetailAction) action).commentType = 1;
                    ((PushCommentDetailAction) action).commentId = 1;
                    ((PushCommentDetailAction) action).detailTitle = String.valueOf(dataMap.get("pid"));
                    ((PushCommentDetailAction) action).detailContent = String.valueOf(dataMap.get("tid"));
                    ((PushCommentDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(3);
                    break;
                // kid is parsed as the int messageId and also kept as msgKey, so these types need
                // a numeric kid. There is no setMsgId call, so the id stays at the action's
                // default.
                case 303:
                case 310:
                case 313:
                case 317:
                case 319:
                case 321:
                    messageDetailAction = new MessageDetailAction();
                    action = messageDetailAction;
                    messageDetailAction.messageId = Integer.parseInt(dataMap.get("kid").toString());
                    messageDetailAction.messageType = mt;
                    messageDetailAction.msgKey = dataMap.get("kid").toString();
                    break;
                // tid and bmid must be numeric; msgKey and msgId are left unset for these types.
                case 304:
                case 311:
                case 312:
                case 316: {
                    action = new ForumDetailAction();
                    ((ForumDetailAction) action).threadId = Integer.parseInt(dataMap.get("tid").toString());
                    ((ForumDetailAction) action).boardId = Integer.parseInt(dataMap.get("bmid").toString());
                    Object object = dataMap.get("fid");
                    // fid is optional: an absent or non-numeric value leaves forumId unchanged
                    // instead of throwing.
                    if (object != null && CommonHelper.isNumeric(object.toString())) {
                        ((ForumDetailAction) action).forumId = Integer.parseInt(object.toString());
                    }
                    break;
                }
                // pid, tid and bmid must all be numeric; no msgKey is set.
                case 318:
                    action = new ForumMessageAction();
                    ((ForumMessageAction) action).postId = Integer.parseInt(dataMap.get("pid").toString());
                    ((ForumMessageAction) action).threadId = Integer.parseInt(dataMap.get("tid").toString());
                    ((ForumMessageAction) action).boardId = Integer.parseInt(dataMap.get("bmid").toString());
                    break;
                // Same shape as 300/301, but with commentId 2 and flid as the title.
                case 330:
                    action = new PushCommentDetailAction();
                    ((PushCommentDetailAction) action).commentType = 1;
                    ((PushCommentDetailAction) action).commentId = 2;
                    ((PushCommentDetailAction) action).detailTitle = String.valueOf(dataMap.get("flid"));
                    ((PushCommentDetailAction) action).detailContent = String.valueOf(dataMap.get("tid"));
                    ((PushCommentDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(3);
                    break;
                // commentType 2, with cid as the content.
                case 340:
                case 341:
                case 342:
                    action = new PushCommentDetailAction();
                    ((PushCommentDetailAction) action).commentType = 2;
                    ((PushCommentDetailAction) action).commentId = 2;
                    ((PushCommentDetailAction) action).detailTitle = String.valueOf(dataMap.get("pid"));
                    ((PushCommentDetailAction) action).detailContent = String.valueOf(dataMap.get("cid"));
                    ((PushCommentDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(3);
                    break;
                // commentType 0, with fmid as the content.
                case 360:
                case 361:
                case 362:
                    action = new PushCommentDetailAction();
                    ((PushCommentDetailAction) action).commentType = 0;
                    ((PushCommentDetailAction) action).commentId = 2;
                    ((PushCommentDetailAction) action).detailTitle = String.valueOf(dataMap.get("pid"));
                    ((PushCommentDetailAction) action).detailContent = String.valueOf(dataMap.get("fmid"));
                    ((PushCommentDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(3);
                    break;
                // Same as 360-362 except commentType 3.
                case 370:
                    action = new PushCommentDetailAction();
                    ((PushCommentDetailAction) action).commentType = 3;
                    ((PushCommentDetailAction) action).commentId = 2;
                    ((PushCommentDetailAction) action).detailTitle = String.valueOf(dataMap.get("pid"));
                    ((PushCommentDetailAction) action).detailContent = String.valueOf(dataMap.get("fmid"));
                    ((PushCommentDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(3);
                    break;
                // Unlike the 303 group, msgId is 4 and msgKey is not set here.
                case 400:
                    messageDetailAction = new MessageDetailAction();
                    action = messageDetailAction;
                    messageDetailAction.messageId = Integer.parseInt(dataMap.get("kid").toString());
                    messageDetailAction.messageType = mt;
                    action.setMsgId(4);
                    break;
                case 401:
                    action = new CourseDetailAction();
                    ((CourseDetailAction) action).detailId = String.valueOf(dataMap.get("cid"));
                    ((CourseDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(4);
                    break;
                // fmid must be numeric here, unlike the String fmId taken from fmid in 520.
                case 402:
                    action = new FmDetailAction();
                    ((FmDetailAction) action).fmDetailId = Integer.parseInt(dataMap.get("fmid").toString());
                    ((FmDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(4);
                    break;
                // Same forum lookup as 304 but without bmid, and with msgKey and msgId 4.
                case 403: {
                    action = new ForumDetailAction();
                    ((ForumDetailAction) action).threadId = Integer.parseInt(dataMap.get("tid").toString());
                    ((ForumDetailAction) action).msgKey = dataMap.get("kid").toString();
                    Object object = dataMap.get("fid");
                    if (object != null && CommonHelper.isNumeric(object.toString())) {
                        ((ForumDetailAction) action).forumId = Integer.parseInt(object.toString());
                    }
                    action.setMsgId(4);
                    break;
                }
                // url and tit go through String.valueOf, so missing ones become the text "null";
                // only kid is required.
                case 410:
                    action = new WebViewAction();
                    ((WebViewAction) action).url = String.valueOf(dataMap.get("url"));
                    ((WebViewAction) action).title = String.valueOf(dataMap.get("tit"));
                    ((WebViewAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(4);
                    break;
                // Only lid and kid are read, with msgId 4.
                case 420:
                    action = new LiveDetailAction();
                    ((LiveDetailAction) action).liveId = Integer.parseInt(dataMap.get("lid").toString());
                    ((LiveDetailAction) action).msgKey = dataMap.get("kid").toString();
                    action.setMsgId(4);
                    break;
                // Same as 403 but leaves msgId unset.
                case 500: {
                    action = new ForumDetailAction();
                    ((ForumDetailAction) action).threadId = Integer.parseInt(dataMap.get("tid").toString());
                    ((ForumDetailAction) action).msgKey = dataMap.get("kid").toString();
                    Object object = dataMap.get("fid");
                    if (object != null && CommonHelper.isNumeric(object.toString())) {
                        ((ForumDetailAction) action).forumId = Integer.parseInt(object.toString());
                    }
                    break;
                }
                // cid and pid must be numeric; unlike 520 and 530, this case also sets msgKey.
                case 510:
                    CourseCommentAction courseCommentAction = new CourseCommentAction();
                    courseCommentAction.courseId = Integer.parseInt(dataMap.get("cid").toString());
                    courseCommentAction.floorId = Integer.parseInt(dataMap.get("pid").toString());
                    courseCommentAction.msgKey = dataMap.get("kid").toString();
                    action = courseCommentAction;
                    break;
                // 520 and 530 differ only in the source key for fmId (fmid vs aid) and in typeFrom
                // (1 vs 2); pid must be numeric.
                case 520:
                    action = new ForumCommentAction();
                    ((ForumCommentAction) action).fmId = String.valueOf(dataMap.get("fmid"));
                    ((ForumCommentAction) action).parentId = Integer.parseInt(dataMap.get("pid").toString());
                    ((ForumCommentAction) action).typeFrom = 1;
                    break;
                case 530:
                    action = new ForumCommentAction();
                    ((ForumCommentAction) action).fmId = String.valueOf(dataMap.get("aid"));
                    ((ForumCommentAction) action).parentId = Integer.parseInt(dataMap.get("pid").toString());
                    ((ForumCommentAction) action).typeFrom = 2;
                    break;
                // Homework pushes read no payload fields; 600 maps to homeworkType 2 and 601 to 1.
                case 600:
                    action = new HomeworkAction();
                    ((HomeworkAction) action).homeworkType = 2;
                    break;
                case 601:
                    action = new HomeworkAction();
                    ((HomeworkAction) action).homeworkType = 1;
                    break;
                default:
                    break;
            }
            // Nothing opens unless the payload parsed to at least one key and mt matched a case.
            if (dataMap.size() > 0 && action != null) {
                // showNotification is set from mClickFlag before the page opens.
                action.showNotification = mClickFlag;
                if (mClickFlag) {
                    // The manager is looked up through the router path on every click, and the
                    // cast requires that provider to be an EwtMsgManager.
                    EwtMsgManager manager = (EwtMsgManager) Router.getInstance().build("/msgcenterservice/defaultProvider").navigation();
                    // Reporting uses the msgId and msgKey set in the switch, and it runs before
                    // openPage.
                    manager.notify(action.getMsgId(), 1);
                    manager.updateServerRead(action.getMsgId(), action.getMsgKey());
                    // isNotify only matters for clicked pushes; it refreshes the message count
                    // observers after the read update.
                    if (isNotify) {
                        manager.notifyMsgCountObserver();
                    }
                }
                // Opens the page for both clicked and unclicked pushes.
                action.openPage(context);
            }
        }
    }

    /**
     * Maps mt, token and timestamp from the payload onto an InvalidAccountAction and opens its
     * page.
     */
    public static void handleTokenMessage(final Context context, final String payLoad) {
        // A null or empty payload is ignored; unparseable text still reaches the lines below with
        // an empty map.
        if (payLoad == null || payLoad.length() == 0) {
            return;
        }
        Map dataMap = JsonUtils.parseToMap(payLoad);
        InvalidAccountAction invalidAccountAction = new InvalidAccountAction();
        // mt is required: if it is missing, toString() throws NullPointerException.
        invalidAccountAction.resultCode = Integer.parseInt(dataMap.get("mt").toString());
        invalidAccountAction.currentAccount = String.valueOf(dataMap.get("token"));
        // timestamp fills accountName as it stands; a missing token or timestamp becomes the text
        // "null".
        invalidAccountAction.accountName = String.valueOf(dataMap.get("timestamp"));
        invalidAccountAction.openPage(context);
    }
}

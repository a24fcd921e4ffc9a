/*
 * Turns raw forum API response strings into model objects using org.json, falling back to defaults
 * for absent fields. There are two styles. Methods that return a value give back a list, entity or
 * null and only log parse errors. Callback methods first run checkResponse, which reports failures
 * through ResultCallback.onError, and then deliver the parsed object through onSuccess. In the
 * callback methods each response string is parsed once in checkResponse and again in the caller,
 * and onSuccess is reached only after the code field equals 200.
 */
package com.valvotro.ewt360.forum.data;

import android.text.TextUtils;

import com.valvotro.ewt360.forum.model.Banner;
import com.valvotro.ewt360.forum.model.CommentEntity;
import com.valvotro.ewt360.forum.model.ForumBannerEntity;
import com.valvotro.ewt360.forum.model.ForumCheckSignEntity;
import com.valvotro.ewt360.forum.model.ForumCollection;
import com.valvotro.ewt360.forum.model.ForumHotPostEntity;
import com.valvotro.ewt360.forum.model.ForumLevelEntity;
import com.valvotro.ewt360.forum.model.ForumSectionPostEntity;
import com.valvotro.ewt360.forum.model.ForumUserInfo;
import com.valvotro.ewt360.forum.model.MyRelease;
import com.valvotro.ewt360.forum.model.NoticePostDetails;
import com.valvotro.ewt360.forum.model.Noticetherad;
import com.valvotro.ewt360.forum.model.SubComment;
import com.valvotro.ewt360.forum.tools.LevelDrawables;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ForumJsonParser {

    /**
     * code 不为 200 时回调错误信息；code 为 704 时额外发送 INVALID_ACCOUNT 事件
     */
    private static Boolean checkResponse(String response, ResultCallback callback) {
        // A null or empty body counts as a network failure, so callers get onError and the method
        // returns false before any JSON parsing is attempted.
        if (TextUtils.isEmpty(response)) {
            callback.onError("网络异常，请稍后重试！");
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when "code" is absent or not numeric, so a body without a code is
            // treated as a failure and onError receives optString("msg"), which is "" if that is
            // also absent.
            if (jsonObject.optInt("code") != 200) {
                // For code 704 the "data" string is posted on the default EventBus with tag
                // "INVALID_ACCOUNT" before onError runs, so subscribers are notified even though
                // the caller also gets the error.
                if (jsonObject.optInt("code") == 704) {
                    EventBus.getDefault().post(jsonObject.optString("data"), "INVALID_ACCOUNT");
                }
                callback.onError(jsonObject.optString("msg"));
                return false;
            } else {
                return true;
            }
        } catch (JSONException e) {
            Logger.e(e);
            callback.onError("网络异常，请稍后重试！");
            return false;
        }
    }

    /**
     * 获取错误信息
     */
    public static String getErrorMessage(String responseString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(responseString);
        } catch (JSONException e) {
            Logger.e(e);
            return "网络异常,请检查网络";
        }
        // Parsing succeeded, so this returns the "msg" text, or "" when the key is missing; only
        // unparsable input gets the fixed network message.
        return jsonObject.optString("msg");
    }

    public static ArrayList<SubComment> parseSubComments(String jsonResponse) {
        // The list is created before parsing, so this method never returns null; for input that is
        // not a JSON array it returns an empty list.
        ArrayList<SubComment> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonResponse);
            for (int i = 0; i < jsonArray.length(); i++) {
                SubComment subComment = new SubComment();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                subComment.message = jsonObject.optString("message");
                subComment.username = jsonObject.optString("username");
                list.add(subComment);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        // Each entry contributes only message and username; the other SubComment fields stay at
        // their defaults here, unlike the fuller mapping in parseNoticePost.
        return list;
    }

    /**
     * 解析收藏
     */
    public static ArrayList<ForumCollection> parseFavorites(String jsonResponse) {
        ArrayList<ForumCollection> list = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONArray jsonArray = jsonObject.optJSONArray("favoritelist");
            // A missing or empty "favoritelist" returns null rather than an empty list, so callers
            // must null-check; unparsable input also ends with null because list is still
            // unassigned when the exception is caught.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.optJSONObject(i);
                ForumCollection forumCollection = new ForumCollection();
                forumCollection.favid = temp.optInt("favid");
                forumCollection.tid = temp.optInt("tid");
                forumCollection.title = temp.optString("title");
                forumCollection.description = temp.optString("description");
                forumCollection.dateline = temp.optInt("dateline");
                list.add(forumCollection);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return list;
    }

    /**
     * 解析我的发贴或者发言回复
     *
     * @param type 为 0 时解析 sendlist，否则解析 postlist
     */
    public static ArrayList<MyRelease> parseMyReleases(String jsonResponse, int type) {
        ArrayList<MyRelease> list = null;
        try {
            JSONArray jsonArray;
            // type 0 reads "sendlist" and any other value, for example 1 or -1, reads "postlist";
            // both arrays map to the same MyRelease fields.
            if (type == 0) {
                jsonArray = new JSONObject(jsonResponse).optJSONArray("sendlist");
            } else {
                jsonArray = new JSONObject(jsonResponse).optJSONArray("postlist");
            }
            // As with favorites, an absent or empty array gives null, not an empty list.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject temp = jsonArray.optJSONObject(i);
                MyRelease release = new MyRelease();
                release.author = temp.optString("author");
                release.authorid = temp.optInt("authorid");
                release.tid = temp.optInt("tid");
                release.fid = temp.optInt("fid");
                release.lastpost = temp.optInt("lastpost");
                release.lastposter = temp.optString("lastposter");
                release.dateline = temp.optInt("dateline");
                release.subject = temp.optString("subject");
                release.heats = temp.optInt("heats");
                release.digest = temp.optInt("digest");
                list.add(release);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return list;
    }

    public static ForumUserInfo parseUserInfo(String responseString) {
        ForumUserInfo forumUserInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            JSONObject userData = jsonObject.optJSONObject("userdata");
            // Returns null when "userdata" is missing or the body is not a JSON object; every
            // field is read with optString, so numeric ids and credits arrive as text and absent
            // keys as "".
            if (userData != null) {
                forumUserInfo = new ForumUserInfo();
                forumUserInfo.avatar = userData.optString("avatar");
                forumUserInfo.credits = userData.optString("credits");
                forumUserInfo.email = userData.optString("email");
                forumUserInfo.groupId = userData.optString("groupid");
                forumUserInfo.jinbi = userData.optString("jinbi");
                forumUserInfo.uid = userData.optString("uid");
                forumUserInfo.userName = userData.optString("username");
                forumUserInfo.wenli = userData.optString("wenli");
                forumUserInfo.groupName = userData.optString("groupname");
                forumUserInfo.grouoIcon = userData.optString("groupicon");
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return forumUserInfo;
    }

    /**
     * 解析评论详情及其子评论列表
     */
    public static void parseNoticePost(String jsonResponse, ResultCallback callback) {
        // Nothing is parsed unless checkResponse accepted the body; in that case onError has
        // already been called.
        if (checkResponse(jsonResponse, callback)) {
            NoticePostDetails noticePostDetails = new NoticePostDetails();
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                noticePostDetails.allowdelpost = jsonObject.optInt("allowdelpost");
                JSONArray jsonArray1 = jsonObject.optJSONArray("postdata");
                // The null test sits in the loop condition, so a missing "postdata" skips the
                // block. Every pass reads element 0, so the header fields always come from the
                // first entry regardless of the array length.
                for (int i = 0; jsonArray1 != null && i < jsonArray1.length(); i++) {
                    JSONObject basePost = jsonArray1.optJSONObject(0);
                    noticePostDetails.author = basePost.optString("author");
                    noticePostDetails.authorid = basePost.optInt("authorid");
                    noticePostDetails.avatar = basePost.optString("avatar");
                    noticePostDetails.credits = basePost.optInt("credits");
                    noticePostDetails.dateline = basePost.optInt("dateline");
                    noticePostDetails.fid = basePost.optInt("fid");
                    noticePostDetails.tid = basePost.optInt("tid");
                    noticePostDetails.message = basePost.optString("message");
                    noticePostDetails.pid = basePost.optInt("pid");
                    noticePostDetails.position = basePost.optInt("position");
                    // Each imagelist element is a JSON object whose first key's value is taken as
                    // the image string. For example, {"a1":"x.jpg"} adds "x.jpg".
                    JSONArray jsonArray3 = basePost.optJSONArray("imagelist");
                    ArrayList<String> imgList3 = new ArrayList<>();
                    if (jsonArray3 != null) {
                        for (int j = 0; j < jsonArray3.length(); j++) {
                            imgList3.add(jsonArray3.optJSONObject(j).optString(jsonArray3.optJSONObject(j).keys().next()));
                        }
                    }
                    noticePostDetails.images = imgList3;
                }
                JSONArray jsonArray2 = jsonObject.optJSONArray("dxksstlist");
                // subComments is assigned before the loop, so it is an empty list rather than null
                // when "dxksstlist" is missing.
                noticePostDetails.subComments = new ArrayList<>();
                for (int i = 0; jsonArray2 != null && i < jsonArray2.length(); i++) {
                    JSONObject temp = jsonArray2.optJSONObject(i);
                    SubComment subComment = new SubComment();
                    subComment.deteline = temp.optInt("deteline");
                    subComment.id = temp.optInt("id");
                    subComment.message = temp.optString("message");
                    subComment.pid = temp.optInt("pid");
                    subComment.uid = temp.optInt("uid");
                    subComment.username = temp.optString("username");
                    noticePostDetails.subComments.add(subComment);
                }
            } catch (JSONException e) {
                Logger.e(e);
            }
            // onSuccess is called even when a JSONException stopped parsing part way, so the
            // callback may receive a partly filled NoticePostDetails.
            callback.onSuccess(noticePostDetails);
        }
    }

    /**
     * 解析主题详情及其评论
     */
    public static void parseNoticeThread(String jsonResponse, ResultCallback callback) {
        if (checkResponse(jsonResponse, callback)) {
            Noticetherad baseThread = new Noticetherad();
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                JSONArray jsonArray1 = jsonObject.optJSONArray("threaddata");
                // Like parseNoticePost, each pass reads element 0, so the thread header reflects
                // the first "threaddata" entry.
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject userData = jsonArray1.optJSONObject(0);
                    baseThread.author = userData.optString("author");
                    baseThread.authorid = userData.optInt("authorid");
                    baseThread.avatar = userData.optString("avatar");
                    baseThread.credits = userData.optInt("credits");
                    baseThread.dateline = userData.optLong("dateline");
                    baseThread.digest = userData.optInt("digest");
                    baseThread.fid = userData.optInt("fid");
                    baseThread.groupid = userData.optInt("groupid");
                    baseThread.heats = userData.optInt("heats");
                    baseThread.highlight = userData.optInt("highlight");
                    baseThread.lastpost = userData.optLong("lastpost");
                    baseThread.replies = userData.optInt("replies");
                    baseThread.subject = userData.optString("subject");
                    baseThread.tid = userData.optInt("tid");
                    baseThread.views = userData.optInt("views");
                    baseThread.webviewurl = userData.optString("webviewurl");
                    // The level icon resource is derived from the same groupid and credits values
                    // read above, through LevelDrawables.
                    baseThread.leveResid = LevelDrawables.getTypeLevelIcon(userData.optInt("groupid"), userData.optInt("credits"));
                }
                JSONArray jsonArray2 = jsonObject.optJSONArray("postdata");
                // Each "postdata" entry is mapped to a CommentEntity along with its image list.
                for (int i = 0; i < jsonArray2.length(); i++) {
                    JSONObject userData = jsonArray2.optJSONObject(i);
                    CommentEntity responseEntity = new CommentEntity();
                    responseEntity.author = userData.optString("author");
                    responseEntity.authorid = userData.optInt("authorid");
                    responseEntity.avatar = userData.optString("avatar");
                    responseEntity.credits = userData.optInt("credits");
                    responseEntity.dateline = userData.optInt("dateline");
                    responseEntity.fid = userData.optInt("fid");
                    responseEntity.message = userData.optString("message");
                    responseEntity.pid = userData.optInt("pid");
                    responseEntity.position = userData.optInt("position");
                    JSONArray jsonArray3 = userData.optJSONArray("imagelist");
                    ArrayList<String> imgList3 = new ArrayList<>();
                    if (jsonArray3 != null) {
                        for (int j = 0; j < jsonArray3.length(); j++) {
                            imgList3.add(jsonArray3.optJSONObject(j).optString(jsonArray3.optJSONObject(j).keys().next()));
                        }
                    }
                    responseEntity.images = imgList3;
                    // comment is overwritten on every pass, so after the loop it holds the last
                    // entry of "postdata".
                    baseThread.comment = responseEntity;
                }
            } catch (JSONException e) {
                Logger.e(e);
            }
            // As in parseNoticePost, this runs after the catch block, so a partly filled
            // Noticetherad can still be delivered.
            callback.onSuccess(baseThread);
        }
    }

    /**
     * 解析响应中的 aid
     */
    public static void parseAid(String responseString, ResultCallback callback) {
        if (checkResponse(responseString, callback)) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // optString turns a numeric aid into its text and gives "" when the key is absent;
                // onSuccess therefore always receives a String.
                String aid = jsonObject.optString("aid");
                callback.onSuccess(aid);
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
    }

    /**
     * code 为 -1 时以 number 回调 onSuccess，code 为 200 时以 number 的文本回调 onError，其余回调空字符串
     */
    public static void parseNumberResult(String responseString,ResultCallback callback){
        if (TextUtils.isEmpty(responseString)) {
            callback.onError("");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // The codes are inverted compared with checkResponse: -1 is the success path and
            // passes the raw "number" value, while 200 is sent to onError with that value as text.
            if (jsonObject.optInt("code") == -1) {
                callback.onSuccess(jsonObject.opt("number"));
            } else if (jsonObject.optInt("code") == 200) {
                callback.onError(jsonObject.opt("number").toString());
            } else {
                // Every other code, empty input and unparsable input all reach onError with an
                // empty string, so callers cannot tell these cases apart.
                callback.onError("");
            }
        } catch (JSONException e) {
            Logger.e(e);
            callback.onError("");
        }
    }
    /**
     * 解析相应里面的数字
     */
    public static void parseNumber(String responseString, ResultCallback callback) {
        if (checkResponse(responseString, callback)) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // opt returns the value with its JSON type, for example an Integer, String or
                // Double, or null when "number" is absent, so receivers must cast with care.
                callback.onSuccess(jsonObject.opt("number"));
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
    }

    public static ArrayList<Banner> parseBanners(String responseString) {
        ArrayList<Banner> list = null;
        try {
            // The body must be a top-level JSON array. Otherwise list stays null and null is
            // returned. An empty array gives an empty list.
            JSONArray jsonArray = new JSONArray(responseString);
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                ForumBannerEntity forumBannerEntity = new ForumBannerEntity();
                forumBannerEntity.id = jsonObject.optInt("id");
                forumBannerEntity.bannername = jsonObject.optString("bannername");
                forumBannerEntity.bannerurl = jsonObject.optString("bannerurl");
                // The "bannerimage" key is stored in the path field, so the JSON keys and field
                // names do not match one to one here.
                forumBannerEntity.path = jsonObject.optString("bannerimage");
                forumBannerEntity.iswebview = jsonObject.optInt("iswebview");
                forumBannerEntity.tid = jsonObject.optInt("tid");
                list.add(forumBannerEntity);
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return list;
    }

    /**
     * 解析签到状态
     */
    public static ForumCheckSignEntity parseCheckSign(String responseString) {
        // The response code is not checked. code and msg are copied into the entity for the caller
        // to inspect, including on failure responses.
        ForumCheckSignEntity forumCheckSignEntity = null;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            forumCheckSignEntity = new ForumCheckSignEntity();
            forumCheckSignEntity.code = jsonObject.optInt("code");
            forumCheckSignEntity.msg = jsonObject.optString("msg");
            forumCheckSignEntity.lastreward = jsonObject.optInt("lastreward");
            forumCheckSignEntity.days = jsonObject.optInt("days");
            forumCheckSignEntity.reward = jsonObject.optInt("reward");
            forumCheckSignEntity.qdxq = jsonObject.optString("qdxq");
            forumCheckSignEntity.thisreward = jsonObject.optInt("thisreward");
            // getJSONObject throws when "level" is missing. The catch then returns the entity with
            // its top-level fields set and level left unset, because the entity was created before
            // this line.
            JSONObject jsonObject1 = jsonObject.getJSONObject("level");
            ForumLevelEntity forumLevelEntity = new ForumLevelEntity();
            forumLevelEntity.level = jsonObject1.optString("level");
            forumLevelEntity.levelname = jsonObject1.optString("levelname");
            forumLevelEntity.nextdays = jsonObject1.optInt("nextdays");
            forumLevelEntity.nextlevel = jsonObject1.optString("nextlevel");
            forumLevelEntity.nextlevelname = jsonObject1.optString("nextlevelname");
            forumCheckSignEntity.level = forumLevelEntity;
        } catch (JSONException e) {
            Logger.e(e);
        }
        return forumCheckSignEntity;
    }

    /**
     * 解析板块
     * type 为 1 时先解析置顶帖子（toplist），再解析 theadlist
     * code 不为 200 时返回 null
     */
    public static ForumSectionPostEntity parseSectionPosts(String responseString, int type) {
        ForumSectionPostEntity forumSectionPostEntity = null;

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            forumSectionPostEntity = new ForumSectionPostEntity();
            // The entity is created before the code check so code can be read, but any code other
            // than 200 leads to null at the end.
            forumSectionPostEntity.code = jsonObject.optInt("code");
            if (forumSectionPostEntity.code == 200) {
                ArrayList<ForumHotPostEntity> list = new ArrayList<>();
                forumSectionPostEntity.description = jsonObject.optString("description");
                forumSectionPostEntity.forumlogo = jsonObject.optString("forumlogo");
                forumSectionPostEntity.page = jsonObject.optInt("page");
                forumSectionPostEntity.count = jsonObject.optInt("count");
                // With type 1 the pinned "toplist" entries are placed ahead of the "theadlist"
                // entries in one list. For example, 2 top posts and 5 thread posts give a postList
                // of 7 with topPostNum 2, so callers can tell which leading entries are pinned.
                if (type == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("toplist");
                    ArrayList<ForumHotPostEntity> topList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        ForumHotPostEntity forumHotPostEntity = new ForumHotPostEntity();
                        forumHotPostEntity.tid = jsonObject1.optInt("tid");
                        forumHotPostEntity.fid = jsonObject1.optInt("fid");
                        forumHotPostEntity.author = jsonObject1.optString("author");
                        forumHotPostEntity.authorid = jsonObject1.optInt("authorid");
                        // subject uses getString here, so a toplist entry without "subject" throws
                        // and the parse stops, unlike the optString used for theadlist.
                        forumHotPostEntity.subject = jsonObject1.getString("subject");
                        forumHotPostEntity.dateline = jsonObject1.optInt("dateline");
                        forumHotPostEntity.lastpost = jsonObject1.optInt("lastpost");
                        forumHotPostEntity.views = jsonObject1.optInt("views");
                        forumHotPostEntity.replies = jsonObject1.optInt("replies");
                        forumHotPostEntity.highlight = jsonObject1.optInt("highlight");
                        forumHotPostEntity.digest = jsonObject1.optInt("digest");
                        forumHotPostEntity.heats = jsonObject1.optInt("heats");
                        forumHotPostEntity.dzs = jsonObject1.optInt("dzs");
                        topList.add(forumHotPostEntity);
                    }
                    list.addAll(topList);
                    if (topList != null) {
                        forumSectionPostEntity.topPostNum = topList.size();
                    }
                }
                // "theadlist" is required. If it is missing, getJSONArray throws, and the entity
                // is returned with code and header fields set but postList unassigned.
                JSONArray jsonArray = jsonObject.getJSONArray("theadlist");
                ArrayList<ForumHotPostEntity> theadList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    ForumHotPostEntity forumHotPostEntity = new ForumHotPostEntity();
                    forumHotPostEntity.tid = jsonObject1.optInt("tid");
                    forumHotPostEntity.fid = jsonObject1.optInt("fid");
                    forumHotPostEntity.author = jsonObject1.optString("author");
                    forumHotPostEntity.authorid = jsonObject1.optInt("authorid");
                    forumHotPostEntity.subject = jsonObject1.optString("subject");
                    forumHotPostEntity.dateline = jsonObject1.optInt("dateline");
                    forumHotPostEntity.lastpost = jsonObject1.optInt("lastpost");
                    forumHotPostEntity.views = jsonObject1.optInt("views");
                    forumHotPostEntity.replies = jsonObject1.optInt("replies");
                    forumHotPostEntity.highlight = jsonObject1.optInt("highlight");
                    forumHotPostEntity.digest = jsonObject1.optInt("digest");
                    forumHotPostEntity.heats = jsonObject1.optInt("heats");
                    forumHotPostEntity.dzs = jsonObject1.optInt("dzs");
                    // special is read only for theadlist entries, so pinned posts keep the default
                    // value.
                    forumHotPostEntity.special = jsonObject1.optInt("special");
                    theadList.add(forumHotPostEntity);
                }
                list.addAll(theadList);
                forumSectionPostEntity.postList = list;
            } else {
                forumSectionPostEntity = null;
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        // Returns null for unparsable input, null for a non-200 code, a partly filled entity when
        // a required array or key is missing, and a full entity otherwise.
        return forumSectionPostEntity;
    }

    /**
     * onSuccess takes Object because each parser delivers a different type: NoticePostDetails,
     * Noticetherad, a String aid, or a raw JSON number value.
     */
    public interface ResultCallback {
        void onSuccess(Object object);

        void onError(String e);
    }
}

/*
 * Parses forum server JSON strings. parseToForumUser builds a ForumUser from a flat JSON object.
 * parseToken and getUserJson read an envelope whose integer "code" must be 200 and take out the
 * "token" or "data" string. All three log a JSONException and return null when the body is not a
 * JSON object. @Keep preserves the class and its field names through code shrinking.
 */
package com.valvotro.ewt360.core.forum;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛userbean
 */
@Keep
public class ForumUser {

    public String uid; //用户 uid
    public String username; //用户 名
    public String email;
    /**
     * Stays 0 unless parsing sets it, and optInt also yields 0 when the key is absent.
     */
    public int firstlogin = 0;

    /**
     * Private, so instances come only from parseToForumUser.
     */
    private ForumUser() {
    }

    public static ForumUser parseToForumUser(String body) {

        ForumUser user = null;
        // A null or empty body returns null without attempting to parse.
        if (TextUtils.isEmpty(body)) {
            return user;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // Created only after the body parses, so malformed JSON leaves user null.
            user = new ForumUser();
            // optString returns an empty string for a missing key, so these fields are never null
            // on a parsed user.
            user.uid = jsonObject.optString("uid");
            user.username = jsonObject.optString("username");
            user.email = jsonObject.optString("email");
            user.firstlogin = jsonObject.optInt("firstlogin");

        } catch (JSONException e) {
            Logger.e(e);
        }
        return user;
    }


    /**
     * 解析成功，返回token数据
     */
    public static String parseToken(String body) {
        String token = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            int retCode = jsonObject.optInt("code");
            // A missing code reads as 0, so any response other than code 200 leaves the token
            // null.
            if (retCode == 200) { //操作成功，解析
                token = jsonObject.optString("token");
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return token;
    }

    /**
     * 获取登录成功后的用户信息
     */
    public static String getUserJson(String body) {
        String userStr = null;
        try {
            JSONObject jsonObject = new JSONObject(body);
            int retCode = jsonObject.optInt("code");
            if (retCode == 200) { //操作成功，解析
                // If "data" holds a JSON object, optString returns that object's JSON text, which
                // a caller can pass to parseToForumUser.
                userStr = jsonObject.optString("data");
            }
        } catch (JSONException e) {
            Logger.e(e);
        }
        return userStr;
    }
}

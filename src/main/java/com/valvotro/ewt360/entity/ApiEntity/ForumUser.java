/*
 * Turns forum JSON responses into a user object or one string. Each static method catches
 * JSONException, prints its stack trace and returns null instead of throwing.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * function: 论坛信息
 */
public class ForumUser {

	public String username;
	public String email;
	public String uid;
	/**
	 * Private, so outside code gets instances only from parseToForumUser.
	 */
	private ForumUser(){

	}

	public static String getUserJson(String json){
		String token = null;
		try {
			JSONObject object = new JSONObject(json);
			// optInt yields 0 when code is missing, so only an explicit 200 gives a non-null
			// result.
			if(object.optInt("code") == 200){
				token = object.optString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * 转成bbsuser
	 * @param json
	 * @return
	 */
	public static ForumUser parseToForumUser(String json){
		ForumUser user = null;
		try {
			JSONObject object = new JSONObject(json);
			// Missing keys come back as empty strings from optString, not null.
			user = new ForumUser();
			user.uid = object.optString("uid");
			user.username = object.optString("username");
			user.email = object.optString("email");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	/**
	 * 转成string类型
	 * 返回成功，转成字符串类型
	 * 失败返回 null
	 * @param json
	 * @return
	 */
	public static String parseToken(String json){
		String token = null;
		try {
			JSONObject object = new JSONObject(json);
			if(object.optInt("code") == 200){
				token = object.optString("token");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}
}

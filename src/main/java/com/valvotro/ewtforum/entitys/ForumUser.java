/*
 * Parses forum login and user responses from JSON strings. parseToken and getUserJson read the
 * outer response and give a value only when "code" is 200. getUserJson's result can then be passed
 * to parseToForumUser to build the user. Parse failures are printed and turn into a null result,
 * not an exception.
 */
package com.valvotro.ewtforum.entitys;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 论坛用户信息实体类
 */
public class ForumUser {

	public String uid;

	public String username;

	public String email;
	
	/**
	 * Filled from "firstlogin"; a missing key leaves 0.
	 */
	public int firstlogin = 0;// 首次登录需要显示选版生效

	/**
	 * Private, so instances come only from parseToForumUser.
	 */
	private ForumUser() {
	}

	public static String parseToken(String res) {
		String token = null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			// optInt gives 0 for a missing code, so a response without one counts as a failure and
			// returns null.
			int code = jsonObject.optInt("code");
			if (code == 200) {
				// optString gives "" for a missing key, so a 200 response without a token returns
				// "", not null.
				token = jsonObject.optString("token");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return token;
	}

	public static String getUserJson(String res) {
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			int code = jsonObject.optInt("code");
			if (code == 200) {
				// optString turns a nested JSON object into its text, which parseToForumUser can
				// parse again.
				json = jsonObject.optString("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static ForumUser parseToForumUser(String res) {
		ForumUser user = null;
		try {
			JSONObject jsonObject = new JSONObject(res);
			// Created only after the JSON parses, so malformed input returns null rather than an
			// empty user.
			user = new ForumUser();
			user.uid = jsonObject.optString("uid");
			user.username = jsonObject.optString("username");
			user.email = jsonObject.optString("email");
			user.firstlogin = jsonObject.optInt("firstlogin");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

}
